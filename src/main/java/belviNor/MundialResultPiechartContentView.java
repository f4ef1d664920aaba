/*
 * Shows a series of prediction pie charts inside the inherited content layout, one match at a
 * time. setPiechartData stores the vector and builds a subtitle bar, whose arrow images come from
 * loadArrowBitmaps. It places that bar at child index 0 and the first chart at index 1. The arrow
 * touch listeners move currentIndex around the vector with wraparound and call updateResults,
 * which swaps the chart at index 1 and rewrites the subtitle text. setPiechartData must run before
 * any arrow is touched, because the listeners and updateResults read predictionsVector, subtitleTV
 * and v.
 */
package belviNor;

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

public class MundialResultPiechartContentView extends MundialFactorsContentView{

	private LinearLayout contentLinearLayout;
	private MundialPiechartBuilder pie;
	private Bitmap leftArrowBitmap, rightArrowBitmap;
	private Vector<PredictionPiechartModel> predictionsVector;
	/**
	 * Position in predictionsVector of the chart on screen; the wraparound in the arrow listeners
	 * keeps it within 0..size-1.
	 */
	private int currentIndex;
	private ImageView rightArrowImg,leftArrowImg;
	private RelativeLayout subtitleRL;
	private TextView subtitleTV;
	/**
	 * The chart view currently at child index 1 of the content layout, kept so updateResults can
	 * remove exactly that view before adding its replacement.
	 */
	private View v;

	public MundialResultPiechartContentView(Context context, LinearLayout father, String title,
			String extraInfo, int contentCode) {
		super(context, father, title, extraInfo, contentCode);

		contentLinearLayout = new LinearLayout(context);
		contentLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pie = new MundialPiechartBuilder();
	}
	
	@SuppressLint("NewApi")
	private void createSubtitleLayout(Context ctx, String homeAwayTitle){
		GradientDrawable gd = new GradientDrawable();
		gd.setStroke(1, Color.parseColor("#073A51"));
		gd.setColor(Color.parseColor("#156F8D"));
		RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		subtitleRL = new RelativeLayout(ctx);
		subtitleRL.setLayoutParams(subtitleParams);
		subtitleRL.setGravity(Gravity.CENTER);
		// setBackground exists only on newer SDKs; older ones fall back to setBackgroundDrawable
		// with the same drawable.
		if(MainActivity.CURRENT_SDK_VERSION>MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
			subtitleRL.setBackground(gd);
		}
		
		else{
			subtitleRL.setBackgroundDrawable(gd);
	    }
		
		
		subtitleTV = new TextView(this.getContext());
		subtitleTV.setTypeface(super.getTitleFont());
		subtitleTV.setTextColor(Color.WHITE);
		subtitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, super.getSmallFontSizeInPixels());
		RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		subtitleTV.setLayoutParams(subParams);
		subtitleTV.setGravity(Gravity.CENTER);
		subtitleTV.setBackgroundColor(Color.TRANSPARENT);
		subtitleTV.setText(homeAwayTitle);
		
		loadArrowBitmaps();
		
