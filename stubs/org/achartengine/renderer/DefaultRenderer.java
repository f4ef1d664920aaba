// Part of a small stand-in replacement for the achartengine charting library, written for this project.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart-wide drawing settings plus one renderer per series (per slice for a pie chart).
 */
public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private String chartTitle = "";
	private float labelsTextSize = 10;
	private Typeface textTypeface;
	private int backgroundColor = Color.BLACK;
	private boolean applyBackgroundColor;
	private int selectableBuffer = 15;
	// Stored only: this simple chart has no legend, zoom or pan.
	private float legendTextSize = 12;
	private boolean inScroll;
	private boolean panEnabled = true;
	private boolean zoomEnabled = true;
	private boolean externalZoomEnabled = true;
	private boolean zoomButtonsVisible;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	/** Text size, in pixels, of labels; titles are drawn a little larger. */
	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	public Typeface getTextTypeface() {
		return textTypeface;
	}

	/** Typeface for all text of the chart; null means the default one. */
	public void setTextTypeface(Typeface typeface) {
		this.textTypeface = typeface;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	/** The background colour is painted only when this is true. */
	public void setApplyBackgroundColor(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	public int getSelectableBuffer() {
		return selectableBuffer;
	}

	/**
	 * Extra distance, in pixels, around a pie within which a touch still selects a slice. The pie
	 * chart uses at most a tenth of its radius of it.
	 */
	public void setSelectableBuffer(int buffer) {
		this.selectableBuffer = buffer;
	}

	public void setLegendTextSize(float size) {
		this.legendTextSize = size;
	}

	public void setInScroll(boolean inScroll) {
		this.inScroll = inScroll;
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	public void setExternalZoomEnabled(boolean enabled) {
		this.externalZoomEnabled = enabled;
	}

	public void setZoomButtonsVisible(boolean visible) {
		this.zoomButtonsVisible = visible;
	}
}
