package belviNor;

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
import android.widget.TextView;

import com.ixvotor.MainActivity;
import com.ixvotor.R;

/**
 * 
 * This class represents the derived content of a MundialFactorsScrollElement Object
 * 
 */
public class MundialFactorsContentView extends LinearLayout  {

	/**
	 * the father LinearLayout object
	 */
	protected LinearLayout fatherLayout;

	/**
	 * the Id Code of the content
	 */
	private int contentCode;

	/**
	 * This Object is used to display the content as a layout
	 */
	private RelativeLayout contentLayout;

	/**
	 * This Object is used to display the title as a Layout
	 */
	private RelativeLayout titleLayout;

	/**
	 * This Object is used to display the title as a String
	 */
	private String title;

	/**
	 * This Object is used to display extra information
	 */
	private String extraInfo;

	private TextView titleTV;

	/**
	 * This Object is used to show the width of the content view
	 */
	private int contentWidth;

	/**
	 * This Object is used to show the height of the content view
	 */
	private int contentHeight;

	/**
	 * This Object is used to show the height of the title view
	 */
	private int titleHeight;

	protected RelativeLayout.LayoutParams lp;

	private GradientDrawable gd;
	
	private Typeface titleFont;
	
	private Typeface contentFont;

	private float normal_font_size;
	
	/**
	 * The small_font_size object is used to store the small font size
	 */
	private float small_font_size;
	
	private boolean isExpanded;
	
