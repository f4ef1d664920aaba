/*
 * Builds a scrollable-free, vertical Android view of one team's statistics as labelled rows,
 * taking every value from the entry at index 0 of the model's statistics. The constructor stores
 * the fonts, pixel text sizes and model, creates a chart builder, then calls
 * createGeneralInfoSector, which assembles one inner column and inserts it as this layout's first
 * child. That column holds three headed groups: the record (rank, wins, draws, losses), goal
 * figures, and six fifteen-minute scoring intervals, followed by a chart only when all six
 * interval values are present. All rows are built once in the constructor and are not rebuilt by
 * anything here if the model changes afterwards.
 */
package evdeRen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import lanbeTix.TeamProfileModel;

/**
 * Root container, a vertical LinearLayout filling its parent. The inner statistics column is the
 * only child added here, and its layout params carry no weight, so the weight sum of 10 set in the
 * constructor does not share out space to it; the column simply wraps its content height.
 */
public class TeamStatisticsContentLL extends LinearLayout{

	/**
	 * titleFont is used, bold, for the three section headers; contentFont is used plain for row
	 * labels and bold for row values.
	 */
	private Typeface titleFont,contentFont;
	private LinearLayout generalInfoLL;
	private TeamProfileModel model;
	/**
	 * Sizes are raw pixels because every use passes TypedValue.COMPLEX_UNIT_PX, so callers must
	 * supply values already scaled for screen density. mediumFontSize sizes headers, smallFontSize
	 * sizes rows, and extraSmallFontSize is handed to the chart builder.
	 */
	private float smallFontSize,mediumFontSize,largeFontSize,extraSmallFontSize;
	/**
	 * Created in the constructor before createGeneralInfoSector runs, and asked once for the chart
	 * view there.
	 */
	private ScoringMinutesBarGraphBuilder barChart;
	/**
	 * Remains null unless all six scoring interval values are non-null; the null check before
	 * adding it to the column depends on that.
	 */
	private View pieChartView;
	
	/**
	 * The four float sizes come in the order extra small, small, medium, large; since they share
	 * one type, a swapped argument still compiles and only shows up as wrongly sized text.
	 */
	public TeamStatisticsContentLL(Context context,TeamProfileModel teamModel,Typeface titleFont,Typeface contentFont,float extraSmallFontSize,float smallFontSize,float mediumFontSize,float largeFontSize)
	{
		super(context);
		
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setWeightSum(10);
		
		// Every field below must be set before createGeneralInfoSector is called, because that
		// method reads the model, both fonts and the sizes while building rows.
		model=teamModel;
		
		this.titleFont=titleFont;
		this.contentFont=contentFont;
		
		this.extraSmallFontSize=extraSmallFontSize;
		this.smallFontSize=smallFontSize;
		this.mediumFontSize=mediumFontSize;
		this.largeFontSize=largeFontSize;
		
		// Must exist before the call on the next line, which uses it to build the chart;
		// constructing it later would leave the chart step with a null builder.
		barChart=new ScoringMinutesBarGraphBuilder();
		
		// Builds the whole column into generalInfoLL, then inserts it at index 0 so it sits above
		// any children a caller adds afterwards.
		createGeneralInfoSector(context);
		this.addView(generalInfoLL,0);
	}
	
