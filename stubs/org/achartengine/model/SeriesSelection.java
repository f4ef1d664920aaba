// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.model;

/**
 * The point found under a touch on a chart.
 */
public class SeriesSelection {
	private final int pointIndex;

	public SeriesSelection(int pointIndex) {
		this.pointIndex = pointIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}
}