	/**
	 * Builds the title at index 0 and the content at index 1 and starts expanded. Clicking the
	 * title toggles the content.
	 */
	public MundialFactorsContentView(Context context, LinearLayout father, String title, String extraInfo, int contentCode) {
		super(context);

		titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");
		contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");

		normal_font_size = getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
		small_font_size = getResources().getDimension(R.dimen.prediction_screen_small_font_size);


		this.setOrientation(VERTICAL);		
		fatherLayout = father; 
		this.title = title;
		this.extraInfo = extraInfo;
		this.contentCode = contentCode;
		isExpanded = true;

		// contentHeight is never assigned, so it is still 0 here and titleHeight becomes 0/5 = 0.
		adjustContentViewLayoutParams();

		Log.d("trololoContentView", " title : " + title);

		createTitleLayout(context);
		createContentLayout(context);
		titleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d("Edw mpanei??", " edw???");
				applyTransition();
			}
		});

		// The content must stay at index 1 below the title; every later addView reinserts it
		// there.
		addView(titleLayout, 0);
		addView(contentLayout, 1);

		LayoutTransition transition = new LayoutTransition();
		// When the content is added it slides in from the left over the full display width, and on
		// removal it slides out to the right. Each animation lasts 1000 ms.
		Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX", new float[] { -MainActivity.displayWidth, 0 });
		Animator disappearAnim = ObjectAnimator.ofFloat(null, "translationX", new float[] { 0, MainActivity.displayWidth });
		transition.setDuration(1000);
		transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
		transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
		
		setLayoutTransition(transition);
		invalidate();		

	}

	protected float getNormalFontSizeInPixels(){
		return normal_font_size;
	}
	
	protected float getSmallFontSizeInPixels(){
		return small_font_size;
	}
	
	/**
	 * get the title as a String
	 */
	public String getTitleStr() {
		return title;
	}

	/**
	 * get the extra information as String
	 */
	protected String getExtraInfoStr() {
		return extraInfo;
	}

	
	private boolean hasUserExpanded = false;
			
	/**
	 * isExpanded must match whether contentLayout is a child. Adding it while it still has a
	 * parent throws IllegalStateException.
	 */
	public void applyTransition() {

		if(!isExpanded){
			Log.d("Clicked", "foc  :  " + this.requestFocus());

			addView(contentLayout, 1);
			hasUserExpanded = true;
			isExpanded = true;
		}
		else{
			removeView(contentLayout);
			isExpanded = false;
			hasUserExpanded = false;
		}
		
		fatherLayout.invalidate();
		contentLayout.invalidate();
		invalidate();
	}

	/**
	 * This method displayes the title view of the Objects and hides
	 * the information. This is useful for the expand/collapse operations
	 */
	protected void collapseContentView(){

		// The guard avoids removing a view that is not attached. Both flags are reset either way.
		if(isExpanded)
			removeView(contentLayout);

		isExpanded = false;
		hasUserExpanded = false;

	}

	/**
	 * This method expands the ListItem.
	 */
	public void expandContentView(){

		// The guard stops a second addView of contentLayout, which would throw because it already
		// has a parent.
		if(!isExpanded)
			addView(contentLayout, 1);

		isExpanded = true;
		hasUserExpanded = true;

	}

	/**
	 * This method returns a boolean object which indicates
	 * if the current view is expanded
	 */
	protected boolean getIsExpanded(){
		return isExpanded;
	}


	@SuppressLint("NewApi")
	private void adjustBackgroundDrawable(){

		gd = new GradientDrawable();
		// Radii come as x/y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners.
		gd.setCornerRadii(new float[]{15,15,15,15,15,15,15,15});
		gd.setStroke(1, Color.parseColor("#073A51"));

		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			setBackground(gd);
		else
			setBackgroundDrawable(gd);


	}

	protected LinearLayout getFatherLayout(){
		return fatherLayout;
	}

	/**
	 * The new text replaces the "Factors" or "Your prediction - " prefix set at creation.
	 */
	protected void updateTitle(String newTitle){
		title = newTitle;  
		titleTV.setText(title);
	}

	protected void updateExtraInfo(String newExtraInfo){
		extraInfo = newExtraInfo;
	}

	/**
	 * This method initializes all the appropriate layout parameters
	 * of the Title Layout of the Object
	 * @param context
	 */
	@SuppressLint("NewApi")
	private void createTitleLayout(Context context) {
			
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts 40 dp to pixels; the +0.5 rounds, so density 2.0 gives 80.5, which becomes 80
		// px.
		int titleHeight2 = (int) (40 * scale + 0.5f);
		
LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight2);
		GradientDrawable gd = new GradientDrawable();
		// Only the top corners are rounded, so the title meets the content's square top edge.
		gd.setCornerRadii(new float[]{15,15,15,15,0,0,0,0});
		gd.setStroke(1, Color.parseColor("#073A51"));
		gd.setColor(Color.parseColor("#11263E"));

		titleLayout = new RelativeLayout(context);
		if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
			titleLayout.setBackground(gd);
		else
			titleLayout.setBackgroundDrawable(gd);

					
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setLayoutParams(titleParams);

		titleTV = new TextView(context);
		titleTV.setTypeface(titleFont);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
		// Code 5 adds "Factors" with no separator, so an empty title shows just "Factors".
		if(contentCode == 5)
			titleTV.setText("Factors" + title);
		else if(contentCode == 6)
			titleTV.setText("Your prediction - " + title);
		else
			titleTV.setText(title);
		titleTV.setTextColor(Color.WHITE);
		titleTV.setGravity(Gravity.CENTER);

		titleLayout.addView(titleTV);

		titleLayout.invalidate();

	}

	@SuppressLint("NewApi")
	protected void createContentLayout(Context context) {

		contentLayout = new RelativeLayout(context);
		contentLayout.setGravity(Gravity.CENTER);

		GradientDrawable gd = new GradientDrawable();
		// Only the bottom corners are rounded, to close the shape under the title.
		gd.setCornerRadii(new float[]{0,0,0,0,15,15,15,15});
		gd.setStroke(1, Color.parseColor("#073A51"));
		gd.setColor(Color.WHITE);
		

		if(contentCode == 1){
			
			float scale = context.getResources().getDisplayMetrics().density;
			// Code 1 gets a fixed 200 dp height, so density 1.5 gives 300 px. Every other code
			// wraps its content.
			int height = (int) (200 * scale + 0.5f);
		
			LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);


			contentLayout.setLayoutParams(contentParams);

			if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
				contentLayout.setBackground(gd);
			else
				contentLayout.setBackgroundDrawable(gd);

		}
		else{
			
			LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			contentLayout.setLayoutParams(contentParams);
			
			if(MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK)
				contentLayout.setBackground(gd);
			else
				contentLayout.setBackgroundDrawable(gd);

		}

	}

	protected int getContentWidth(){
		return contentWidth;
	}

	protected int getContentHeight(){
		// With both fields 0, this returns 0.
		return contentHeight-titleHeight;
	}

	protected RelativeLayout getTitleLayout(){

		return titleLayout;
	}

	protected RelativeLayout getContentLayout(){
		return contentLayout;
	}

	/**
	 * This method adjusts the Layout Paramenters of the class Objects
	 */
	protected void adjustContentViewLayoutParams(){


		titleHeight = (contentHeight)/5;

		// RelativeLayout params, matching the RelativeLayout scroll element this view is added to.
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);		

		invalidate();
	}

	protected void adjustOnExpandAndOnCollapseLayoutParams(){


		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);		

		invalidate();
	}
	
	public Typeface getTitleFont(){
		return titleFont;
	}
	
	public Typeface getContentFont(){
		return contentFont;
	}

}
