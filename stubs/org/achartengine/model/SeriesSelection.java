// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.model;

/**
 * The series and point found under a touch on a chart.
 */
public class SeriesSelection {
	private final int seriesIndex;
	private final int pointIndex;
	private final double xValue;
	private final double value;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
		this.xValue = xValue;
		this.value = value;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
