// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * A bar chart: one bar per point within the renderer's axis ranges, the series of the dataset
 * side by side, with the chart title, axis titles, numeric labels and x text labels.
 */
public class BarChart extends AbstractChart {
	/** How bars of several series are placed; only side by side is supported. */
	public enum Type {
		/**
		 * Only side-by-side bars exist in this stub, unlike achartengine, whose BarChart.Type also
		 * offers STACKED, which piles the series' bars on top of one another.
		 */
		DEFAULT
	}

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Type type;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		this.dataset = dataset;
		this.renderer = renderer;
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.reset();
		paint.setAntiAlias(true);
		XYMultipleSeriesRenderer r = renderer;
		float size = r.getLabelsTextSize();
		float titleSize = size * TITLE_SCALE;
		float axisSize = size * AXIS_TITLE_SCALE;
		boolean hasTitle = notEmpty(r.getChartTitle());
		boolean hasXTitle = notEmpty(r.getXTitle());
		boolean hasYTitle = notEmpty(r.getYTitle());
		boolean hasXLabels = r.getXLabels() > 0 || !r.getXTextLabels().isEmpty();
		double[] range = range();
		double xMin = range[0], xMax = range[1], yMin = range[2], yMax = range[3];

		// The plot area, inside margins that hold the titles and labels.
		setText(paint, r, size, TEXT_COLOR, Paint.Align.RIGHT);
		float yLabelsWidth = 0;
		for (int k = 0; k <= r.getYLabels() && r.getYLabels() > 0; k++) {
			String label = format(yMin + k * (yMax - yMin) / r.getYLabels());
			yLabelsWidth = Math.max(yLabelsWidth, paint.measureText(label) + size / 2);
		}
		float left = x + size + (hasYTitle ? axisSize * 1.5f : 0) + yLabelsWidth;
		float right = x + width - size;
		float top = y + (hasTitle ? titleSize * 2 : size);
		float bottom = y + height - size / 2 - (hasXLabels ? size * 1.5f : 0)
				- (hasXTitle ? axisSize * 1.5f : 0);
		if (right <= left || bottom <= top) {
			return;
		}

		if (Color.alpha(r.getMarginsColor()) != 0) {
			paint.setColor(r.getMarginsColor());
			canvas.drawRect(x, y, x + width, top, paint);
			canvas.drawRect(x, bottom, x + width, y + height, paint);
			canvas.drawRect(x, top, left, bottom, paint);
			canvas.drawRect(right, top, x + width, bottom, paint);
		}
		if (r.isApplyBackgroundColor()) {
			paint.setColor(r.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}

		float xScale = (float) ((right - left) / (xMax - xMin));
		float yScale = (float) ((bottom - top) / (yMax - yMin));
		int seriesCount = dataset.getSeriesCount();
		float barWidth = xScale / (float) (1 + Math.max(0, r.getBarSpacing()));
		float eachWidth = seriesCount == 0 ? 0 : barWidth / seriesCount;
		float base = (float) (bottom - (clamp(0, yMin, yMax) - yMin) * yScale);
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			SimpleSeriesRenderer sr = s < r.getSeriesRendererCount() ? r.getSeriesRendererAt(s)
					: null;
			for (int i = 0; i < series.getItemCount(); i++) {
				double xv = series.getX(i);
				double yv = series.getY(i);
				if (xv < xMin || xv > xMax) {
					continue;
				}
				float barLeft = (float) (left + (xv - xMin) * xScale) - barWidth / 2 + s * eachWidth;
				float barRight = barLeft + eachWidth;
				float end = (float) (bottom - (clamp(yv, yMin, yMax) - yMin) * yScale);
				canvas.save();
				canvas.clipRect(left, top, right, bottom);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(sr == null ? Color.GRAY : sr.getColor());
				canvas.drawRect(barLeft, Math.min(base, end), barRight, Math.max(base, end), paint);
				canvas.restore();
				if (sr instanceof XYSeriesRenderer && ((XYSeriesRenderer) sr).isDisplayChartValues()) {
					XYSeriesRenderer xr = (XYSeriesRenderer) sr;
					Paint.Align align = xr.getChartValuesTextAlign();
					float tx = align == Paint.Align.LEFT ? barLeft
							: align == Paint.Align.RIGHT ? barRight : (barLeft + barRight) / 2;
					setText(paint, r, xr.getChartValuesTextSize(), TEXT_COLOR, align);
					canvas.drawText(format(yv), tx, Math.min(base, end) - size / 3, paint);
				}
			}
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(AXES_COLOR);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		float labelsBaseline = bottom + size * 1.2f;
		setText(paint, r, size, r.getXLabelsColor(), Paint.Align.CENTER);
		for (int k = 0; k <= r.getXLabels() && r.getXLabels() > 0; k++) {
			double v = xMin + k * (xMax - xMin) / r.getXLabels();
			canvas.drawText(format(v), (float) (left + (v - xMin) * xScale), labelsBaseline, paint);
		}
		for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
			double v = label.getKey();
			if (v >= xMin && v <= xMax) {
				canvas.drawText(label.getValue(), (float) (left + (v - xMin) * xScale),
						labelsBaseline, paint);
			}
		}
		setText(paint, r, size, TEXT_COLOR, Paint.Align.RIGHT);
		for (int k = 0; k <= r.getYLabels() && r.getYLabels() > 0; k++) {
			double v = yMin + k * (yMax - yMin) / r.getYLabels();
			canvas.drawText(format(v), left - size / 3,
					(float) (bottom - (v - yMin) * yScale) + size / 3, paint);
		}

