// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.renderer;

import android.graphics.Paint;

/**
 * Drawing settings for one XY series.
 */
public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private boolean displayChartValues;
	private float chartValuesTextSize = 10;
	private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
	// Stored only: they do not change a bar chart.
	private boolean fillPoints;
	private float lineWidth = 1;
	private boolean displayBoundingPoints = true;
	private boolean showLegendItem = true;

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}

	/** Whether each bar's value is written above it. */
	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

	public float getChartValuesTextSize() {
		return chartValuesTextSize;
	}

	public void setChartValuesTextSize(float size) {
		this.chartValuesTextSize = size;
	}

	public Paint.Align getChartValuesTextAlign() {
		return chartValuesTextAlign;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		this.chartValuesTextAlign = align;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public void setDisplayBoundingPoints(boolean display) {
		this.displayBoundingPoints = display;
	}

	public void setShowLegendItem(boolean show) {
		this.showLegendItem = show;
	}
}
