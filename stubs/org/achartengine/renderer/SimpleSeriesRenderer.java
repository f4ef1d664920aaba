// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * Drawing settings for one series (or, in a pie chart, one slice).
 */
public class SimpleSeriesRenderer {
	private int color = Color.BLUE;
	private boolean highlighted;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	/** A highlighted pie slice is pulled out of the pie and outlined. */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
