// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of (category name, value) items, as used by pie charts.
 */
public class CategorySeries {
	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void add(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}

	/**
	 * Returns the values as an XY series with the same title, item i placed at x = i + 1.
	 */
	public XYSeries toXYSeries() {
		XYSeries xy = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			xy.add(i + 1, values.get(i));
		}
		return xy;
	}
}
