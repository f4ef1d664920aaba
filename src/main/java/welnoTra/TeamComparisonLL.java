/*
 * Builds a collapsible white card that compares the first two entries of a HeadsUpModel list side
 * by side. It has a tappable rounded title bar, a three-way Home/Total/Away selector and up to
 * eight TeamComparisonStatistics rows, each pairing a value from the first entry with the matching
 * value from the second under a label. The constructor builds the title, selector and rows in that
 * order and stacks them, and onClick then routes each tap by view tag. A title tap calls
 * applyTransition, which removes or re-adds everything below the title. A segment tap sets
 * selectedSegment, rebuilds the rows from the matching Total, Home or Away getters in
 * adjustSegmentedContent, and re-stacks them in updateViewsAfterChoice.
 */
package welnoTra;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.List;

import lanbeTix.HeadsUpModel;

/**
 * Acts as the click listener for the title bar and for all three segments, so every tap inside the
 * card arrives at onClick.
 */
@SuppressLint("NewApi") public class TeamComparisonLL extends LinearLayout implements View.OnClickListener{
	//members
	private List<HeadsUpModel> dataModel;	
	private RelativeLayout titleRL;
	private TextView TotalSegmentedsRL;
	private TextView homeSegmentedRL;
	private TextView awaySegmentedRL;
	private LinearLayout segmentedControlLL;
	private LinearLayout.LayoutParams lp;	
	/**
	 * 0 means Total, 1 means Home and 2 means Away, as set in onClick; it starts at 0 to match the
	 * Total segment being drawn highlighted in createSegmentedControl.
	 */
	private int selectedSegment = 0;
	/**
	 * True while the selector and rows are attached below the title; applyTransition flips it on
	 * each title tap.
	 */
	private boolean isExpanded = true;
	//statistics layouts
	private TeamComparisonStatistics winsStatisticsLL;
	private TeamComparisonStatistics drawsStatisticsLL;
	private TeamComparisonStatistics lossesStatisticsLL;
	private TeamComparisonStatistics goalsForStatisticsLL;
	private TeamComparisonStatistics goalsAgainstStatistiicsLL;
	private TeamComparisonStatistics cleanSheetStatisticsLL;
	private TeamComparisonStatistics avgGoalsScoredStatisticsLL;
	private TeamComparisonStatistics avgGoalsConcededLL;	
	//default sizes
	private float scale = getContext().getResources().getDisplayMetrics().density;
	/**
	 * Sizes are dp values turned into pixels and rounded to the nearest pixel by the +0.5f; at
	 * density 2.0, titleHeight is (int)(80 + 0.5) = 80 px, margin is 4 px and bigMargin is 20 px.
	 * Field initializers run after super(context), so getContext() already returns the context
	 * when scale is read.
	 */
	private int titleHeight = (int) (40 * scale + 0.5f);
	private int margin = (int) (2 * scale + 0.5f);
	private int bigMargin = (int) (10 * scale + 0.5f);
	//fonts
	private Typeface titleFont;
	private Typeface contentFont;
	/**
	 * These are applied with COMPLEX_UNIT_PX throughout, so callers must pass pixel sizes rather
	 * than sp values.
	 */
	private float smallFontSize;
	private float normalFontSize;
	private float largeFontSize;
	//ball image
	private Bitmap ballBitmap;	
	
	//////////////////////////////////////////
	//constructor
	public TeamComparisonLL(Context context, List<HeadsUpModel> model, Typeface titleFont, Typeface 
			contentFont, float smallFontSize, float normalFontSize, float largeFontSize) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		// Left, right and bottom margins are 2 dp and the top is 10 dp, which leaves extra space
		// above the card.
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(margin, bigMargin, margin, margin);
		this.setLayoutParams(lp);	
		
