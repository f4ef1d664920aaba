// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.model.SeriesSelection;

/**
 * A view that draws a chart inside its padding and remembers where it was last touched.
 */
public class GraphicalView extends View {
	private final AbstractChart chart;
	private final Paint paint = new Paint();
	private boolean touched;
	private float touchX;
	private float touchY;

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		this.chart = chart;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chart.draw(canvas, getPaddingLeft(), getPaddingTop(), chartWidth(), chartHeight(), paint);
	}

	/** Records the touch point; returns true so the later events of the gesture come here too. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touched = true;
		touchX = event.getX();
		touchY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * Returns the series and point under the last touch, or null if nothing was touched or the
	 * touch missed the chart's data.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!touched) {
			return null;
		}
		return chart.getSeriesAndPointAt(touchX, touchY, getPaddingLeft(), getPaddingTop(),
				chartWidth(), chartHeight());
	}

	/** Redraws the chart; may be called from any thread. */
	public void repaint() {
		postInvalidate();
	}

	private int chartWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int chartHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}
}
