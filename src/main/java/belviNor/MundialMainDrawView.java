/*
 * Builds a vertical screen with a scrolling content area on top and a five-button bottom bar, and
 * swaps the content between standings, fixtures, rounds, predictions and more panels when a button
 * is tapped. The constructor adds the scroll view, then builds the bar through
 * createSegmentControl, then puts the standings panel in the scroll view as the default. onClick
 * reads the tapped cell's tag, replaces the shown panel, stores the choice in whichActiveCode and
 * then calls adjustButtonColors, which paints the matching cell green. The rounds panel takes the
 * scroll view's own slot, so every other branch first puts the scroll view back when leaving
 * rounds.
 */
package belviNor;

import PelviVan.StandingsRoundsDrawView;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvotor.R;

//A LinearLayout contains adapter -> Fixtures , factors ,  rounds , and standings.
public class MundialMainDrawView extends LinearLayout implements  View.OnClickListener
{
	/*
	 *  0 : standings is active
	 *  1 : fixtures is active
	 *  2 : rounds is active
	 *  3 : predictions (factors) is active
	 *  4 : more content
	 */
	
	//global variables : 
	private int whichActiveCode = 0;
	/**
	 * Set after the first Fixtures tap builds fixturesLayout; later taps re-attach that same
	 * instance instead of building a new one.
	 */
	private boolean isFixturesReceived = false; 
	/**
	 * Same pattern as isFixturesReceived, for factorsLayout on the Predictions button.
	 */
	private boolean isFactorsReceived = false; 
	private boolean isFifaRankReceived = false; 
	/**
	 * Set once the rounds view and its RelativeLayout wrapper exist, so later Rounds taps only
	 * re-attach standingsLinear.
	 */
	private boolean isStandingsSent = false; 
	
	
	private  Typeface contentFont;
	private int small_font_size;
	private int normal_font_size;
	private Typeface titleFont;
	private int margin;
	private float scale;
	private ScrollView contentScroll;
	private FixturesContent fixturesLayout;		
	private StandingsContentLL standingsLayout;
	private RelativeLayout standingsLinear;
	private StandingsRoundsDrawView standingsRoundsDV;
	private MundialFactors factorsLayout;		
	/**
	 * Built on the first More tap (onClick checks for null) and reused after that.
	 */
	MoreContentLL more;
	/**
	 * The bar and its five cells; each cell carries the String tag that onClick branches on, and
	 * adjustButtonColors recolors all five.
	 */
	private LinearLayout bottomSegmentControlLL , fixturesLL , predictsionsLL , roundsLL , standingsLL , moreLL;
	/**
	 * One fade-in, alpha 0 to 1 over 1000 ms, started on whichever panel is being shown.
	 */
	private AlphaAnimation anim;
	private Bitmap fixturesBmp;
	private Bitmap predictionBmp;
	private Bitmap roundsBmp;
	private Bitmap standingsBmp;
	private ImageView fixturesButtonIV;
	private ImageView predictionButtonIV;
	private ImageView roundsButtonIV;
	private ImageView standingsButtonIV;
	
	
	
