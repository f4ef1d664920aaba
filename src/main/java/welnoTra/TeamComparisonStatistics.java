/*
 * Builds a two-row comparison widget: a text row with a left value, a centred title and a right
 * value, and beneath it a horizontal bar whose two halves fill outward from the middle in
 * proportion to each value, with an image centred on top. The constructor parses both value
 * strings to floats and takes the larger as the shared scale. It then builds the text row at index
 * 0 and the bar row at index 1, so the two builders must run in that order. Both halves use max as
 * their weight sum, so when max is above zero the larger value fills its whole half.
 */
package welnoTra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvotor.MainActivity;

@SuppressLint("NewApi")
public class TeamComparisonStatistics extends LinearLayout{
	
	private TextView  rightValueTV,centerTitleTV;
	private LinearLayout barLL,leftBarLL,rightBarLL;
	private Typeface titleFont;
	private float leftValueFloat,rightValueFloat;
	private String leftValue,rightValue,centerTitle;
	/**
	 * Screen density, read in a field initializer; these run after super(context), so getContext()
	 * is already set. Multiplying by it turns dp into pixels.
	 */
	private float scale = getContext().getResources().getDisplayMetrics().density;
	private TextView leftValueTV;
	/**
	 * dp to px with rounding: at density 1.5, 10 dp gives 15.5, truncated to 15 px, and the 20 dp
	 * bar height gives 30 px.
	 */
	private int bigMargin = (int) ((10 * scale) + 0.5f);
	private int barHeight = (int) ((20 * scale) + 0.5f);
	private ImageView ballIV;
	/**
	 * Larger of the two parsed values; it is the weight sum of each half, so a value's share of
	 * its half is value / max.
	 */
	private float max;
	/**
	 * Text size in raw pixels, applied with COMPLEX_UNIT_PX to all three labels.
	 */
	private float fontSize;
	
	public TeamComparisonStatistics(Context context,String left_value,String center_title,
			String right_value, Typeface titleFont,Bitmap ballImage,float fontSize) {
		super(context);
		// A null string counts as zero; a non-numeric string makes Float.parseFloat throw
		// NumberFormatException, and the widget is not built.
		if(left_value!=null)
			leftValueFloat = Float.parseFloat(left_value);
		else
			leftValueFloat = 0;
		if(right_value!=null)
			rightValueFloat = Float.parseFloat(right_value);
		else
			rightValueFloat = 0;
		
		this.fontSize = fontSize;
		ballIV = new ImageView(context);
		// The image is a barHeight square centred horizontally, so it sits over the midpoint where
		// the two halves meet.
		RelativeLayout.LayoutParams center_lp = new RelativeLayout.LayoutParams(barHeight,barHeight);
		center_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ballIV.setLayoutParams(center_lp);
		ballIV.setImageBitmap(ballImage);
		
		// On a tie the right value is taken, which is the same number.
		if(leftValueFloat>rightValueFloat)
			max =leftValueFloat;
		else
			max = rightValueFloat;
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(bigMargin, 0, bigMargin, 0);
		// Fills the parent's width less a 10 dp margin on each side.
		this.setLayoutParams(lp);
		this.setOrientation(LinearLayout.VERTICAL);
		
		this.titleFont = titleFont;
		this.leftValue = left_value;
		this.centerTitle = center_title;
		this.rightValue = right_value;
		
		// The text row must be added first, because the bar row is inserted at index 1.
		createStringValuesLayout(context);
		createGraphicalView(context);
	}
	
	private void createStringValuesLayout(Context context){
		RelativeLayout valuesRL = new RelativeLayout(context);
		valuesRL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		valuesRL.setBackgroundColor(Color.WHITE);
		
		leftValueTV = new TextView(context);
		RelativeLayout.LayoutParams left_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		left_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftValueTV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
		leftValueTV.setText(leftValue);
		leftValueTV.setGravity(Gravity.LEFT);
		leftValueTV.setTypeface(titleFont);
		leftValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		leftValueTV.setTextColor(Color.BLACK);
		
		centerTitleTV = new TextView(context);
		RelativeLayout.LayoutParams center_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		center_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerTitleTV.setLayoutParams(center_lp);
		centerTitleTV.setText(centerTitle);
		centerTitleTV.setGravity(Gravity.CENTER);
		centerTitleTV.setTypeface(titleFont);
		centerTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		centerTitleTV.setTextColor(Color.BLACK);
		
		rightValueTV = new TextView(context);
		RelativeLayout.LayoutParams right_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		right_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightValueTV.setLayoutParams(right_lp);
		rightValueTV.setText(rightValue);
		rightValueTV.setGravity(Gravity.RIGHT);
		rightValueTV.setTypeface(titleFont);
		rightValueTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		rightValueTV.setTextColor(Color.BLACK);
		
		
		valuesRL.addView(leftValueTV);
		valuesRL.addView(centerTitleTV);
		valuesRL.addView(rightValueTV);
		// Index 0 keeps the text row above the bar.
		this.addView(valuesRL,0);
	}
	
