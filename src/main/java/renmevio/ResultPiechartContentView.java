/*
 * Shows a set of prediction pie charts one at a time, under a subtitle bar that names the home and
 * away teams and holds left and right arrows for stepping through the set. setPiechartData must be
 * called first. It stores the vector, builds the bar and its arrows, and places the bar at index 0
 * and the first chart at index 1 of the content layout. The arrow listeners move currentIndex with
 * wraparound and call updateResults, which replaces only the chart at index 1 and the subtitle
 * text.
 */
package renmevio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

import java.util.Vector;

import lanbeTix.PredictionPiechartModel;

public class ResultPiechartContentView extends ContentView
{
	private RelativeLayout subtitleRL;
	private TextView subtitleTV; 
	/**
	 * Position in predictionsVector of the chart on screen; setPiechartData resets it to 0 and the
	 * arrow listeners keep it within 0 to size-1.
	 */
	private int currentIndex;
	private Vector <PredictionPiechartModel> predictionsVector;
	private ImageView rightArrowImg,leftArrowImg;
	private Bitmap rightArrowBitmap,leftArrowBitmap;


	private PiechartBuilder pie;
	private LinearLayout contentLinearLayout;
	
	/**
	 * The chart view currently in the content layout, kept so updateResults can remove it before
	 * adding the next one.
	 */
	private View v;
	
	public ResultPiechartContentView(Context context, LinearLayout father, String title, String content,int typeCode) {
		super(context, father, title, content,typeCode);
		
		contentLinearLayout = new LinearLayout(context);
		contentLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		pie = new PiechartBuilder();
	}
	@SuppressLint("NewApi")
	private void createSubtitleLayout(Context context,String predictionTitle)
	{

		GradientDrawable gd = new GradientDrawable();
		
		
		gd.setStroke(1, Color.parseColor("#073A51"));
		gd.setColor(Color.parseColor("#156F8D"));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
			subtitleRL = new RelativeLayout(context);
			subtitleRL.setLayoutParams(lp);
			subtitleRL.setGravity(Gravity.CENTER);
			// setBackground is used above the SDK threshold held in MainActivity; older versions
			// fall back to setBackgroundDrawable with the same drawable.
			if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			{
				subtitleRL.setBackground(gd);
			}
		else
		{
			subtitleRL.setBackgroundDrawable(gd);
		}
		subtitleTV = new TextView(getContext());
		subtitleTV.setTypeface(super.getTitleFont());
		subtitleTV.setTextColor(Color.WHITE);
		subtitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getNormalFontSizeInPixels());
		RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		subParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		subtitleTV.setLayoutParams(subParams);
		subtitleTV.setGravity(Gravity.CENTER);
		subtitleTV.setBackgroundColor(Color.TRANSPARENT);
		subtitleTV.setText(predictionTitle);
		// Creates leftArrowImg and rightArrowImg, which must exist before the three addView calls
		// below; each setPiechartData call builds a fresh bar with fresh arrows.
		loadArrowBitmaps();
		