		// The text view is MATCH_PARENT with centered text, and the arrows pin themselves to the
		// left and right edges through their own alignment rules.
		subtitleRL.addView(leftArrowImg);
		subtitleRL.addView(subtitleTV);
		subtitleRL.addView(rightArrowImg);
		subtitleRL.invalidate();
		
	}


	/**
	 * Replaces whatever the content layout held with the subtitle bar and the first chart.
	 * predictions must hold at least one entry, since element 0 is read for both the subtitle and
	 * the chart. Example: with three matches, match 0 is shown, and the arrows then cycle through
	 * 0, 1 and 2.
	 */
	public void setPiechartData(Vector<PredictionPiechartModel> predictions){
		super.getContentLayout().removeAllViews();
		predictionsVector = predictions;
		// When either team name is missing, the subtitle is left blank rather than showing a
		// partial label.
		if (predictionsVector.get(0).getHomeTeam()!=null&&predictionsVector.get(0).getAwayTeam()!=null){
			createSubtitleLayout(getContext(), predictionsVector.get(0).getHomeTeam()+" V "+predictionsVector.get(0).getAwayTeam());
		} else {
			createSubtitleLayout(getContext(), "");
		}
		// Reset so that a new vector always starts at its first match, even if the previous vector
		// had been browsed.
		currentIndex = 0;
		v = pie.getPiechartGraphicalView(getContext(), predictionsVector.get(0), super.getContentFont(), super.getSmallFontSizeInPixels());
		// The chart height is a third of the display height held by MainActivity; the 60 px top
		// margin is in raw pixels and is not scaled by density.
		RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,MainActivity.displayHeight/3);
		vParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		vParams.setMargins(0,60,0,0);
		v.setLayoutParams(vParams);
		v.invalidate();
		RelativeLayout rl = new RelativeLayout(getContext());
		rl.setLayoutParams(vParams);
		rl.invalidate();
		updateTitle("Your prediction");
		// Index 0 holds the bar and index 1 the chart; updateResults relies on this order when it
		// re-adds a chart at index 1.
		super.getContentLayout().addView(subtitleRL,0);
		super.getContentLayout().addView(v,1);
		contentLinearLayout.invalidate();
		contentLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.getContentLayout().setLayoutParams(new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		invalidate();
	}
	
	

	
	private void loadArrowBitmaps(){
		leftArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_arrow_left);
		rightArrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_arrow_right);


		//Device Density
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts 30 dp to pixels with rounding: at density 2.0, 30*2+0.5=60.5 truncates to 60,
		// so each arrow is a 60x60 square.
		int pixels = (int) (30f * scale + 0.5f);
		
		RelativeLayout.LayoutParams leftImgParams = new RelativeLayout.LayoutParams(pixels, pixels);
		leftImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

		leftArrowImg = new ImageView(getContext());
		leftArrowImg.setImageBitmap(leftArrowBitmap);
		leftArrowImg.setTag("Left");
		leftArrowImg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Steps back with wraparound: at index 0 of a three-item vector, -1 becomes 2.
				currentIndex--;
				if (currentIndex<0){
					currentIndex = predictionsVector.size()-1;
				}
				updateResults();
				
				return false;
			}
		});
		leftArrowImg.setLayoutParams(leftImgParams);

		rightArrowImg = new ImageView(getContext());
		rightArrowImg.setImageBitmap(rightArrowBitmap);
		rightArrowImg.setTag("Right");
		rightArrowImg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				Log.d("trololo", " skatakia ");
				
				// Steps forward with wraparound: at index 2 of a three-item vector, 3 equals the
				// size and resets to 0.
				currentIndex++;
				if (currentIndex==predictionsVector.size()){
					currentIndex = 0;
				}
				updateResults();
				
				return false;
			}
		});

		RelativeLayout.LayoutParams rightImgParams = new RelativeLayout.LayoutParams(pixels, pixels);
		rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightArrowImg.setLayoutParams(rightImgParams);
	}

	/**
	 * Shows the match at currentIndex. It rewrites the subtitle and swaps only the chart, leaving
	 * the bar at index 0 in place. The new chart gets the same height and margin as in
	 * setPiechartData, so its size stays the same from one match to the next.
	 */
	private void updateResults(){
		subtitleTV.setText(predictionsVector.get(currentIndex).getHomeTeam() + " V " + predictionsVector.get(currentIndex).getAwayTeam());
		super.getContentLayout().removeView(v);
		v = pie.getPiechartGraphicalView(getContext(), predictionsVector.get(currentIndex), super.getContentFont(), super.getSmallFontSizeInPixels());
		RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,MainActivity.displayHeight/3);
		vParams.addRule(RelativeLayout.ALIGN_BOTTOM);
		vParams.setMargins(0,60,0,0);
		v.setLayoutParams(vParams);
		// Re-inserted at index 1, right under the subtitle bar, so the child order matches what
		// setPiechartData built.
		super.getContentLayout().addView(v,1);
		contentLinearLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.getContentLayout().setLayoutParams(new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		super.getContentLayout().invalidate();
		subtitleTV.invalidate();
	}

}