		// Decoded once and handed to every statistics row, so all rows share this one bitmap
		// instead of decoding their own.
		ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head_to_head_team_comparison_ball);
		
		// The list is read at indices 0 and 1 everywhere below, so it must hold at least two
		// entries when the constructor runs.
		this.dataModel = model;
		this.titleFont = titleFont;
		this.contentFont = contentFont;
		this.smallFontSize = smallFontSize;
		this.normalFontSize = normalFontSize;
		this.largeFontSize = largeFontSize;
		
		// Any child added to or removed from this layout afterwards is animated by this
		// transition, including the title-tap collapse and the re-stacking after a segment change.
		LayoutTransition lt = new LayoutTransition();
		// Lets the ancestors of this card also animate their bounds as it grows and shrinks,
		// instead of jumping to the new size.
		lt.setAnimateParentHierarchy(true);
		// Appearing children start one display width to the left and slide to 0, and disappearing
		// ones slide from 0 to one width to the right, over 500 ms. The target is null because
		// LayoutTransition assigns each animated child as the target.
		Animator inAnimation = ObjectAnimator.ofFloat(null, "translationX",
				new float[]{-MainActivity.displayWidth,0.0f});
		Animator outAnimation = ObjectAnimator.ofFloat(null, "translationX",
				new float[]{0.0f,MainActivity.displayWidth});
		lt.setDuration(500);
		lt.setAnimator(LayoutTransition.APPEARING, inAnimation);
		lt.setAnimator(LayoutTransition.DISAPPEARING, outAnimation);
		setLayoutTransition(lt);
		
		// The order matters, because these builders fill titleRL, segmentedControlLL and the row
		// fields that the addView calls below read.
		createTitle(context);
		createSegmentedControl(context);
		createStatisticsLayouts(context);
		//adding views
		this.setBackgroundColor(Color.WHITE);		
		// Fixed indices keep the title at 0, the selector at 1 and the rows at 2 to 9;
		// applyTransition re-adds the views at these same positions.
		this.addView(titleRL, 0);
		this.addView(segmentedControlLL, 1);
		// Rows are attached only when the first entry has a Wins total. The same test guards their
		// creation in createStatisticsLayouts, so when it is null the row fields stay null and
		// only the title and selector show.
		if(dataModel.get(0).getWinTotal() != null)
		{
			this.addView(winsStatisticsLL, 2);
			this.addView(drawsStatisticsLL, 3);
			this.addView(lossesStatisticsLL, 4);		
			this.addView(goalsForStatisticsLL, 5);
			this.addView(goalsAgainstStatistiicsLL, 6);
			this.addView(cleanSheetStatisticsLL, 7);
			this.addView(avgGoalsScoredStatisticsLL, 8);
			this.addView(avgGoalsConcededLL, 9);						
		}
		this.invalidate();
	}
	
        @SuppressLint("NewApi")
	private void createTitle(Context context)
	{
		// The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners, so only the top two corners are rounded by 15 px and the bottom edge meets the
		// selector squarely.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#11253E"));
		gd.setCornerRadii(new float[]{15.0f,15.0f,15.0f,15.0f,0.0f,0.0f,0.0f,0.0f});
		// A 1 px stroke whose colour has zero alpha, so no visible border is drawn.
		gd.setStroke(1,0x00000000);
		//method which ready the Title
		titleRL = new RelativeLayout(context);
		titleRL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,titleHeight));
		titleRL.setGravity(Gravity.CENTER);
                // setBackground is only used above the SDK level held in MainActivity; older
                // devices take the setBackgroundDrawable path instead.
                if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
                {
                    titleRL.setBackground(gd);
                }
                else{
                    titleRL.setBackgroundDrawable(gd);
                }
		// onClick matches this exact string to collapse or expand the card.
		titleRL.setTag("TitleButton");
		titleRL.setOnClickListener(this);
		//title's textview
		TextView titleTV = new TextView(context);
		// The text spans the whole bar, so the label is centred across the full card width.
		titleTV.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
		titleTV.setText("Teams Comparison");
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setTypeface(titleFont);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeFontSize);
		titleRL.addView(titleTV);		
	}
	
	///////////////////////////////////
	//method creates the segmented control
	private void createSegmentedControl(Context context)
	{
		segmentedControlLL = new LinearLayout(context);
		segmentedControlLL.setOrientation(LinearLayout.HORIZONTAL);
		segmentedControlLL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,titleHeight));
		// With a weight sum of 9 and each segment at width 0 with weight 3, the three segments
		// split the row into equal thirds whatever the screen width.
		segmentedControlLL.setWeightSum(9);
		
		homeSegmentedRL = new TextView(context);
		homeSegmentedRL.setLayoutParams(new LinearLayout.LayoutParams(0,titleHeight,3));
		homeSegmentedRL.setGravity(Gravity.CENTER);
		homeSegmentedRL.setBackgroundColor(Color.parseColor("#EFEFEF"));
		homeSegmentedRL.setText("Home");
		homeSegmentedRL.setTypeface(titleFont,Typeface.BOLD);
		homeSegmentedRL.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalFontSize);
		homeSegmentedRL.setTextColor(Color.BLACK);
		homeSegmentedRL.setTag("HomeTeamButtonStatistics");
		homeSegmentedRL.setOnClickListener(this);
		
		TotalSegmentedsRL = new TextView(context);
		TotalSegmentedsRL.setLayoutParams(new LinearLayout.LayoutParams(0,titleHeight,3));		
		TotalSegmentedsRL.setGravity(Gravity.CENTER);
		// Total starts in the selected colours (dark grey with white text) and the other two start
		// light grey with black text, matching selectedSegment = 0.
		TotalSegmentedsRL.setBackgroundColor(Color.parseColor("#585858"));
		TotalSegmentedsRL.setText("Total");
		TotalSegmentedsRL.setTypeface(titleFont,Typeface.BOLD);
		TotalSegmentedsRL.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalFontSize);
		TotalSegmentedsRL.setTextColor(Color.WHITE);
		TotalSegmentedsRL.setTag("TotalButtonStatistics");
		TotalSegmentedsRL.setOnClickListener(this);
		
		awaySegmentedRL = new TextView(context);
		awaySegmentedRL.setLayoutParams(new LinearLayout.LayoutParams(0,titleHeight,3));	
		awaySegmentedRL.setGravity(Gravity.CENTER);
		awaySegmentedRL.setBackgroundColor(Color.parseColor("#EFEFEF"));
		awaySegmentedRL.setText("Away");
		awaySegmentedRL.setTypeface(titleFont, Typeface.BOLD);
		awaySegmentedRL.setTextColor(Color.BLACK);
		awaySegmentedRL.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalFontSize);
		awaySegmentedRL.setTag("AwayTeamButtonStatistics");
		awaySegmentedRL.setOnClickListener(this);
		
		// The segments are shown left to right as Home, Total, Away, while their selectedSegment
		// codes are 1, 0 and 2.
		segmentedControlLL.addView(homeSegmentedRL, 0);
		segmentedControlLL.addView(TotalSegmentedsRL, 1);
		segmentedControlLL.addView(awaySegmentedRL, 2);
	}	
	
	/////////////////////////////////////
	//methods create all statistics data
	private void createStatisticsLayouts(Context context)
	{
		//total statistics linear layouts
		if(dataModel.get(0).getWinTotal() != null)
		{ 
		// Each row takes the first entry's value, a label, then the second entry's value. The
		// Total getters are used here because the card always opens on the Total segment.
		winsStatisticsLL = new TeamComparisonStatistics(context,
				dataModel.get(0).getWinTotal(),"Wins",dataModel.get(1)
				.getWinTotal(),titleFont,ballBitmap,smallFontSize);
		drawsStatisticsLL = new TeamComparisonStatistics(context,
				dataModel.get(0).getDrawTotal(),"Draws",dataModel.get(1)
				.getDrawTotal(),titleFont,ballBitmap,smallFontSize);
		lossesStatisticsLL = new TeamComparisonStatistics(context,
				dataModel.get(0).getLostTotal(),"Losses",dataModel.get(1)
				.getLostTotal(),titleFont,ballBitmap,smallFontSize);
		goalsForStatisticsLL = new TeamComparisonStatistics(context,
				dataModel.get(0).getGoalsForTotal(),"Goals For",dataModel.get(1)
				.getGoalsForTotal(),titleFont,ballBitmap,smallFontSize);
		goalsAgainstStatistiicsLL = new TeamComparisonStatistics(context,
				dataModel.get(0).getGoalsAgainstTotal(),"Goals Against",dataModel.get(1)
				.getGoalsAgainstTotal(),titleFont,ballBitmap,smallFontSize);	 
		cleanSheetStatisticsLL = new TeamComparisonStatistics(context,
				dataModel.get(0).getCleanSheetTotal(),"Clean Sheet",dataModel.get(1)
				.getCleanSheetTotal(),titleFont,ballBitmap,smallFontSize);	
		avgGoalsScoredStatisticsLL = new TeamComparisonStatistics(context,
				dataModel.get(0).getAvgGoalScoredTotal(),"Avg Goals Scored",dataModel.get(1)
				.getAvgGoalScoredTotal(),titleFont,ballBitmap,smallFontSize);	
		avgGoalsConcededLL = new TeamComparisonStatistics(context,
				dataModel.get(0).getAvgGoalConcededTotal(),"Avg Goals Conceded",dataModel.get(1)
				.getAvgGoalConcededTotal(),titleFont,ballBitmap,smallFontSize);	
		}			
	}
	//////////////////////////////////////
	//onClick listener
	public void onClick(View v) {
		// Dispatch is by tag string, so the tags set in createTitle and createSegmentedControl
		// must match these literals exactly. A tap on the segment that is already selected still
		// rebuilds and re-fades all rows.
		if(v.getTag().equals("HomeTeamButtonStatistics"))
		{
			selectedSegment = 1;			
			adjustSegmentedContent();
		}
		else if(v.getTag().equals("TotalButtonStatistics"))
		{
			selectedSegment = 0;
			adjustSegmentedContent();
		}
		else if(v.getTag().equals("AwayTeamButtonStatistics"))
		{
			selectedSegment = 2;
			adjustSegmentedContent();
		}
		else if(v.getTag().equals("TitleButton"))
		{
			// Segments are detached while the card is collapsed, so segment taps only reach
			// onClick in the expanded state; the title is always attached and can toggle either
			// way.
			applyTransition();
		}
	}
	
	//method which makes animation when tapped on Title button
        //Just remove and add new views based on the previous click on title
	private void applyTransition()
	{	
		// Collapsing removes everything except the title, and each removed view slides out to the
		// right through the layout transition.
		if(isExpanded)
		{
                        this.removeView(segmentedControlLL);
                        // This matches the constructor guard, so the row fields are only touched
                        // when they were created and attached.
                        if(dataModel.get(0).getWinTotal() != null)
                        {
                                this.removeView(winsStatisticsLL);
                                this.removeView(drawsStatisticsLL);
                                this.removeView(lossesStatisticsLL);
                                this.removeView(goalsForStatisticsLL);
                                this.removeView(goalsAgainstStatistiicsLL);
                                this.removeView(cleanSheetStatisticsLL);
                                this.removeView(avgGoalsScoredStatisticsLL);
                                this.removeView(avgGoalsConcededLL);
                        }
			isExpanded = false;
		}
		else if(!isExpanded)
		{
                        // Re-adding at fixed indices 1 to 9 puts the selector right under the
                        // title and the rows in their original order, with each one sliding in
                        // from the left.
                        this.addView(segmentedControlLL,1);		
                        if(dataModel.get(0).getWinTotal() != null)
                        {
                                this.addView(winsStatisticsLL,2);
                                this.addView(drawsStatisticsLL,3);
                                this.addView(lossesStatisticsLL,4);		
                                this.addView(goalsForStatisticsLL,5);
                                this.addView(goalsAgainstStatistiicsLL,6);
                                this.addView(cleanSheetStatisticsLL,7);
                                this.addView(avgGoalsScoredStatisticsLL,8);
                                this.addView(avgGoalsConcededLL,9);						
                        }
			isExpanded = true;
		}		
	}
	
	//method which adjusts the segmented content(statistics) to the newly selected segment
	private void adjustSegmentedContent()
	{
		// Each branch paints the chosen segment dark with white text and the other two light with
		// black text, then rebuilds all eight rows from the getters of that segment.
		if(selectedSegment == 0)
		{
			TotalSegmentedsRL.setBackgroundColor(Color.parseColor("#585858"));
			TotalSegmentedsRL.setTextColor(Color.WHITE);			
			homeSegmentedRL.setBackgroundColor(Color.parseColor("#EFEFEF"));
			homeSegmentedRL.setTextColor(Color.BLACK);
			awaySegmentedRL.setBackgroundColor(Color.parseColor("#EFEFEF"));
			awaySegmentedRL.setTextColor(Color.BLACK);
			// New row objects replace the old ones in the fields. The old ones stay attached until
			// updateViewsAfterChoice clears the layout, so the two steps must run together.
			winsStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getWinTotal(),"Wins",dataModel.get(1)
					.getWinTotal(),titleFont,ballBitmap,smallFontSize);
			drawsStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getDrawTotal(),"Draws",dataModel.get(1)
					.getDrawTotal(),titleFont,ballBitmap,smallFontSize);
			lossesStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getLostTotal(),"Losses",dataModel.get(1)
					.getLostTotal(),titleFont,ballBitmap,smallFontSize);
			goalsForStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getGoalsForTotal(),"Goals For",dataModel.get(1)
					.getGoalsForTotal(),titleFont,ballBitmap,smallFontSize);
			goalsAgainstStatistiicsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getGoalsAgainstTotal(),"Goals Against",dataModel.get(1)
					.getGoalsAgainstTotal(),titleFont,ballBitmap,smallFontSize);	 
			cleanSheetStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getCleanSheetTotal(),"Clean Sheet",dataModel.get(1)
					.getCleanSheetTotal(),titleFont,ballBitmap,smallFontSize);	
			avgGoalsScoredStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getAvgGoalScoredTotal(),"Avg Goals Scored",dataModel.get(1)
					.getAvgGoalScoredTotal(),titleFont,ballBitmap,smallFontSize);	
			avgGoalsConcededLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getAvgGoalConcededTotal(),"Avg Goals Conceded",dataModel.get(1)
					.getAvgGoalConcededTotal(),titleFont,ballBitmap,smallFontSize);				
		}
		else if(selectedSegment == 1)
		{
			homeSegmentedRL.setBackgroundColor(Color.parseColor("#585858"));
			homeSegmentedRL.setTextColor(Color.WHITE);
			TotalSegmentedsRL.setBackgroundColor(Color.parseColor("#EFEFEF"));
			TotalSegmentedsRL.setTextColor(Color.BLACK);
			awaySegmentedRL.setBackgroundColor(Color.parseColor("#EFEFEF"));
			awaySegmentedRL.setTextColor(Color.BLACK);
			// Home figures for both entries, built with the same labels and row order as the Total
			// branch.
			winsStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getWinHome(),"Wins",dataModel.get(1)
					.getWinHome(),titleFont,ballBitmap,smallFontSize);
			drawsStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getDrawHome(),"Draws",dataModel.get(1)
					.getDrawHome(),titleFont,ballBitmap,smallFontSize);
			lossesStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getLostHome(),"Losses",dataModel.get(1)
					.getLostHome(),titleFont,ballBitmap,smallFontSize);
			goalsForStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getGoalsForHome(),"Goals For",dataModel.get(1)
					.getGoalsForHome(),titleFont,ballBitmap,smallFontSize);
			goalsAgainstStatistiicsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getGoalsAgainstHome(),"Goals Against",dataModel.get(1)
					.getGoalsAgainstHome(),titleFont,ballBitmap,smallFontSize);	 
			cleanSheetStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getCleanSheetHome(),"Clean Sheet",dataModel.get(1)
					.getCleanSheetHome(),titleFont,ballBitmap,smallFontSize);	
			avgGoalsScoredStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getAvgGoalScoredHome(),"Avg Goals Scored",dataModel.get(1)
					.getAvgGoalScoredHome(),titleFont,ballBitmap,smallFontSize);	
			avgGoalsConcededLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getAvgGoalConcededHome(),"Avg Goals Conceded",dataModel.get(1)
					.getAvgGoalConcededHome(),titleFont,ballBitmap,smallFontSize);	
		}
		else if(selectedSegment == 2)
		{
			awaySegmentedRL.setBackgroundColor(Color.parseColor("#585858"));
			awaySegmentedRL.setTextColor(Color.WHITE);
			homeSegmentedRL.setBackgroundColor(Color.parseColor("#EFEFEF"));
			homeSegmentedRL.setTextColor(Color.BLACK);
			TotalSegmentedsRL.setBackgroundColor(Color.parseColor("#EFEFEF"));
			TotalSegmentedsRL.setTextColor(Color.BLACK);
			// Away figures for both entries, in the same order so the rows line up with the other
			// segments.
			winsStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getWinAway(),"Wins",dataModel.get(1)
					.getWinAway(),titleFont,ballBitmap,smallFontSize);
			drawsStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getDrawAway(),"Draws",dataModel.get(1)
					.getDrawAway(),titleFont,ballBitmap,smallFontSize);
			lossesStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getLostAway(),"Losses",dataModel.get(1)
					.getLostAway(),titleFont,ballBitmap,smallFontSize);
			goalsForStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getGoalsForAway(),"Goals For",dataModel.get(1)
					.getGoalsForAway(),titleFont,ballBitmap,smallFontSize);
			goalsAgainstStatistiicsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getGoalsAgainstAway(),"Goals Against",dataModel.get(1)
					.getGoalsAgainstAway(),titleFont,ballBitmap,smallFontSize);	 
			cleanSheetStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getCleanSheetAway(),"Clean Sheet",dataModel.get(1)
					.getCleanSheetAway(),titleFont,ballBitmap,smallFontSize);	
			avgGoalsScoredStatisticsLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getAvgGoalScoredAway(),"Avg Goals Scored",dataModel.get(1)
					.getAvgGoalScoredAway(),titleFont,ballBitmap,smallFontSize);	
			avgGoalsConcededLL = new TeamComparisonStatistics(getContext(),
					dataModel.get(0).getAvgGoalConcededAway(),"Avg Goals Conceded",dataModel.get(1)
					.getAvgGoalConcededAway(),titleFont,ballBitmap,smallFontSize);	
		}
		
		// One shared AlphaAnimation fades all eight rows from fully transparent to opaque over one
		// second, so they appear together rather than one after another.
		Animation animation = new AlphaAnimation(0.0f, 1.0f);			
		animation.setDuration(1000);
		winsStatisticsLL.setAnimation(animation);
		drawsStatisticsLL.setAnimation(animation);
		lossesStatisticsLL.setAnimation(animation);
		goalsForStatisticsLL.setAnimation(animation);
		goalsAgainstStatistiicsLL.setAnimation(animation);
		cleanSheetStatisticsLL.setAnimation(animation);
		avgGoalsScoredStatisticsLL.setAnimation(animation);
		avgGoalsConcededLL.setAnimation(animation);
		// The animation is started here, before updateViewsAfterChoice attaches the new rows.
		animation.start();
		
		// This must run after the rows are rebuilt, because it attaches whatever objects the
		// fields hold at that moment.
		this.updateViewsAfterChoice();
	}
	
	//method which shows the statistics layouts of the current choice
	private void updateViewsAfterChoice()
	{
		// Clearing every child and re-adding the title at 0 and the selector at 1 keeps the header
		// on top, while the new rows are appended below it.
		this.removeAllViews();
		this.addView(titleRL, 0);
		this.addView(segmentedControlLL,1);
		// Each row's presence is decided by its Total value, even when Home or Away is selected.
		// Rows are appended in order after the control, so any of them may be skipped.
		if(dataModel.get(0).getWinTotal() != null)
		{
			this.addView(winsStatisticsLL);			
		}
		if(dataModel.get(0).getDrawTotal() != null)
		{
			this.addView(drawsStatisticsLL);
		}
		if(dataModel.get(0).getLostTotal() != null)
		{
			this.addView(lossesStatisticsLL);
		}
		if(dataModel.get(0).getGoalsForTotal() != null)
		{
			this.addView(goalsForStatisticsLL);	
		}		
		if(dataModel.get(0).getGoalsAgainstTotal() != null)
		{
			this.addView(goalsAgainstStatistiicsLL);
		}
		if(dataModel.get(0).getCleanSheetTotal() != null)
		{
			this.addView(cleanSheetStatisticsLL);
		}
		if(dataModel.get(0).getAvgGoalScoredTotal() != null)
		{
			this.addView(avgGoalsScoredStatisticsLL);
		}
		if(dataModel.get(0).getAvgGoalConcededTotal() != null)
		{
			this.addView(avgGoalsConcededLL);
		}		
	}
}