	/**
	 * Precondition: the model's statistics must have an entry at 0, and each value read from it
	 * must be a CharSequence or null; otherwise the lookup or the cast throws and the view is
	 * never finished. Rows are created first, then added to the column in one ordered block at the
	 * end.
	 */
	private void createGeneralInfoSector(final Context context) {
		generalInfoLL = new LinearLayout(context);
		generalInfoLL.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Converts 3dp to pixels by multiplying by density and adding 0.5 before the int cast,
		// which rounds to nearest for positive values: density 2.0 gives 6.5, cast to 6; density
		// 1.5 gives 5.0, so 5; density 0.75 gives 2.75, so 2.
		float scale = getContext().getResources().getDisplayMetrics().density;
		int padding3dp = (int) (3 * scale + 0.5f);
		// Only horizontal 3dp margins are set on the column; vertical spacing comes from header
		// padding and chart margins instead.
		lparams.setMargins(padding3dp, 0, padding3dp, 0);
		generalInfoLL.setLayoutParams(lparams);

		// Section header pattern, repeated for "Goals" and "Scoring minutes": centred, medium
		// size, bold title font, with top padding twice the bottom. At density 2.0 that is 12px
		// above and 6px below the text.
		TextView generalTV = new TextView(context);
		generalTV.setText("General");
		generalTV.setGravity(Gravity.CENTER);
		generalTV.setTextColor(Color.BLACK);
		generalTV.setPadding(0, padding3dp * 2, 0, padding3dp);
		generalTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		generalTV.setTypeface(titleFont, Typeface.BOLD);

		// Row pattern, repeated for every statistic: weight sum 10, the label given weight 9 and
		// the value weight 1, each with width 0, so the row splits 90/10. On a 1080px screen minus
		// two 6px margins, the 1068px row gives the label about 961px and the value about 107px.
		// Width 0 is needed so the weights set the whole width; with WRAP_CONTENT only the
		// leftover space would be divided.
		LinearLayout rankLL = new LinearLayout(context);
		rankLL.setWeightSum(10);
		rankLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rankLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView rankTitleTV = new TextView(context);
		rankTitleTV.setText("Rank : ");
		rankTitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		rankTitleTV.setTextColor(Color.BLACK);
		rankTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		rankTitleTV.setTypeface(contentFont);

		TextView rankValueTV = new TextView(context);
		// Rank is the only value given a fallback: when the key maps to null it shows "N/A". The
		// other rows pass their value straight to setText, where a null CharSequence shows as
		// empty text.
		if (model.getStatistics().get(0).get("rank")!=null) {
			rankValueTV.setText((CharSequence) model.getStatistics().get(0)
					.get("rank"));
		} else {
			rankValueTV.setText("N/A");
		}

		rankValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		rankValueTV.setTypeface(contentFont, Typeface.BOLD);
		rankValueTV.setTextColor(Color.BLACK);
		rankValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		rankLL.addView(rankTitleTV, 0);
		rankLL.addView(rankValueTV, 1);

		LinearLayout winsLL = new LinearLayout(context);
		winsLL.setWeightSum(10);
		winsLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		winsLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView winsTitleTV = new TextView(context);
		winsTitleTV.setText("Wins : ");
		winsTitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		winsTitleTV.setTextColor(Color.BLACK);
		winsTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		winsTitleTV.setTypeface(contentFont);

		TextView winsValueTV = new TextView(context);
		// The cast requires the stored value to be a CharSequence such as a String; a stored
		// Integer of 12, for example, throws ClassCastException here instead of showing "12".
		winsValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("winTotal"));
		winsValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		winsValueTV.setTypeface(contentFont, Typeface.BOLD);
		winsValueTV.setTextColor(Color.BLACK);
		winsValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		winsLL.addView(winsTitleTV, 0);
		winsLL.addView(winsValueTV, 1);

		LinearLayout drawsLL = new LinearLayout(context);
		drawsLL.setWeightSum(10);
		drawsLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		drawsLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView drawsTitleTV = new TextView(context);
		drawsTitleTV.setText("Draws : ");
		drawsTitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		drawsTitleTV.setTextColor(Color.BLACK);
		drawsTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		drawsTitleTV.setTypeface(contentFont);

