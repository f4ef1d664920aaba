// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered set of XY series; series i is drawn with series renderer i.
 */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	/** Inserts the series at the given position. */
	public void addSeries(int index, XYSeries s) {
		series.add(index, s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