		subtitleRL.addView(leftArrowImg);
		subtitleRL.addView(subtitleTV);
		subtitleRL.addView(rightArrowImg);
		subtitleRL.invalidate();
	
	}
	/**
	 * Clears the content layout and fills it with the subtitle bar and the first chart. The vector
	 * must hold at least one model, since element 0 is read without a size check. A missing home
	 * or away team gives an empty subtitle instead of text containing null.
	 */
	public void setPiechartData(Vector<PredictionPiechartModel> piechartsV)
	{
		super.getContentLayout().removeAllViews();
		predictionsVector = piechartsV;
		
		if(predictionsVector.get(0).getHomeTeam()!= null && predictionsVector.get(0).getAwayTeam()!=null)
			createSubtitleLayout(getContext(), predictionsVector.get(0).getHomeTeam()+" V "+predictionsVector.get(0).getAwayTeam());
		else
			createSubtitleLayout(getContext(), "");
		currentIndex = 0;
		v= pie.getPiechartGraphicalView(getContext(), piechartsV.get(0),super.getContentFont(),super.getNormalFontSizeInPixels());

		// The chart gets half the display height and a 60 px top margin; on a display 1920 px tall
		// it is 960 px high.
		RelativeLayout.LayoutParams vParam= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(MainActivity.displayHeight/2));
		vParam.addRule(RelativeLayout.ALIGN_BOTTOM);
		vParam.setMargins(0, (int)60, 0, 0);
		v.setLayoutParams(vParam);
		
		v.invalidate();
		
		
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(vParam);
       rl.invalidate();


     	updateTitle("Your prediction");
		// The bar at index 0 and the chart at index 1 are relied on by updateResults, which
		// reinserts each new chart at index 1.
		super.getContentLayout().addView(subtitleRL,0);


		super.getContentLayout().addView(v,1);

		contentLinearLayout.invalidate();
		contentLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		super.getContentLayout().setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		this.invalidate();
		
	}
	private void loadArrowBitmaps()
	{
		leftArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_arrow_left);
		
		rightArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_arrow_right);
		
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds 30 dp to whole pixels: at density 2.0 this is 60.5, truncated to 60; at density
		// 1.5 it is 45.5, giving 45.
		int arrowDim = (int) (30*scale + 0.5f);
		
		RelativeLayout.LayoutParams leftImgParams = new RelativeLayout.LayoutParams(arrowDim, arrowDim);
		leftImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
		
		leftArrowImg = new ImageView(getContext());
		leftArrowImg.setImageBitmap(leftArrowBitmap);
		leftArrowImg.setTag("Left");
		leftArrowImg.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stepping left from 0 wraps to the last chart: with three predictions, 0 becomes
				// -1 and is reset to 2. Returning false leaves the event unconsumed.
				currentIndex--;
				if(currentIndex<0)
					currentIndex = predictionsVector.size()-1;
				
				updateResults();
				return false;
			}
		});
		
		leftArrowImg.setLayoutParams(leftImgParams);
		
		rightArrowImg = new ImageView(getContext());
		rightArrowImg.setImageBitmap(rightArrowBitmap);
		rightArrowImg.setTag("Right");
		rightArrowImg.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				Log.d("trololo", " skatakia ");
				
				// Stepping right past the end wraps to the first chart: with three predictions, 2
				// becomes 3 and is reset to 0.
				currentIndex++;
				if(currentIndex==predictionsVector.size())
					currentIndex = 0;
				updateResults();
				return false;
			}
		});
		RelativeLayout.LayoutParams rightImgParams = new RelativeLayout.LayoutParams(arrowDim, arrowDim);
		rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
		rightArrowImg.setLayoutParams(rightImgParams);
		
	}
	/**
	 * Shows the chart at currentIndex. It sets the subtitle to home V away, removes the old chart
	 * view, and builds a new one with the same height and margin that setPiechartData uses. The
	 * new chart goes in at index 1 so it stays below the bar.
	 */
	private void updateResults()
	{
		subtitleTV.setText(predictionsVector.get(currentIndex).getHomeTeam()+" V "+predictionsVector.get(currentIndex).getAwayTeam());
		
		getContentLayout().removeView(v);
		v= pie.getPiechartGraphicalView(getContext(), predictionsVector.get(currentIndex),super.getContentFont(),super.getNormalFontSizeInPixels());
		RelativeLayout.LayoutParams vParam= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)(MainActivity.displayHeight/2));
		vParam.addRule(RelativeLayout.ALIGN_BOTTOM);
		vParam.setMargins(0, (int)60, 0, 0);
		v.setLayoutParams(vParam);
		super.getContentLayout().addView(v,1);
		contentLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		super.getContentLayout().setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		super.getContentLayout().invalidate();
		subtitleTV.invalidate();
	}
}