	private void createGraphicalView(Context context){
		RelativeLayout graphicalRL = new RelativeLayout(context);
		// Fixed at barHeight, so the bar and the ball image share one height.
		graphicalRL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,barHeight));
		
		barLL = new LinearLayout(context);
		barLL.setOrientation(LinearLayout.HORIZONTAL);
		barLL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,barHeight));
		// each half of the bar gets weight 5
		barLL.setWeightSum(10f);
		Log.d("Headsup"," max : "+max+" left float  "+leftValueFloat+" right float "+rightValueFloat);

		// left
		leftBarLL = new LinearLayout(context);
		leftBarLL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,5f));
		leftBarLL.setOrientation(LinearLayout.HORIZONTAL);
		// With weight sum max, empty weight max-left and filled weight left, the two pieces split
		// the half exactly. Example: left 3 and right 1 give max 3; the left half is all green
		// (empty weight 0), and the right half is one third blue next to the centre and two thirds
		// grey.
		leftBarLL.setWeightSum(max);
		
		RelativeLayout emptyLeftRL = new RelativeLayout(context);
		emptyLeftRL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,max-leftValueFloat));
		emptyLeftRL.setBackgroundColor(Color.LTGRAY);
		
		RelativeLayout filledLeftRL = new RelativeLayout(context);
		filledLeftRL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,leftValueFloat));
		filledLeftRL.setBackgroundColor(Color.parseColor("#41B067"));
	
		// Grey goes first and the fill second, so the left fill grows leftward from the centre.
		leftBarLL.addView(emptyLeftRL,0);
		leftBarLL.addView(filledLeftRL,1);
		//end left
		
		//right
		rightBarLL = new LinearLayout(context);
		rightBarLL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,5f));
		rightBarLL.setOrientation(LinearLayout.HORIZONTAL);
		rightBarLL.setWeightSum(max);
		
		RelativeLayout emptyRightRL = new RelativeLayout(context);
		emptyRightRL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,max-rightValueFloat));
		emptyRightRL.setBackgroundColor(Color.LTGRAY);
		
		
		RelativeLayout filledRightRL = new RelativeLayout(context);
		filledRightRL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,rightValueFloat));
		
		filledRightRL.setBackgroundColor(Color.parseColor("#156F8C"));
		
		// round the outer ends of the bar depending on which side is larger
		if(leftValueFloat>=rightValueFloat){
			final GradientDrawable gd = new GradientDrawable();
			// Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, in
			// pixels. When left is at least right, the left fill reaches the outer left edge and
			// the right half ends in grey (or in the right fill when both are equal), so those two
			// pieces get the rounded outer corners.
			gd.setCornerRadii(new float[]{15,15,0,0,0,0,15,15});
		    // Zero-width stroke, so no border is drawn.
		    gd.setStroke(0, 0);
			gd.setColor(Color.parseColor("#41B067"));
			// setBackground is used on newer SDKs and setBackgroundDrawable on older ones; the
			// same drawable is applied either way.
			if(MainActivity.CURRENT_SDK_VERSION>MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
				filledLeftRL.setBackground(gd);
			}else{
				filledLeftRL.setBackgroundDrawable(gd);
			}
			
			final GradientDrawable gd2 = new GradientDrawable();
			gd2.setCornerRadii(new float[]{0,0,15,15,15,15,0,0});
		    gd2.setStroke(0, 0);
			final boolean sidesEqual = leftValueFloat==rightValueFloat;
			// When the values are equal, both fills span their whole halves and the grey piece has
			// zero weight, so the rounded right end must go on the blue fill.
			final RelativeLayout rightEndRL = sidesEqual ? filledRightRL : emptyRightRL;
			gd2.setColor(sidesEqual ? Color.parseColor("#156F8C") : Color.LTGRAY);
			if(MainActivity.CURRENT_SDK_VERSION>MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
				rightEndRL.setBackground(gd2);
			}else{
				rightEndRL.setBackgroundDrawable(gd2);
			}
		}else{
			// Right is larger: the right fill reaches the outer right edge and the left half ends
			// in grey, so those two pieces take the rounded corners.
			final GradientDrawable gd = new GradientDrawable();
			gd.setCornerRadii(new float[]{0,0,15,15,15,15,0,0});
		    gd.setStroke(0, 0);
			gd.setColor(Color.parseColor("#156F8C"));
			if(MainActivity.CURRENT_SDK_VERSION>MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
				filledRightRL.setBackground(gd);
			}else{
				filledRightRL.setBackgroundDrawable(gd);
			}
			
			final GradientDrawable gd2 = new GradientDrawable();
			gd2.setCornerRadii(new float[]{15,15,0,0,0,0,15,15});
		    gd2.setStroke(0, 0);
			gd2.setColor(Color.LTGRAY);
			if(MainActivity.CURRENT_SDK_VERSION>MainActivity.GRADIENT_DRAWABLE_MIN_SDK){
				emptyLeftRL.setBackground(gd2);
			}else{
				emptyLeftRL.setBackgroundDrawable(gd2);
			}
		}
		
		// Fill first and grey second, mirroring the left half so that both fills meet at the
		// centre.
		rightBarLL.addView(filledRightRL,0);
		rightBarLL.addView(emptyRightRL,1);
		//end right		
		
		barLL.addView(leftBarLL, 0);
		barLL.addView(rightBarLL, 1);
		
		graphicalRL.addView(barLL);
		// Added after the bar, so RelativeLayout draws the image on top of it.
		graphicalRL.addView(ballIV);
		
		this.addView(graphicalRL,1);
	}

	
}