		if (hasTitle) {
			setText(paint, r, titleSize, TEXT_COLOR, Paint.Align.CENTER);
			canvas.drawText(r.getChartTitle(), x + width / 2f, y + titleSize * 1.3f, paint);
		}
		setText(paint, r, axisSize, TEXT_COLOR, Paint.Align.CENTER);
		if (hasXTitle) {
			float baseline = bottom + (hasXLabels ? size * 1.5f : 0) + axisSize * 1.2f;
			canvas.drawText(r.getXTitle(), (left + right) / 2, baseline, paint);
		}
		if (hasYTitle) {
			// Turned a quarter left, so the text reads upwards beside the y axis.
			float tx = x + size / 2 + axisSize;
			float ty = (top + bottom) / 2;
			canvas.save();
			canvas.rotate(-90, tx, ty);
			canvas.drawText(r.getYTitle(), tx, ty, paint);
			canvas.restore();
		}
	}

	/**
	 * Returns {xMin, xMax, yMin, yMax}: the renderer's limits where set, otherwise taken from the
	 * data (the x range then leaves half a unit beside the outer bars, the y range includes 0).
	 */
	private double[] range() {
		double dxMin = Double.MAX_VALUE, dxMax = -Double.MAX_VALUE;
		double dyMin = 0, dyMax = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				dxMin = Math.min(dxMin, series.getX(i));
				dxMax = Math.max(dxMax, series.getX(i));
				dyMin = Math.min(dyMin, series.getY(i));
				dyMax = Math.max(dyMax, series.getY(i));
			}
		}
		if (dxMin > dxMax) {
			dxMin = 0;
			dxMax = 1;
		}
		double xMin = pick(renderer.getXAxisMin(), dxMin - 0.5);
		double xMax = pick(renderer.getXAxisMax(), dxMax + 0.5);
		double yMin = pick(renderer.getYAxisMin(), dyMin);
		double yMax = pick(renderer.getYAxisMax(), dyMax);
		if (xMax <= xMin) {
			xMax = xMin + 1;
		}
		if (yMax <= yMin) {
			yMax = yMin + 1;
		}
		return new double[] { xMin, xMax, yMin, yMax };
	}

	private static double pick(double set, double fromData) {
		return Double.isNaN(set) ? fromData : set;
	}

	private static double clamp(double v, double min, double max) {
		return Math.max(min, Math.min(max, v));
	}

	private static boolean notEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
