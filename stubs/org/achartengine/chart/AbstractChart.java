// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Base of the charts: draws itself into a rectangle of a canvas and finds what lies under a
 * point of that rectangle.
 */
public abstract class AbstractChart {
	/** Colour of titles, labels and axes. */
	protected static final int TEXT_COLOR = Color.DKGRAY;
	protected static final int AXES_COLOR = Color.GRAY;
	/** Size of the chart title and of the axis titles, relative to the labels text size. */
	protected static final float TITLE_SCALE = 1.4f;
	protected static final float AXIS_TITLE_SCALE = 1.15f;
	/** Distance between the baselines of two text lines, relative to the text size. */
	protected static final float LINE_SPACING = 1.2f;

	/** Draws the chart in the rectangle (x, y, width, height). */
	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

	/**
	 * Returns the series and point drawn at (px, py) when the chart fills the rectangle
	 * (x, y, width, height), or null if there is none.
	 */
	public SeriesSelection getSeriesAndPointAt(float px, float py, int x, int y, int width,
			int height) {
		return null;
	}

	/** Prepares the paint for text in the renderer's typeface. */
	protected static void setText(Paint paint, DefaultRenderer renderer, float size, int color,
			Paint.Align align) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(renderer.getTextTypeface());
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setTextAlign(align);
	}

	protected static String[] lines(String text) {
		return text == null ? new String[0] : text.split("\n");
	}

	/** Width of the widest line of the text. */
	protected static float textWidth(String text, Paint paint) {
		float width = 0;
		for (String line : lines(text)) {
			width = Math.max(width, paint.measureText(line));
		}
		return width;
	}

	/** Draws the lines of the text one under the other; y is the baseline of the first line. */
	protected static void drawTextLines(Canvas canvas, String text, float x, float y, Paint paint) {
		float step = paint.getTextSize() * LINE_SPACING;
		for (String line : lines(text)) {
			canvas.drawText(line, x, y, paint);
			y += step;
		}
	}

	/** Formats a value without a decimal part when it is whole. */
	protected static String format(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15) {
			return Long.toString((long) value);
		}
		return String.valueOf(Math.round(value * 100) / 100.0);
	}
}
