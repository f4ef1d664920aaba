// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * A pie chart: one slice per series item, sized by its value, coloured by series renderer i,
 * with the category name written outside the slice. Slices start at 3 o'clock and go clockwise.
 */
public class PieChart extends AbstractChart {
	/** How far a highlighted slice is pulled out, relative to the radius. */
	private static final float PULL = 0.1f;
	/** The most the selectable buffer may widen the pie, relative to the radius. */
	private static final float MAX_BUFFER = 0.1f;

	private final CategorySeries series;
	private final DefaultRenderer renderer;

	public PieChart(CategorySeries series, DefaultRenderer renderer) {
		this.series = series;
		this.renderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.reset();
		paint.setAntiAlias(true);
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
		if (width <= 0 || height <= 0) {
			return;
		}
		String title = renderer.getChartTitle();
		if (title != null && title.length() > 0) {
			float size = renderer.getLabelsTextSize() * TITLE_SCALE;
			setText(paint, renderer, size, TEXT_COLOR, Paint.Align.CENTER);
			canvas.drawText(title, x + width / 2f, y + size * 1.2f, paint);
		}
		float[] pie = layout(x, y, width, height, paint);
		float r = pie[2];
		float gap = renderer.getLabelsTextSize() * 0.8f;
		double total = total();
		if (total <= 0) {
			return;
		}
		RectF oval = new RectF();
		float start = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			float sweep = (float) (Math.max(0, series.getValue(i)) / total * 360);
			double mid = Math.toRadians(start + sweep / 2);
			float cos = (float) Math.cos(mid);
			float sin = (float) Math.sin(mid);
			SimpleSeriesRenderer sr = rendererFor(i);
			boolean highlighted = sr != null && sr.isHighlighted();
			float offset = highlighted ? r * PULL : 0;
			float cx = pie[0] + cos * offset;
			float cy = pie[1] + sin * offset;
			oval.set(cx - r, cy - r, cx + r, cy + r);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(sr == null ? Color.GRAY : sr.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			if (highlighted) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(Math.max(2, r / 40));
				paint.setColor(TEXT_COLOR);
				canvas.drawArc(oval, start, sweep, true, paint);
			}
			if (sweep > 0) {
				// A short line from the edge of the slice to its label.
				float edge = r + offset;
				float end = r * (1 + PULL) + gap;
				float ex = pie[0] + cos * end;
				float ey = pie[1] + sin * end;
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				paint.setColor(TEXT_COLOR);
				canvas.drawLine(pie[0] + cos * edge, pie[1] + sin * edge, ex, ey, paint);
				String label = series.getCategory(i);
				boolean right = cos >= 0;
				setText(paint, renderer, renderer.getLabelsTextSize(), TEXT_COLOR,
						right ? Paint.Align.LEFT : Paint.Align.RIGHT);
				float size = paint.getTextSize();
				int count = lines(label).length;
				float firstBaseline = ey - (count - 1) * size * LINE_SPACING / 2 + size / 3;
				drawTextLines(canvas, label, ex + (right ? gap / 2 : -gap / 2), firstBaseline, paint);
			}
			start += sweep;
		}
	}

	@Override
	public SeriesSelection getSeriesAndPointAt(float px, float py, int x, int y, int width,
			int height) {
		double total = total();
		if (width <= 0 || height <= 0 || total <= 0) {
			return null;
		}
		float[] pie = layout(x, y, width, height, new Paint());
		float r = pie[2];
		float dx = px - pie[0];
		float dy = py - pie[1];
		float reach = r * (1 + PULL) + Math.min(renderer.getSelectableBuffer(), r * MAX_BUFFER);
		if (Math.hypot(dx, dy) > reach) {
			return null;
		}
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		if (angle < 0) {
			angle += 360;
		}
		double start = 0;
		int last = -1;
		for (int i = 0; i < series.getItemCount(); i++) {
			double value = series.getValue(i);
			if (value <= 0) {
				continue;
			}
			last = i;
			start += value / total * 360;
			if (angle < start) {
				return new SeriesSelection(i);
			}
		}
		// Only rounding can leave the angle past the last slice.
		return last < 0 ? null : new SeriesSelection(last);
	}

	private SimpleSeriesRenderer rendererFor(int index) {
		int count = renderer.getSeriesRendererCount();
		return count == 0 ? null : renderer.getSeriesRendererAt(index % count);
	}

	private double total() {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			total += Math.max(0, series.getValue(i));
		}
		return total;
	}

	/**
	 * Returns {centre x, centre y, radius} of the pie, leaving room for the title, the pulled out
	 * slice and the labels around it. Sets the paint up for label text.
	 */
	private float[] layout(int x, int y, int width, int height, Paint paint) {
		float size = renderer.getLabelsTextSize();
		String title = renderer.getChartTitle();
		float titleHeight = title != null && title.length() > 0 ? size * TITLE_SCALE * 1.6f : 0;
		setText(paint, renderer, size, TEXT_COLOR, Paint.Align.LEFT);
		float labelWidth = 0;
		int labelLines = 1;
		for (int i = 0; i < series.getItemCount(); i++) {
			labelWidth = Math.max(labelWidth, textWidth(series.getCategory(i), paint));
			labelLines = Math.max(labelLines, lines(series.getCategory(i)).length);
		}
		float labelHeight = labelLines * size * LINE_SPACING;
		float gap = size * 0.8f;
		float h = height - titleHeight;
		float r = Math.min(width / 2f - gap * 1.5f - labelWidth, h / 2f - gap - labelHeight / 2)
				/ (1 + PULL);
		r = Math.max(r, Math.min(width, h) * 0.15f);
		return new float[] { x + width / 2f, y + titleHeight + h / 2f, r };
	}
}
