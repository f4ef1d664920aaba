/*
 * Paints a full-width, 100 px high light gray strip and strokes a small blue wedge on it at fixed
 * pixel coordinates, whatever the view's size.
 */
package welnoTra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MySpeedometer extends RelativeLayout {

	/**
	 * Draws a simple speedometer-like arc on a light gray background.
	 * 
	 */
	
	public MySpeedometer( Context context ) {
		super(context);
		this.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , 100 ) );
		this.setBackgroundColor( Color.LTGRAY );
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		this.getWidth();
		this.getHeight();
		
		Paint paint = new Paint();
		paint.setStyle( Paint.Style.STROKE );
		paint.setColor( Color.TRANSPARENT );
		canvas.drawPaint(paint);
		
		paint.setColor( Color.BLUE );
		// Start angle 90 points straight down; the 45-degree sweep runs clockwise, and useCenter
		// joins both ends to the box centre (50, 65).
		RectF rectF = new RectF(0, 50, 100, 80);
		canvas.drawArc(rectF, 90, 45, true, paint);
	}
	
}