		TextView drawsValueTV = new TextView(context);
		drawsValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("drawTotal"));
		drawsValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		drawsValueTV.setTypeface(contentFont, Typeface.BOLD);
		drawsValueTV.setTextColor(Color.BLACK);
		drawsValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		drawsLL.addView(drawsTitleTV, 0);
		drawsLL.addView(drawsValueTV, 1);

		LinearLayout losesLL = new LinearLayout(context);
		losesLL.setWeightSum(10);
		losesLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		losesLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView losesTitleTV = new TextView(context);
		losesTitleTV.setText("Loses : ");
		losesTitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		losesTitleTV.setTextColor(Color.BLACK);
		losesTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		losesTitleTV.setTypeface(contentFont);

		TextView losesValueTV = new TextView(context);
		losesValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("lostTotal"));
		losesValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		losesValueTV.setTypeface(contentFont, Typeface.BOLD);
		losesValueTV.setTextColor(Color.BLACK);
		losesValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		losesLL.addView(losesTitleTV, 0);
		losesLL.addView(losesValueTV, 1);

		// Second section header; it starts the group of goal totals and averages that follows.
		TextView goalsTV = new TextView(context);
		goalsTV.setText("Goals");
		goalsTV.setGravity(Gravity.CENTER);
		goalsTV.setPadding(0, padding3dp * 2, 0, padding3dp);
		goalsTV.setTextColor(Color.BLACK);
		goalsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		goalsTV.setTypeface(titleFont, Typeface.BOLD);

		LinearLayout goalsForLL = new LinearLayout(context);
		goalsForLL.setWeightSum(10);
		goalsForLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		goalsForLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView goalsForTitleTV = new TextView(context);
		goalsForTitleTV.setText("Goals for : ");
		goalsForTitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		goalsForTitleTV.setTextColor(Color.BLACK);
		goalsForTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		goalsForTitleTV.setTypeface(contentFont);

		TextView goalsForValueTV = new TextView(context);
		goalsForValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("goalsForTotal"));
		goalsForValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		goalsForValueTV.setTypeface(contentFont, Typeface.BOLD);
		goalsForValueTV.setTextColor(Color.BLACK);
		goalsForValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		goalsForLL.addView(goalsForTitleTV, 0);
		goalsForLL.addView(goalsForValueTV, 1);

		LinearLayout goalsAgainstLL = new LinearLayout(context);
		goalsAgainstLL.setWeightSum(10);
		goalsAgainstLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		goalsAgainstLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView goalsAgainstTitleTV = new TextView(context);
		goalsAgainstTitleTV.setText("Goals against : ");
		goalsAgainstTitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		goalsAgainstTitleTV.setTextColor(Color.BLACK);
		goalsAgainstTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		goalsAgainstTitleTV.setTypeface(contentFont);

		TextView goalsAgainstValueTV = new TextView(context);
		goalsAgainstValueTV
				.setText((CharSequence) model.getStatistics().get(0)
						.get("goalsAgainstTotal"));
		goalsAgainstValueTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		goalsAgainstValueTV.setTypeface(contentFont, Typeface.BOLD);
		goalsAgainstValueTV.setTextColor(Color.BLACK);
		goalsAgainstValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		goalsAgainstLL.addView(goalsAgainstTitleTV, 0);
		goalsAgainstLL.addView(goalsAgainstValueTV, 1);

		// The average rows have longer labels; TextViews wrap by default, so on narrow screens a
		// label in the 90% column or a long value in the 10% column can take more than one line
		// and make the row taller.
		LinearLayout AvgGoalsScoredPGLL = new LinearLayout(context);
		AvgGoalsScoredPGLL.setWeightSum(10);
		AvgGoalsScoredPGLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		AvgGoalsScoredPGLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView AvgGoalsScoredPGitleTV = new TextView(context);
		AvgGoalsScoredPGitleTV.setText("Avg goals scored per game :");
		AvgGoalsScoredPGitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		AvgGoalsScoredPGitleTV.setTextColor(Color.BLACK);
		AvgGoalsScoredPGitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		AvgGoalsScoredPGitleTV.setTypeface(contentFont);

		TextView AvgGoalsScoredPGValueTV = new TextView(context);
		AvgGoalsScoredPGValueTV.setText((CharSequence) model.getStatistics()
				.get(0).get("avgGoalScoredTotal"));
		AvgGoalsScoredPGValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		AvgGoalsScoredPGValueTV.setTypeface(contentFont, Typeface.BOLD);
		AvgGoalsScoredPGValueTV.setTextColor(Color.BLACK);
		AvgGoalsScoredPGValueTV.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1));

		AvgGoalsScoredPGLL.addView(AvgGoalsScoredPGitleTV, 0);
		AvgGoalsScoredPGLL.addView(AvgGoalsScoredPGValueTV, 1);

		LinearLayout AvgGoalsConcededPGLL = new LinearLayout(context);
		AvgGoalsConcededPGLL.setWeightSum(10);
		AvgGoalsConcededPGLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		AvgGoalsConcededPGLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView AvgGoalsConcededPGitleTV = new TextView(context);
		AvgGoalsConcededPGitleTV.setText("Avg goals conceded per game :");
		AvgGoalsConcededPGitleTV.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 9));
		AvgGoalsConcededPGitleTV.setTextColor(Color.BLACK);
		AvgGoalsConcededPGitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		AvgGoalsConcededPGitleTV.setTypeface(contentFont);

		TextView AvgGoalsConcededPGValueTV = new TextView(context);
		AvgGoalsConcededPGValueTV.setText((CharSequence) model.getStatistics()
				.get(0).get("avgGoalConcTotal"));
		AvgGoalsConcededPGValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		AvgGoalsConcededPGValueTV.setTypeface(contentFont, Typeface.BOLD);
		AvgGoalsConcededPGValueTV.setTextColor(Color.BLACK);
		AvgGoalsConcededPGValueTV
				.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));

		AvgGoalsConcededPGLL.addView(AvgGoalsConcededPGitleTV, 0);
		AvgGoalsConcededPGLL.addView(AvgGoalsConcededPGValueTV, 1);

		// First-goal averages read their own keys, avgFirstGoalScoredTotal and
		// avgFirstGoalConcTotal, separate from the per-game goal averages above.
		LinearLayout AvgFirstGoalScoredLL = new LinearLayout(context);
		AvgFirstGoalScoredLL.setWeightSum(10);
		AvgFirstGoalScoredLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		AvgFirstGoalScoredLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView AvgFirstGoalScoredTitleTV = new TextView(context);
		AvgFirstGoalScoredTitleTV.setText("Avg first goal scored per game :");
		AvgFirstGoalScoredTitleTV.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 9));
		AvgFirstGoalScoredTitleTV.setTextColor(Color.BLACK);
		AvgFirstGoalScoredTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		AvgFirstGoalScoredTitleTV.setTypeface(contentFont);

		TextView AvgFirstGoalScoredValueTV = new TextView(context);
		AvgFirstGoalScoredValueTV.setText((CharSequence) model.getStatistics()
				.get(0).get("avgFirstGoalScoredTotal"));
		AvgFirstGoalScoredValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		AvgFirstGoalScoredValueTV.setTypeface(contentFont, Typeface.BOLD);
		AvgFirstGoalScoredValueTV.setTextColor(Color.BLACK);
		AvgFirstGoalScoredValueTV
				.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));

		AvgFirstGoalScoredLL.addView(AvgFirstGoalScoredTitleTV, 0);
		AvgFirstGoalScoredLL.addView(AvgFirstGoalScoredValueTV, 1);

		LinearLayout AvgFirstGoalConcededLL = new LinearLayout(context);
		AvgFirstGoalConcededLL.setWeightSum(10);
		AvgFirstGoalConcededLL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		AvgFirstGoalConcededLL.setOrientation(LinearLayout.HORIZONTAL);

		TextView AvgFirstGoalConcededTitleTV = new TextView(context);
		AvgFirstGoalConcededTitleTV
				.setText("Avg first goal conceded per game :");
		AvgFirstGoalConcededTitleTV.setLayoutParams(new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 9));
		AvgFirstGoalConcededTitleTV.setTextColor(Color.BLACK);
		AvgFirstGoalConcededTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		AvgFirstGoalConcededTitleTV.setTypeface(contentFont);

		TextView AvgFirstGoalConcededValueTV = new TextView(context);
		AvgFirstGoalConcededValueTV.setText((CharSequence) model
				.getStatistics().get(0).get("avgFirstGoalConcTotal"));
		AvgFirstGoalConcededValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				smallFontSize);
		AvgFirstGoalConcededValueTV.setTypeface(contentFont, Typeface.BOLD);
		AvgFirstGoalConcededValueTV.setTextColor(Color.BLACK);
		AvgFirstGoalConcededValueTV
				.setLayoutParams(new LinearLayout.LayoutParams(0,
						LayoutParams.WRAP_CONTENT, 1));

		AvgFirstGoalConcededLL.addView(AvgFirstGoalConcededTitleTV, 0);
		AvgFirstGoalConcededLL.addView(AvgFirstGoalConcededValueTV, 1);

		// Third section header, for the six interval rows and the optional chart below them.
		TextView scoringMinsTV = new TextView(context);
		scoringMinsTV.setText("Scoring minutes");
		scoringMinsTV.setGravity(Gravity.CENTER);
		scoringMinsTV.setTextColor(Color.BLACK);
		scoringMinsTV.setPadding(0, padding3dp * 2, 0, padding3dp);
		scoringMinsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		scoringMinsTV.setTypeface(titleFont, Typeface.BOLD);

		// Each interval row reads a key formed from its start and end minutes run together: 0'-15'
		// reads "scoringMins015", 15'-30' reads "scoringMins1530", up to "scoringMins7590". The
		// same six keys are checked for null before the chart is built.
		LinearLayout score0_15LL = new LinearLayout(context);
		score0_15LL.setWeightSum(10);
		score0_15LL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		score0_15LL.setOrientation(LinearLayout.HORIZONTAL);

		TextView score0_15TitleTV = new TextView(context);
		score0_15TitleTV.setText("0'-15' : ");
		score0_15TitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		score0_15TitleTV.setTextColor(Color.BLACK);
		score0_15TitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score0_15TitleTV.setTypeface(contentFont);

		TextView score0_15ValueTV = new TextView(context);
		score0_15ValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("scoringMins015"));
		score0_15ValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score0_15ValueTV.setTypeface(contentFont, Typeface.BOLD);
		score0_15ValueTV.setTextColor(Color.BLACK);
		score0_15ValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		score0_15LL.addView(score0_15TitleTV, 0);
		score0_15LL.addView(score0_15ValueTV, 1);

		LinearLayout score15_30LL = new LinearLayout(context);
		score15_30LL.setWeightSum(10);
		score15_30LL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		score15_30LL.setOrientation(LinearLayout.HORIZONTAL);

		TextView score15_30TitleTV = new TextView(context);
		score15_30TitleTV.setText("15'-30' : ");
		score15_30TitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		score15_30TitleTV.setTextColor(Color.BLACK);
		score15_30TitleTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score15_30TitleTV.setTypeface(contentFont);

		TextView score15_30ValueTV = new TextView(context);
		score15_30ValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("scoringMins1530"));
		score15_30ValueTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score15_30ValueTV.setTypeface(contentFont, Typeface.BOLD);
		score15_30ValueTV.setTextColor(Color.BLACK);
		score15_30ValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		score15_30LL.addView(score15_30TitleTV, 0);
		score15_30LL.addView(score15_30ValueTV, 1);

		LinearLayout score30_45LL = new LinearLayout(context);
		score30_45LL.setWeightSum(10);
		score30_45LL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		score30_45LL.setOrientation(LinearLayout.HORIZONTAL);

		TextView score30_45TitleTV = new TextView(context);
		score30_45TitleTV.setText("30'-45' : ");
		score30_45TitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		score30_45TitleTV.setTextColor(Color.BLACK);
		score30_45TitleTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score30_45TitleTV.setTypeface(contentFont);

		TextView score30_45ValueTV = new TextView(context);
		score30_45ValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("scoringMins3045"));
		score30_45ValueTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score30_45ValueTV.setTypeface(contentFont, Typeface.BOLD);
		score30_45ValueTV.setTextColor(Color.BLACK);
		score30_45ValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		score30_45LL.addView(score30_45TitleTV, 0);
		score30_45LL.addView(score30_45ValueTV, 1);

		LinearLayout score45_60LL = new LinearLayout(context);
		score45_60LL.setWeightSum(10);
		score45_60LL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		score45_60LL.setOrientation(LinearLayout.HORIZONTAL);

		TextView score45_60TitleTV = new TextView(context);
		score45_60TitleTV.setText("45'-60 : ");
		score45_60TitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		score45_60TitleTV.setTextColor(Color.BLACK);
		score45_60TitleTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score45_60TitleTV.setTypeface(contentFont);

		TextView score45_60ValueTV = new TextView(context);
		score45_60ValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("scoringMins4560"));
		score45_60ValueTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score45_60ValueTV.setTypeface(contentFont, Typeface.BOLD);
		score45_60ValueTV.setTextColor(Color.BLACK);
		score45_60ValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		score45_60LL.addView(score45_60TitleTV, 0);
		score45_60LL.addView(score45_60ValueTV, 1);

		LinearLayout score60_75LL = new LinearLayout(context);
		score60_75LL.setWeightSum(10);
		score60_75LL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		score60_75LL.setOrientation(LinearLayout.HORIZONTAL);

		TextView score60_75TitleTV = new TextView(context);
		score60_75TitleTV.setText("60'-75' : ");
		score60_75TitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		score60_75TitleTV.setTextColor(Color.BLACK);
		score60_75TitleTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score60_75TitleTV.setTypeface(contentFont);

		TextView score60_75ValueTV = new TextView(context);
		score60_75ValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("scoringMins6075"));
		score60_75ValueTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score60_75ValueTV.setTypeface(contentFont, Typeface.BOLD);
		score60_75ValueTV.setTextColor(Color.BLACK);
		score60_75ValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		score60_75LL.addView(score60_75TitleTV, 0);
		score60_75LL.addView(score60_75ValueTV, 1);

		LinearLayout score75_90LL = new LinearLayout(context);
		score75_90LL.setWeightSum(10);
		score75_90LL.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		score75_90LL.setOrientation(LinearLayout.HORIZONTAL);

		TextView score75_90TitleTV = new TextView(context);
		score75_90TitleTV.setText("75'-90' : ");
		score75_90TitleTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 9));
		score75_90TitleTV.setTextColor(Color.BLACK);
		score75_90TitleTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score75_90TitleTV.setTypeface(contentFont);

		TextView score75_90ValueTV = new TextView(context);
		score75_90ValueTV.setText((CharSequence) model.getStatistics().get(0)
				.get("scoringMins7590"));
		score75_90ValueTV
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFontSize);
		score75_90ValueTV.setTypeface(contentFont, Typeface.BOLD);
		score75_90ValueTV.setTextColor(Color.BLACK);
		score75_90ValueTV.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));

		score75_90LL.addView(score75_90TitleTV, 0);
		score75_90LL.addView(score75_90ValueTV, 1);

		// The scoring minutes chart is only built when every interval has a value
		if (model.getStatistics().get(0).get("scoringMins015") != null
				&& model.getStatistics().get(0).get("scoringMins1530") != null
				&& model.getStatistics().get(0).get("scoringMins3045") != null
				&& model.getStatistics().get(0).get("scoringMins4560") != null
				&& model.getStatistics().get(0).get("scoringMins6075") != null
				&& model.getStatistics().get(0).get("scoringMins7590") != null) {
			// The builder receives the whole model rather than the six values read above, and
			// extraSmallFontSize is passed for both of its size arguments.
			pieChartView = barChart.getPiechartGraphicalView(context,
					model, extraSmallFontSize,extraSmallFontSize);
			
			// Fixes the chart height at 150dp using the same rounding as the padding: density 2.0
			// gives 300.5, cast to 300px; density 3.0 gives 450px. The height does not adapt to
			// the chart's content.
			int pixels=(int) (150 * scale + 0.5f);
			LinearLayout.LayoutParams vpar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,pixels);
			// The chart gets 3dp side margins, matching the column, and 6dp above and below to
			// separate it from the last interval row and the bottom edge.
			vpar.setMargins(padding3dp, padding3dp*2, padding3dp, padding3dp*2);
			pieChartView.setLayoutParams(vpar);
		}

		// Children are inserted at indices 0 to 18 in sequence, so each index equals the current
		// child count and the screen order matches this listing. ViewGroup throws
		// IndexOutOfBoundsException when an index exceeds the child count, so dropping or moving a
		// row means renumbering every later index, including the chart's 19.
		generalInfoLL.addView(generalTV, 0);
		generalInfoLL.addView(rankLL, 1);
		generalInfoLL.addView(winsLL, 2);
		generalInfoLL.addView(drawsLL, 3);
		generalInfoLL.addView(losesLL, 4);
		generalInfoLL.addView(goalsTV, 5);
		generalInfoLL.addView(goalsForLL, 6);
		generalInfoLL.addView(goalsAgainstLL, 7);
		generalInfoLL.addView(AvgGoalsScoredPGLL, 8);
		generalInfoLL.addView(AvgGoalsConcededPGLL, 9);
		generalInfoLL.addView(AvgFirstGoalScoredLL, 10);
		generalInfoLL.addView(AvgFirstGoalConcededLL, 11);
		generalInfoLL.addView(scoringMinsTV, 12);
		generalInfoLL.addView(score0_15LL, 13);
		generalInfoLL.addView(score15_30LL, 14);
		generalInfoLL.addView(score30_45LL, 15);
		generalInfoLL.addView(score45_60LL, 16);
		generalInfoLL.addView(score60_75LL, 17);
		generalInfoLL.addView(score75_90LL, 18);
		// The chart is added only when it was built, at the next free index 19, so getChildAt(19)
		// returns that same chart view.
		if (pieChartView!=null) {
			generalInfoLL.addView(pieChartView,19);
			generalInfoLL.getChildAt(19).invalidate();
		}
		// Both calls only request a redraw; the sizes and positions of the rows come from the
		// layout pass that runs once this view is attached to a parent.
		generalInfoLL.invalidate();
		this.invalidate();
	}
}
