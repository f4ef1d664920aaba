/*
 * Builds a collapsible "Performance" card. It has a tappable title bar and a content panel holding
 * two speedometers, two result-letter strips and a table of past matches. The constructor converts
 * sizes to pixels, installs a sliding layout transition, then builds the title and the content.
 * Inside createContent, computeFormSpeeds runs first: it fills both match tables and both letter
 * lists and sets homeSpeed and awaySpeed, which the speedometers and strips then read. All clicks
 * come back to onClick, which uses view tags to swap the table at content index 2 or to remove and
 * reinsert the whole content panel.
 */
package welnoTra;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own title bar and both letter strips; each of those views
 * carries a string tag that onClick matches on.
 */
@SuppressLint("NewApi") public class PerformanceLL extends LinearLayout implements View.OnClickListener {

	
	private RelativeLayout titleRL;
	private LinearLayout verticalSpeedometerResultsLL, horizontaSpeedometersLL, horizontalResultsLL;
	private TextView homeLastResultsTV, awayLastResultsTV;
	
	/**
	 * Holds 1 while the home table is shown and 2 while the away table is shown; it starts at 1
	 * because createContent puts the home table in the panel.
	 */
	private int homeResultsShow = 1;
	
	private TableLayout homeResultsFormTable, awayResultsFormTable;
	/**
	 * A single params object is given to both tables, so changing it affects both.
	 */
	LayoutParams tableParams;
	
	private PerformanceSpeedometerView homeSpeedometer, awaySpeedometer;
	/**
	 * Each speed is a percentage from 0 to 100, derived in computeFormSpeeds; it stays 0 when a
	 * team has no results because the division is skipped.
	 */
	private int homeSpeed, awaySpeed;
	
	/**
	 * Starts true because the constructor adds the content panel right away.
	 */
	private boolean isExpanded = true;
	
	private Typeface contentFont, titleFont;
	/**
	 * Each list element is a map whose keys are result letters such as "W", "D" or "L" and whose
	 * values hold the match fields read when the table rows are built.
	 */
	private List<Map<String, Map<String, String>>> homeResultsForm, awayResultsForm;
	private float mediumFontSize, largeFontSize, scale;
	private int titleHeight, margin, bigMargin;
	
	private List<String> homeTeamFormSpeedFactors, awayTeamFormSpeedFactors;
	
	private LinearLayout.LayoutParams lp;
	
	public PerformanceLL(Context context, Typeface titleFont, Typeface contentFont, List<Map<String, Map<String, String>>> homeResultsForm, List<Map<String, Map<String, String>>> awayResultsForm, float normalFontSize, float largeFontSize) {
		super(context);
		
		this.contentFont = contentFont;
		this.titleFont = titleFont;
		
		this.homeResultsForm = homeResultsForm;
		this.awayResultsForm = awayResultsForm;
		
		mediumFontSize = normalFontSize;
		this.largeFontSize = largeFontSize;
		
		// Converts density-independent sizes to pixels, rounded to nearest; at density 2.0 this
		// gives titleHeight 80, margin 4 and bigMargin 20.
		scale = getContext().getResources().getDisplayMetrics().density;
        titleHeight = (int) (40 * scale + 0.5f);
        margin = (int) (2 * scale + 0.5f);
        bigMargin = (int) (10 * scale + 0.5f);
		
		this.setOrientation(VERTICAL);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, bigMargin, margin, margin);
		this.setLayoutParams(lp);
		
		
		LayoutTransition transition = new LayoutTransition();
		// Lets enclosing containers animate their size change too when the content panel is added
		// or removed.
		transition.setAnimateParentHierarchy(true);
		
		// The animators have no target here because LayoutTransition supplies the changing child;
		// content slides in from the left across the full display width and slides out to the
		// right.
		Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX", -MainActivity.displayWidth, 0f);
		Animator disappearAnim = ObjectAnimator.ofFloat(null, "translationX", 0f, MainActivity.displayWidth);
		transition.setDuration(500);
		transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
		transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
		this.setLayoutTransition(transition);
		
		createTitle(context);
		createContent(context);
		