	public MundialMainDrawView(Context context) 
	{
		super(context);
		// Zero base size plus weight 9.25 lets a parent LinearLayout size this view from its
		// weight share.
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT , 0 , 9.25f ));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#F2F2F2"));
		// The sum of 10 is split as weight 9 for the content area and weight 1 for the bottom bar,
		// matching the weights set on those two children.
		this.setWeightSum(10);
		
		
		small_font_size = (int) getResources().getDimension(R.dimen.mundial_small_font_size);
		normal_font_size = (int) getResources().getDimension(R.dimen.mundial_medium_font_size);
		contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
		titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");
		
		// Screen density, used to turn dp values into pixels.
		scale = getContext().getResources().getDisplayMetrics().density;
		
		
		// create scroll view
		LinearLayout.LayoutParams contentParams =  new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT ,0,  9.0f );
		contentScroll = new ScrollView(context);
		contentScroll.setLayoutParams(contentParams);
		// Index 0 keeps the content area above the bottom bar, which createSegmentControl adds at
		// index 1.
		this.addView(contentScroll , 0);
		
		LayoutTransition transition = new LayoutTransition();
		anim = new AlphaAnimation(0.0f, 1.0f );
		anim.setDuration(1000);
		
		//standings is the default layout 
		
		//Create the segment control 
		createSegmentControl();
		// Standings is the default panel, matching whichActiveCode starting at 0 and the Standings
		// cell starting green.
		standingsLayout = new StandingsContentLL(context , contentFont );
		contentScroll.addView(standingsLayout , 0);
		
	
    }

	
	
	private void createSegmentControl()
	{
		bottomSegmentControlLL = new LinearLayout(getContext());
		bottomSegmentControlLL.setOrientation(LinearLayout.HORIZONTAL);
		bottomSegmentControlLL.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,0,  1.0f ));
		bottomSegmentControlLL.setWeightSum(10);
		
		// Decoded once and shown in the four icon ImageViews; the More cell uses text instead of
		// an icon.
		fixturesBmp = BitmapFactory.decodeResource(getResources(),R.drawable.mundial_fixtures_button);
		predictionBmp = BitmapFactory.decodeResource(getResources(),R.drawable.mundial_prediction_button);
		roundsBmp = BitmapFactory.decodeResource(getResources(),R.drawable.mundial_rounds_button);
		standingsBmp= BitmapFactory.decodeResource(getResources(),R.drawable.mundial_standings_button);
		
		// Width 0 with weight 2 per cell: five cells times 2 fill the bar's weight sum of 10, so
		// each cell gets a fifth of the width.
		LinearLayout.LayoutParams scParams =  new LinearLayout.LayoutParams(0 
				,LinearLayout.LayoutParams.FILL_PARENT ,  2.0f );
		
		fixturesLL = new LinearLayout(getContext());
		fixturesLL.setGravity(Gravity.CENTER);
		predictsionsLL = new LinearLayout(getContext());
		predictsionsLL.setGravity(Gravity.CENTER);
		roundsLL = new LinearLayout(getContext());
		roundsLL.setGravity(Gravity.CENTER);
		standingsLL = new LinearLayout(getContext());
		standingsLL.setGravity(Gravity.CENTER);
		moreLL = new LinearLayout(getContext());
		moreLL.setGravity(Gravity.CENTER);
		
		fixturesLL.setBackgroundColor(Color.WHITE);
		predictsionsLL.setBackgroundColor(Color.WHITE);
		roundsLL.setBackgroundColor(Color.WHITE);
		// Only Standings starts green, to match the default panel.
		standingsLL.setBackgroundColor(Color.parseColor("#41B066"));
		moreLL.setBackgroundColor(Color.WHITE);
		
		fixturesLL.setOrientation(LinearLayout.VERTICAL);
		predictsionsLL.setOrientation(LinearLayout.VERTICAL);
		roundsLL.setOrientation(LinearLayout.VERTICAL);
		standingsLL.setOrientation(LinearLayout.VERTICAL);
		moreLL.setOrientation(LinearLayout.VERTICAL);
		
		fixturesLL.setLayoutParams(scParams);
		predictsionsLL.setLayoutParams(scParams);
		roundsLL.setLayoutParams(scParams);
		standingsLL.setLayoutParams(scParams);
		moreLL.setLayoutParams(scParams);
		
		fixturesButtonIV =  new ImageView(getContext());
		predictionButtonIV = new ImageView(getContext());
		roundsButtonIV = new ImageView(getContext());
		standingsButtonIV = new ImageView(getContext());
		
		TextView moreTV =  new TextView(getContext());
		moreTV.setText("...");
		moreTV.setGravity(Gravity.CENTER);
		moreTV.setTypeface(titleFont);
		
		fixturesButtonIV.setImageBitmap(fixturesBmp);
		predictionButtonIV.setImageBitmap(predictionBmp);
		roundsButtonIV.setImageBitmap(roundsBmp);
		standingsButtonIV.setImageBitmap(standingsBmp);
		
		TextView fixturesTV =new TextView(getContext()); 
		TextView predictionsTV =new TextView(getContext()); 
		TextView roundsTV =new TextView(getContext()); 
		TextView standingsTV =new TextView(getContext()); 
		TextView more2TV =new TextView(getContext()); 
		
		fixturesTV.setText("Fixtures");
		fixturesTV.setGravity(Gravity.CENTER);
		fixturesTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
		fixturesTV.setTextColor(Color.LTGRAY);
		
		predictionsTV.setText("Predictions");
		predictionsTV.setGravity(Gravity.CENTER);
		predictionsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
		predictionsTV.setTextColor(Color.LTGRAY);
		
		roundsTV.setText("Rounds");
		roundsTV.setGravity(Gravity.CENTER);
		roundsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
		roundsTV.setTextColor(Color.LTGRAY);
		
		standingsTV.setText("Standings");
		standingsTV.setGravity(Gravity.CENTER);
		standingsTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
		standingsTV.setTextColor(Color.LTGRAY);
		
		more2TV.setText("More");
		more2TV.setGravity(Gravity.CENTER);
		more2TV.setTextSize(TypedValue.COMPLEX_UNIT_PX, small_font_size);
		more2TV.setTextColor(Color.LTGRAY);
		
		//change fonts
		fixturesTV.setTypeface(titleFont);
		predictionsTV.setTypeface(titleFont);
		roundsTV.setTypeface(titleFont);
		standingsTV.setTypeface(titleFont);
		more2TV.setTypeface(titleFont);
		
		scale = getContext().getResources().getDisplayMetrics().density;
		
		// Converts 30 dp to pixels with rounding: at density 2.0, 30 × 2 + 0.5 = 60.5, truncated
		// to 60 px.
		int imageSize =(int) (30  * scale + 0.5f);
		LinearLayout.LayoutParams ivparams = new  LinearLayout.LayoutParams(imageSize,imageSize);
		fixturesButtonIV.setLayoutParams(ivparams);
		predictionButtonIV.setLayoutParams(ivparams);
		roundsButtonIV.setLayoutParams(ivparams);
		standingsButtonIV.setLayoutParams(ivparams);
		// The "..." text gets the same square size as the icons so the More cell lines up with the
		// others.
		moreTV.setLayoutParams(ivparams);
		
		
		// Vertical cells: icon at index 0 on top, label added at index 1 below it.
		fixturesLL.addView(fixturesButtonIV , 0);
		predictsionsLL.addView(predictionButtonIV , 0);
		roundsLL.addView(roundsButtonIV , 0);
		standingsLL.addView(standingsButtonIV , 0);
		moreLL.addView(moreTV , 0);
		
		fixturesLL.setOnClickListener(this);
		predictsionsLL.setOnClickListener(this);
		roundsLL.setOnClickListener(this);
		standingsLL.setOnClickListener(this);
		moreLL.setOnClickListener(this);
		
		// These tags are the exact strings onClick compares, so a change here must be matched
		// there.
		fixturesLL.setTag("Fixtures");
		predictsionsLL.setTag("Predictions");
		roundsLL.setTag("Rounds");
		standingsLL.setTag("Standings");
		moreLL.setTag("More");
		
		fixturesLL.addView(fixturesTV , 1);
		predictsionsLL.addView(predictionsTV , 1);
		roundsLL.addView(roundsTV , 1);
		standingsLL.addView(standingsTV , 1);
		moreLL.addView(more2TV , 1);
		
		// Left-to-right order on screen is standings, fixtures, rounds, predictions, more.
		bottomSegmentControlLL.addView(standingsLL ,0);
		bottomSegmentControlLL.addView(fixturesLL , 1);
		bottomSegmentControlLL.addView(roundsLL , 2);
		bottomSegmentControlLL.addView(predictsionsLL , 3);
		bottomSegmentControlLL.addView(moreLL , 4);
		
		
		// Index 1 places the bar below the content area at index 0.
		this.addView(bottomSegmentControlLL , 1);
	}
	
	
	@Override
	public void onClick(View v)
	{
		// All five cells registered in createSegmentControl carry a String tag, so the cast
		// succeeds and one of the branches below runs.
		String vTag =(String) v.getTag();
		if ( vTag.equals("Standings"))
		{
			// While rounds is shown, standingsLinear holds slot 0 instead of contentScroll, so the
			// top level is rebuilt as scroll view plus bar before the scroll view is filled.
			if ( whichActiveCode== 2)
			{
				//rounds is active ,
				//rounds is the only one with no scroll view inside 
				this.removeAllViews();
				this.addView(contentScroll, 0);
				this.addView(bottomSegmentControlLL , 1);
			}
			
				// A ScrollView can hold only one direct child, so the old panel is removed before
				// the new one is added.
				contentScroll.removeAllViews();
				contentScroll.addView(standingsLayout);
				standingsLayout.startAnimation(anim);
				whichActiveCode = 0;
		}
		else if ( vTag.equals("Fixtures"))
		{
			if ( whichActiveCode== 2)
			{
				//rounds is active , 
				//rounds is the only one with no scroll view inside 
				this.removeAllViews();
				this.addView(contentScroll, 0);
				this.addView(bottomSegmentControlLL , 1);
			}
			// The first tap builds the fixtures panel with both font sizes; later taps take the
			// else branch and reuse it.
			if ( ! isFixturesReceived )
			{
				
				fixturesLayout = new FixturesContent(getContext() , contentFont , normal_font_size , small_font_size);
				contentScroll.removeAllViews();
				contentScroll.addView(fixturesLayout);
				fixturesLayout.startAnimation(anim);
				isFixturesReceived = true;
			}
			else
			{
				contentScroll.removeAllViews();
				contentScroll.addView(fixturesLayout);
				fixturesLayout.startAnimation(anim);
			}
			fixturesLayout.startAnimation(anim);
			whichActiveCode = 1;
		}
		else if ( vTag.equals("Rounds"))
		{
			// The first Rounds tap builds the rounds view, wraps it in a RelativeLayout with
			// weight 9 (the content area's share) and empties contentScroll.
			if ( !isStandingsSent)
			{
					standingsRoundsDV = new StandingsRoundsDrawView(getContext(), "1056",true);
					standingsLinear = new RelativeLayout(getContext());
					standingsLinear.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT , 0 ,  9 ));
					standingsLinear.addView(standingsRoundsDV);
					standingsLinear.setBackgroundColor(Color.YELLOW);
					contentScroll.removeAllViews();
					isStandingsSent = true;
					
					// The wrapper replaces contentScroll at index 0, and the bar is re-added at
					// index 1 so it stays at the bottom.
					this.removeAllViews();
					this.addView(standingsLinear,0);
					this.addView(bottomSegmentControlLL ,1);
					standingsLinear.startAnimation(anim);
			}
			else
			{
				// Later taps reuse the wrapper built on the first tap.
				this.removeAllViews();
				this.addView(standingsLinear,0);
				this.addView(bottomSegmentControlLL ,1);
				standingsLinear.startAnimation(anim);
			}
			whichActiveCode = 2;
		}
		else if ( vTag.equals("Predictions"))
		{
			if ( whichActiveCode== 2)
			{
				//rounds is active , 
				//rounds is the only one with no scroll view inside 
				this.removeAllViews();
				this.addView(contentScroll, 0);
				this.addView(bottomSegmentControlLL , 1);
			}
			// similar to fixtures 
			if ( ! isFactorsReceived )
			{
				// Built once, like fixturesLayout; isFactorsReceived guards the rebuild.
				factorsLayout = new MundialFactors(getContext());
				contentScroll.removeAllViews();
				contentScroll.addView(factorsLayout);
				factorsLayout.startAnimation(anim);
				isFactorsReceived = true;
			}
			else
			{
				contentScroll.removeAllViews();
				contentScroll.addView(factorsLayout);
				factorsLayout.startAnimation(anim);
			}
			whichActiveCode = 3;
		}
		else if ( vTag.equals("More"))
		{
			if ( whichActiveCode== 2)
			{
				//rounds is active ,
				//rounds is the only one with no scroll view inside 
				this.removeAllViews();
				this.addView(contentScroll, 0);
				this.addView(bottomSegmentControlLL , 1);
			}
			// Only the first More tap creates the panel.
			if ( more == null)
			{
				more = new MoreContentLL(getContext() , titleFont);
			}
			contentScroll.removeAllViews();
			contentScroll.addView(more);
			more.startAnimation(anim);
			whichActiveCode = 4;
		}
		
		
		// Runs after whichActiveCode is updated, so the highlight follows the panel just shown.
		adjustButtonColors();
	}
	
	
	/**
	 * Paints the cell for whichActiveCode green (#41B066) and the other four white; a code outside
	 * 0 to 4 leaves all colors as they are.
	 */
	private void adjustButtonColors()
	{
		if ( whichActiveCode == 0 )
		{
			fixturesLL.setBackgroundColor(Color.WHITE);
			predictsionsLL.setBackgroundColor(Color.WHITE);
			roundsLL.setBackgroundColor(Color.WHITE);
			standingsLL.setBackgroundColor(Color.parseColor("#41B066"));
			moreLL.setBackgroundColor(Color.WHITE);
		}
		else if ( whichActiveCode == 1 )
		{
			fixturesLL.setBackgroundColor(Color.parseColor("#41B066"));
			predictsionsLL.setBackgroundColor(Color.WHITE);
			roundsLL.setBackgroundColor(Color.WHITE);
			standingsLL.setBackgroundColor(Color.WHITE);
			moreLL.setBackgroundColor(Color.WHITE);
		}
		else if ( whichActiveCode == 2 )
		{
			fixturesLL.setBackgroundColor(Color.WHITE);
			predictsionsLL.setBackgroundColor(Color.WHITE);
			roundsLL.setBackgroundColor(Color.parseColor("#41B066"));
			standingsLL.setBackgroundColor(Color.WHITE);
			moreLL.setBackgroundColor(Color.WHITE);
		}
		else if ( whichActiveCode == 3 )
		{
			fixturesLL.setBackgroundColor(Color.WHITE);
			predictsionsLL.setBackgroundColor(Color.parseColor("#41B066"));
			roundsLL.setBackgroundColor(Color.WHITE);
			standingsLL.setBackgroundColor(Color.WHITE);
			moreLL.setBackgroundColor(Color.WHITE);
		}
		else if ( whichActiveCode == 4 )
		{
			fixturesLL.setBackgroundColor(Color.WHITE);
			predictsionsLL.setBackgroundColor(Color.WHITE);
			roundsLL.setBackgroundColor(Color.WHITE);
			standingsLL.setBackgroundColor(Color.WHITE);
			moreLL.setBackgroundColor(Color.parseColor("#41B066"));
		}
		
	}
	
	
	/**
	 * Unless rounds is active, removes every child of this layout, both the content area and the
	 * bottom bar, then shows a cancelable dialog titled with msg whose Okay button dismisses it.
	 */
	public void showErrorPopUp(String msg)
	{
		if ( whichActiveCode != 2 )
			this.removeAllViews();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setCancelable(true);
		builder.setTitle( msg); 
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("Okay",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
}
