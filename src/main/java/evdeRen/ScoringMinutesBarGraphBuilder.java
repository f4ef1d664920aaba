/*
 * Builds a bar chart, using AChartEngine, of the goals a team scored in six 15-minute periods,
 * read from the first statistics map of a TeamProfileModel. The six counts are parsed from
 * strings, added to a category series and turned into an XY series with one bar per period. The x
 * axis runs from 0 to 7 with text labels from minsAr under each bar, and the y axis runs from 0 to
 * the largest count.
 */
package evdeRen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import lanbeTix.TeamProfileModel;

/**
 * Class for creating bar chart for scoring minutes
 */
public class ScoringMinutesBarGraphBuilder {
	Context context;
	CategorySeries series;
	DefaultRenderer renderer;
	/**
	 * Holds the view from the most recent call; each call replaces it.
	 */
	GraphicalView gv;
	String title;
	TeamProfileModel model;
	/**
	 * minsAr[i] becomes the label under the bar at x = i + 1.
	 */
	private String[] minsAr = { "0-15", "15-30", "30-45", "45-60", "60-75",
			"75-90" };

	/**
	 * Creates the GraphicalView
	 * 
	 * @param context
	 * @param m
	 *            TeamProfileModel
	 * @param fontSize
	 *            Float value for font size of the Labels
	 * @param fontSize2
	 *            Float value for font size of values
	 * @return the GraphicalView
	 */
	public GraphicalView getPiechartGraphicalView(Context context,
			TeamProfileModel m, float fontSize, float fontSize2) {
		this.context = context;

		float scale = context.getResources().getDisplayMetrics().density;
		int titleSize = (int) ((14 * scale) + 0.5f);
		int labelSize = (int) ((11 * scale) + 0.5f);

		// Assumes getStatistics() has at least one map and that all six keys hold integer strings;
		// a missing key passes null to parseInt, which throws NumberFormatException.
		int minsValues[] = new int[6];

		minsValues[0] = Integer.parseInt(m.getStatistics().get(0)
				.get("scoringMins015"));
		minsValues[1] = Integer.parseInt(m.getStatistics().get(0)
				.get("scoringMins1530"));
		minsValues[2] = Integer.parseInt(m.getStatistics().get(0)
				.get("scoringMins3045"));
		minsValues[3] = Integer.parseInt(m.getStatistics().get(0)
				.get("scoringMins4560"));
		minsValues[4] = Integer.parseInt(m.getStatistics().get(0)
				.get("scoringMins6075"));
		minsValues[5] = Integer.parseInt(m.getStatistics().get(0)
				.get("scoringMins7590"));

		CategorySeries series = new CategorySeries("Goals");

		for (int i = 0; i < minsValues.length; i++) {
			// Bars get empty category names because the period labels are added to the renderer as
			// x text labels instead.
			series.add("", minsValues[i]);
		}

		// Tracks the largest count, e.g. {2, 5, 1, 5, 0, 3} gives 5; with all zeros max stays 0.
		int max = 0;
		for (int i = 0; i < minsValues.length; i++) {
			if (i == 0) {
				max = minsValues[i];
			} else {
				if (minsValues[i] >= max) {
					max = minsValues[i];
				}
			}
		}

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(0, series.toXYSeries());

		XYMultipleSeriesRenderer mrenderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer gRenderer = new XYSeriesRenderer();
		gRenderer.setDisplayChartValues(false);
		gRenderer.setFillPoints(false);
		gRenderer.setColor(Color.parseColor("#41BC66"));
		gRenderer.setLineWidth(2);
		gRenderer.setDisplayBoundingPoints(true);
		gRenderer.setShowLegendItem(true);
		gRenderer.setChartValuesTextSize(fontSize2);
		gRenderer.setChartValuesTextAlign(Paint.Align.RIGHT);

		mrenderer.addSeriesRenderer(gRenderer);
		mrenderer.setApplyBackgroundColor(true);
		mrenderer.setZoomEnabled(false);
		mrenderer.setXAxisMax(6);
		mrenderer.setChartTitle("Scoring minutes graph");
		mrenderer.setXTitle("Time");
		mrenderer.setYTitle("Goals scored");
		mrenderer.setXLabelsColor(Color.BLACK);
		mrenderer.setYLabels(6);
		mrenderer.setZoomButtonsVisible(false);
		mrenderer.setPanEnabled(false);
		mrenderer.setInScroll(true);

		// Zero numeric labels hide the automatic axis numbers while keeping the custom x text
		// labels; this overrides the earlier setYLabels(6).
		mrenderer.setYLabels(0);
		mrenderer.setXLabels(0);

		// A range of 0 to 7 leaves one unit of space on each side of the bars at x 1 to 6, and
		// overrides the earlier setXAxisMax(6).
		mrenderer.setXAxisMax(7);
		mrenderer.setXAxisMin(0);
		// The y axis stops at the largest count, so the tallest bar reaches the top of the plot.
		mrenderer.setYAxisMax(max);
		mrenderer.setYAxisMin(0);
		mrenderer.setBarSpacing(1);

		mrenderer.setMarginsColor(Color.WHITE);

		for (int i = 0; i < minsValues.length; i++) {
			// Places each period label at i + 1 so it lines up with the bar for minsValues[i].
			mrenderer.addXTextLabel(i + 1, minsAr[i]);
		}

		mrenderer.setBackgroundColor(Color.LTGRAY);
		mrenderer.setLabelsTextSize(fontSize);

		gv = ChartFactory.getBarChartView(context, dataset, mrenderer,
				BarChart.Type.DEFAULT);

		gv.invalidate();

		return gv;
	}
}