		// The title must sit at index 0 and the content at index 1, because applyTransition
		// reinserts the content at index 1.
		this.addView(titleRL, 0);
		this.addView(verticalSpeedometerResultsLL, 1);
		this.invalidate();
	}
	
	@SuppressLint("NewApi")
	private void createTitle(Context context){
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor("#11253E"));
		// Radii come in x/y pairs per corner, starting top-left and going clockwise, so only the
		// two top corners are rounded by 15 px.
		gd.setCornerRadii(new float[]{15,15,15,15,0,0,0,0});
		gd.setStroke(1, Color.TRANSPARENT);
		
		titleRL = new RelativeLayout(context);
		titleRL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
		titleRL.setGravity(Gravity.CENTER);
		// Chooses setBackground on newer SDKs and the older setBackgroundDrawable otherwise.
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) titleRL.setBackground(gd);
		else titleRL.setBackgroundDrawable(gd);
		titleRL.setTag("TitleButton");
		titleRL.setOnClickListener(this);
		
		TextView titleTV = new TextView(context);
		titleTV.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
		titleTV.setText("Performance");
		titleTV.setGravity(Gravity.CENTER);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setTypeface(titleFont);
		// The size is applied in raw pixels, so callers pass pixel values, not sp.
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeFontSize);
		
		titleRL.addView(titleTV);
		
		
	}
	
	private void createContent(Context context){
		
		verticalSpeedometerResultsLL = new LinearLayout(context);
		verticalSpeedometerResultsLL.setOrientation(VERTICAL);
		verticalSpeedometerResultsLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		verticalSpeedometerResultsLL.setBackgroundColor(Color.GREEN);
		
		// Must run before the speedometers and strips below, since it sets the speeds, fills the
		// letter lists and creates both tables.
		computeFormSpeeds(context);
		
		RelativeLayout speedometersRL = new RelativeLayout(context);
		// The speedometer row is as wide as the display and one third as tall.
		speedometersRL.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.displayWidth, MainActivity.displayWidth/3));
		
		horizontaSpeedometersLL = new LinearLayout(context);
		horizontaSpeedometersLL.setOrientation(HORIZONTAL);
		// With a weight sum of 10 and weight 5 on each speedometer, each one takes half the width.
		horizontaSpeedometersLL.setWeightSum(10);
		horizontaSpeedometersLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		homeSpeedometer = new PerformanceSpeedometerView(context, homeSpeed, contentFont, true, largeFontSize);
		homeSpeedometer.setLayoutParams(new LinearLayout.LayoutParams(0, MainActivity.displayWidth/2, 5f));
		
		awaySpeedometer = new PerformanceSpeedometerView(context, awaySpeed, contentFont, false, largeFontSize);
		awaySpeedometer.setLayoutParams(new LinearLayout.LayoutParams(0, MainActivity.displayWidth/2, 5f));
		
		horizontaSpeedometersLL.addView(homeSpeedometer, 0);
		horizontaSpeedometersLL.addView(awaySpeedometer, 1);
		horizontaSpeedometersLL.invalidate();
		
		speedometersRL.addView(horizontaSpeedometersLL);
		
		horizontalResultsLL = new LinearLayout(context);
		horizontalResultsLL.setOrientation(HORIZONTAL);
		horizontalResultsLL.setWeightSum(10);
		horizontalResultsLL.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
		
		StringBuilder homeTVStr = new StringBuilder();
		// Pads each letter with spaces, so letters W, D, L become " W  D  L ".
		for (int i=0; i < homeTeamFormSpeedFactors.size(); i++){
			homeTVStr.append(" "+homeTeamFormSpeedFactors.get(i)+" ");
		}
		homeLastResultsTV = new TextView(context);
		homeLastResultsTV.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 5f));
		homeLastResultsTV.setText(homeTVStr.toString());
		homeLastResultsTV.setBackgroundColor(Color.parseColor("#41B067"));
		homeLastResultsTV.setTypeface(contentFont, Typeface.BOLD);
		homeLastResultsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		homeLastResultsTV.setGravity(Gravity.CENTER);
		homeLastResultsTV.setTextColor(Color.WHITE);
        homeLastResultsTV.setTag("HomeResultsTag");
        homeLastResultsTV.setOnClickListener(this);
		
		StringBuilder awayTVStr = new StringBuilder();
		for (int i=0; i < awayTeamFormSpeedFactors.size(); i++){
			awayTVStr.append(" "+awayTeamFormSpeedFactors.get(i) +" ");
		}
		awayLastResultsTV = new TextView(context);
		awayLastResultsTV.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 5f));
		awayLastResultsTV.setText(awayTVStr.toString());
		awayLastResultsTV.setBackgroundColor(Color.LTGRAY);
		awayLastResultsTV.setTypeface(contentFont, Typeface.BOLD);
		awayLastResultsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumFontSize);
		awayLastResultsTV.setGravity(Gravity.CENTER);
		awayLastResultsTV.setTextColor(Color.BLACK);
        awayLastResultsTV.setTag("AwayResultsTag");
        awayLastResultsTV.setOnClickListener(this);
		
		
		horizontalResultsLL.addView(homeLastResultsTV, 0);
		horizontalResultsLL.addView(awayLastResultsTV, 1);
		horizontalResultsLL.invalidate();
		
		verticalSpeedometerResultsLL.addView(speedometersRL, 0);
		verticalSpeedometerResultsLL.addView(horizontalResultsLL, 1);
		// Child index 2 is the slot that adjustWhichResultsFormShowing swaps between the home and
		// away tables.
		verticalSpeedometerResultsLL.addView(homeResultsFormTable, 2);
		verticalSpeedometerResultsLL.invalidate();
		
	}
	
	private void computeFormSpeeds(Context context){
		
		tableParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		homeResultsFormTable = new TableLayout(context);
		homeResultsFormTable.setOrientation(TableLayout.VERTICAL);
		homeResultsFormTable.setLayoutParams(tableParams);
		
		awayResultsFormTable = new TableLayout(context);
		awayResultsFormTable.setOrientation(TableLayout.VERTICAL);
		awayResultsFormTable.setLayoutParams(tableParams);
		
		homeTeamFormSpeedFactors = new ArrayList<String>();
		
		// set the home team result form
		for (int i=0; i < homeResultsForm.size(); i++){
			
			Map<String, Map<String, String>> row = homeResultsForm.get(i);
			
			for (Map.Entry<String, Map<String, String>> entry : row.entrySet()) {
				
				Log.d("Headsup", entry.getKey());
				
				homeTeamFormSpeedFactors.add(entry.getKey());
				
				// Field values are looked up by fixed keys in the inner map; a key that is absent
				// yields null for that argument.
				PerformanceResultFormTableRow aRow = new PerformanceResultFormTableRow(context, entry.getValue().get("homeId"), entry.getValue().get("awayId"), entry.getValue().get("hometeam"),
						entry.getValue().get("awayteam"), entry.getValue().get("competitionName"), entry.getValue().get("scroreHomeTeam"),
						entry.getValue().get("scoreAwayTeam"), entry.getValue().get("matchdate"), contentFont);
				
				// The row is inserted at the list index i, so with one entry per map the rows
				// follow list order.
				homeResultsFormTable.addView(aRow, i);
			
				Log.d("Headsup", " skatakia : " + entry.getValue().get("hometeam"));
				
			}
			
		}
		
		awayTeamFormSpeedFactors = new ArrayList<String>();
		
		// set the away team result form
		for (int i=0; i < awayResultsForm.size(); i++){
					
			Map<String, Map<String, String>> row = awayResultsForm.get(i);
					
			for (Map.Entry<String, Map<String, String>> entry : row.entrySet()) {
						
				Log.d("Headsup", entry.getKey());
				
				awayTeamFormSpeedFactors.add(entry.getKey());
				
				PerformanceResultFormTableRow aRow = new PerformanceResultFormTableRow(context, entry.getValue().get("homeId"), entry.getValue().get("awayId"), entry.getValue().get("hometeam"),
						entry.getValue().get("awayteam"), entry.getValue().get("competitionName"), entry.getValue().get("scroreHomeTeam"),
						entry.getValue().get("scoreAwayTeam"), entry.getValue().get("matchdate"), contentFont);
				
				awayResultsFormTable.addView(aRow, i);
					
			}
					
		}
		
		// home team total SPEED
		int teamFormSpeedScore, maxScore;
		
		// Each match can earn at most 4 points; for example W, D, L, W gives 4+2+0+4 = 10 of 16,
		// and integer division gives a speed of 62.
		maxScore = homeTeamFormSpeedFactors.size() * 4;
		teamFormSpeedScore = 0;
		
		// (won x 4) + (draw x 2) + (losses x 0)
		
		for (int i = 0; i < homeTeamFormSpeedFactors.size(); i++){
			
			String k = homeTeamFormSpeedFactors.get(i);
			// Any letter other than "W" or "D" adds nothing, the same as a loss.
			if (k.equals("W")) teamFormSpeedScore += 4;									// if the result was win add 4
			else if (k.equals("D")) teamFormSpeedScore += 2;							// if the result was draw add 2
			else if (k.equals("L")) continue;											// if the result was loss add nothing
			else continue;
		}
		
		// The zero check covers an empty result list, which leaves homeSpeed at its default of 0.
		if (maxScore != 0) homeSpeed = (teamFormSpeedScore * 100) / maxScore;			// set the total home speed
		
		// away team total SPEED
		maxScore = awayTeamFormSpeedFactors.size() * 4;
		// The accumulator is reset so away points are not added to the home total.
		teamFormSpeedScore = 0;
		
		// (won x 4) + (draw x 2) + (losses x 0)
		
		for (int i = 0; i < awayTeamFormSpeedFactors.size(); i++){
					
			String k = awayTeamFormSpeedFactors.get(i);
			if (k.equals("W")) teamFormSpeedScore += 4;									// if the result was win add 4
			else if (k.equals("D")) teamFormSpeedScore += 2;							// if the result was draw add 2
			else if (k.equals("L")) continue;											// if the result was loss add nothing
			else continue;
		}
		
		Log.d("SpeedometerCalc", " max form = "+ maxScore);
		
		// Same formula as for home; with no away results, awaySpeed stays 0.
		if (maxScore != 0) awaySpeed = (teamFormSpeedScore * 100) / maxScore;			// set the total away speed
		
		Log.d("Headsup", " home speed : " + homeSpeed + " away speed : " + awaySpeed);
		
	}

	@Override
	public void onClick(View v) {
		
		// Only views with one of these three tags are registered with this listener.
		if (v.getTag().equals("HomeResultsTag")) {
			homeResultsShow = 1;
			adjustWhichResultsFormShowing();
		}
		else if (v.getTag().equals("AwayResultsTag")){
			homeResultsShow = 2;
			adjustWhichResultsFormShowing();
		}
		else if (v.getTag().equals("TitleButton")) applyTransition();
		
	}
	
	/**
	 * Recolors the two strips so the selected side is highlighted and puts the matching table into
	 * content slot 2.
	 */
	private void adjustWhichResultsFormShowing(){
		
		if (homeResultsShow == 1){
			homeLastResultsTV.setBackgroundColor(Color.parseColor("#41B067"));
			homeLastResultsTV.setTextColor(Color.WHITE);
			awayLastResultsTV.setBackgroundColor(Color.LTGRAY);
			awayLastResultsTV.setTextColor(Color.BLACK);
			
			// Removing and re-adding at index 2 works whether or not the chosen table is already
			// showing.
			verticalSpeedometerResultsLL.removeViewAt(2);
			verticalSpeedometerResultsLL.addView(homeResultsFormTable, 2);
		}
		else if (homeResultsShow == 2){
			homeLastResultsTV.setBackgroundColor(Color.LTGRAY);
			homeLastResultsTV.setTextColor(Color.BLACK);
			// The away strip gets its own highlight color, not the home green.
			awayLastResultsTV.setBackgroundColor(Color.parseColor("#156F8C"));
			awayLastResultsTV.setTextColor(Color.WHITE);
			
			verticalSpeedometerResultsLL.removeViewAt(2);
			verticalSpeedometerResultsLL.addView(awayResultsFormTable, 2);
		}
		
	}
	
	/**
	 * Toggles the content panel below the title; removing it runs the slide-out animator and
	 * adding it back runs the slide-in animator from the transition set in the constructor.
	 */
	private void applyTransition(){
		if (isExpanded){
			this.removeView(verticalSpeedometerResultsLL);
			isExpanded = false;
			
		}
		else if (!isExpanded){
			// Index 1 puts the panel back directly below the title.
			this.addView(verticalSpeedometerResultsLL, 1);
			isExpanded = true;
		}

	}

}
