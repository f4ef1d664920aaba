package welnoTra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

/**
 * A half-circle gauge of a team's form speed, 0 to 100, with its reading written below the needle.
 * The properties are those R.styleable.Speedometer names: maxSpeed, currentSpeed, onColor,
 * offColor, scaleColor, scaleTextSize and readingTextSize.
 */
public class PerformanceSpeedometerView extends View {

	private float maxSpeed = 100;
	private float currentSpeed;
	private int onColor, offColor = Color.LTGRAY, scaleColor = Color.DKGRAY;
	private float scaleTextSize, readingTextSize;
	private Typeface font;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PerformanceSpeedometerView(Context context, int speed, Typeface font, boolean isHome,
			float largeFontSize) {
		super(context);
		this.currentSpeed = Math.max(0, Math.min(maxSpeed, speed));
		this.font = font;
		// Home and away gauges take the colours the performance tables give the two teams.
		this.onColor = isHome ? Color.parseColor("#41B067") : Color.parseColor("#156F8C");
		this.readingTextSize = largeFontSize;
		this.scaleTextSize = largeFontSize / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// PerformanceLL's frame is shorter than the gauge and shows only its top part: the gauge and
		// the reading below the needle's pivot are drawn in that part.
		float shown = Math.min(getHeight(), ((View) getParent()).getHeight());
		float stroke = getWidth() / 10f;
		float cx = getWidth() / 2f;
		float cy = shown - readingTextSize * 1.3f;
		float radius = Math.min(getWidth() / 2f, cy) - stroke;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(offColor);
		canvas.drawArc(oval, 180, 180, false, paint);
		paint.setColor(onColor);
		canvas.drawArc(oval, 180, 180 * currentSpeed / maxSpeed, false, paint);

		// The scale: a mark at every fifth of the way with its value.
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(font);
		paint.setColor(scaleColor);
		paint.setTextSize(scaleTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		float labelRadius = radius - stroke;
		for (int i = 0; i <= 5; i++) {
			double angle = Math.PI * (1 - i / 5.0);
			float x = cx + (float) (labelRadius * Math.cos(angle));
			float y = cy - (float) (labelRadius * Math.sin(angle)) + scaleTextSize / 2;
			canvas.drawText(String.valueOf((int) (maxSpeed * i / 5)), x, y, paint);
		}

		// The needle and the reading.
		double needle = Math.PI * (1 - currentSpeed / maxSpeed);
		paint.setStrokeWidth(stroke / 4);
		canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(needle)),
				cy - (float) (radius * Math.sin(needle)), paint);
		paint.setTextSize(readingTextSize);
		canvas.drawText(String.valueOf((int) currentSpeed), cx, cy + readingTextSize, paint);
	}
}
