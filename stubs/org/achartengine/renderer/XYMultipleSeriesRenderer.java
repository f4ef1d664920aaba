// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.Map;
import java.util.TreeMap;

/**
 * Settings for an XY (bar) chart: axis ranges, axis titles and labels, margins.
 * An axis limit left unset (NaN) is taken from the data.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private double xAxisMin = Double.NaN;
	private double xAxisMax = Double.NaN;
	private double yAxisMin = Double.NaN;
	private double yAxisMax = Double.NaN;
	private String xTitle = "";
	private String yTitle = "";
	private int xLabels = 5;
	private int yLabels = 5;
	private int xLabelsColor = Color.DKGRAY;
	private int marginsColor = Color.TRANSPARENT;
	private double barSpacing;
	private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double min) {
		this.xAxisMin = min;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double max) {
		this.xAxisMax = max;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double min) {
		this.yAxisMin = min;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double max) {
		this.yAxisMax = max;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setYTitle(String title) {
		this.yTitle = title;
	}

	public int getXLabels() {
		return xLabels;
	}

	/** Number of evenly spaced numeric x labels; 0 draws none. */
	public void setXLabels(int count) {
		this.xLabels = count;
	}

	public int getYLabels() {
		return yLabels;
	}

	/** Number of evenly spaced numeric y labels; 0 draws none. */
	public void setYLabels(int count) {
		this.yLabels = count;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public void setXLabelsColor(int color) {
		this.xLabelsColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	/** Colour of the area around the plot. */
	public void setMarginsColor(int color) {
		this.marginsColor = color;
	}

	public double getBarSpacing() {
		return barSpacing;
	}

	/** Gap between bars, as a fraction of the bar width. */
	public void setBarSpacing(double spacing) {
		this.barSpacing = spacing;
	}

	/** Adds a text label drawn under the x axis at the given x value. */
	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}
}
