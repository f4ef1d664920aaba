/*
 * Provides a collapsible card: a vertical LinearLayout with a title bar at index 0 and a content
 * area at index 1 that subclasses fill through getContentLayout. Tapping the title calls
 * applyTransition, which removes or re-adds the content area and flips isExpanded, while
 * expandContentView and collapseContentView force one state. A LayoutTransition slides the content
 * in from the left when it is added and out to the right when it is removed. The contentCode given
 * at construction picks the title text and whether the content area has a fixed or wrapping
 * height.
 */
package renmevio;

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

@SuppressLint("NewApi") 
public class ContentView extends LinearLayout {

	private RelativeLayout titleLayout;
	private RelativeLayout contentLayout;
	
	private TextView titleTV;
	
	protected RelativeLayout.LayoutParams lp;
	
	/**
	 * getDimension returns pixels, so these sizes are applied with COMPLEX_UNIT_PX.
	 */
	private float normal_font_size;
	private float small_font_size;
	private float big_font_size;
	
	protected LinearLayout fatherLayout;
	
	/**
	 * Starts true because the constructor adds the content layout; every add or remove of
	 * contentLayout must keep it in step.
	 */
	private boolean isExpanded; // is it expanded or collapsed?
	
	private Typeface titleFont;
	private Typeface contentFont;
	
	private GradientDrawable gd;
	
	private int titleHeight;
	private int contentWidth;
	private int contentHeight;
	
	private String title;
	private String extraInfo;
	
	/**
	 * Code 1 gives a fixed-height content area, while codes 5 and 6 change the title text.
	 */
	private int contentCode; 		// Every ContentView has a code depending on the kind of content it will contain
	
	public ContentView(Context context, LinearLayout father, String title, String extraInfo, int contentCode) { 
		super(context);
		
		// Fonts and sizes are loaded before createTitleLayout, which applies titleFont and
		// normal_font_size to the title.
		titleFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltex.otf");
		contentFont = Typeface.createFromAsset(context.getAssets(), "helvetica_neue_ltpro_ltcn.otf");
		
		normal_font_size = getResources().getDimension(R.dimen.prediction_screen_normal_font_size);
		small_font_size = getResources().getDimension(R.dimen.prediction_screen_small_font_size);
		big_font_size = getResources().getDimension(R.dimen.prediction_screen_large_font_size);
		
		this.setOrientation(VERTICAL);
		
		// Set before createTitleLayout, which reads title and contentCode to choose the title
		// text.
		fatherLayout = father;
		this.title = title;
		this.extraInfo = extraInfo;
		this.contentCode = contentCode;
		
		isExpanded = true;
		
		adjustContentViewLayoutParams();
		
		Log.d("trololoContentView", " title : " + title);
		
		createTitleLayout(context);
		createContentLayout(context);
		
		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.d("Edw mpanei??", " edw???");
				applyTransition();
			}
		});
		
		this.addView(titleLayout, 0);
		this.addView(contentLayout, 1);
		
		// Slide children in from the left and out to the right
		LayoutTransition transition = new LayoutTransition();
		// The animators have a null target; LayoutTransition points them at the child being added
		// or removed, which moves a full screen width.
		Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX", new float[] {-MainActivity.displayWidth, 0});
		Animator disappearAnim = ObjectAnimator.ofFloat(null, "translationX", new float[] {0, MainActivity.displayWidth});
		transition.setDuration(750);
		// 2 and 3 are LayoutTransition.APPEARING and DISAPPEARING, so these animators run on
		// children being added and removed, over 750 ms.
		transition.setAnimator(2, appearAnim);
		transition.setAnimator(3, disappearAnim);
		this.setLayoutTransition(transition);
		
		this.invalidate();
		
	}
	
	protected float getNormalFontSizeInPixels() {
		return normal_font_size;
	}
	
	protected float getSmallFontSizeInPixels() {
		return small_font_size;
	}
	
	protected float getBigFontSizeInPixels() {
		return big_font_size;
	}
	
	public String getTitleStr() {
		return title;
	}
	
	protected String getExtraInfoStr() {
		return extraInfo;
	}
	
	public void applyTransition() {
		
		if (!isExpanded) { // Should expand
			
			Log.d("Clicked", "foc  :  " + this.requestFocus());
			// Re-inserting at index 1 keeps the content below the title; the add plays the
			// appearing slide, and the removal below plays the disappearing one.
			this.addView(contentLayout, 1);
			hasUserExpanded = true;
			isExpanded = true;
			
		} else { // Should collapse
			
			this.removeView(contentLayout);
			isExpanded = false;
			hasUserExpanded = false;
		}
		
		// The father layout is invalidated too, because its size changes with this card's.
		fatherLayout.invalidate();
		contentLayout.invalidate();
		this.invalidate();
		
	}
	
	protected void collapseContentView() {
		
		// The guard skips the removal when the content is already detached; the flags are reset
		// either way.
		if ( isExpanded )
			this.removeView(contentLayout);
		isExpanded = false;
		hasUserExpanded = false;
		
	}
	
	public void expandContentView() {
		
		// Without this guard, a second add of contentLayout would throw IllegalStateException
		// because it already has this view as parent.
		if ( !isExpanded )
			this.addView(contentLayout, 1);
		isExpanded = true;
		hasUserExpanded = true;
	}
	
	protected boolean getIsExpanded() {
		return isExpanded;
	}
	
	private boolean hasUserExpanded = false;

	@SuppressLint("NewApi")
	private void adjustBackgroundDrawable() {
		gd = new GradientDrawable();
		gd.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
		gd.setStroke(1, Color.parseColor("#073A51"));
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			this.setBackground(gd);
		} else {
			this.setBackgroundDrawable(gd);
		}
	}
	
	protected int getContentWidth() {
		return contentWidth;
	}
	
	protected int getContentHeight() {
		// Subtracts the title share from adjustContentViewLayoutParams, e.g. 500 - 100 = 400.
		return contentHeight - titleHeight;
	}
	
	protected LinearLayout getFatherLayout() {
		return fatherLayout;
	}
	
	protected void updateTitle(String newTitle) {
		this.title = newTitle;
		// Here code 6 shows only "Your prediction", whereas createTitleLayout appends the title.
		if (contentCode == 5)
			titleTV.setText("Factors-" + title);
		else if (contentCode == 6)
			titleTV.setText("Your prediction");
		else
			titleTV.setText(title);
	}
	
	protected void updateExtraInfo(String newExtraInfo) {
		this.extraInfo = newExtraInfo;
	}
	
	protected RelativeLayout getTitleLayout() {
		return titleLayout;
	}
	
	protected RelativeLayout getContentLayout() {
		return contentLayout;
	}
	
	private void createTitleLayout(Context context) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// A local value: 40 dp in pixels, e.g. (int)(40*3+0.5) = 120 at density 3.0, so the field
		// of the same name is left unchanged.
		int titleHeight = (int) ((40) * scale + 0.5f);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
		
		GradientDrawable titleGd = new GradientDrawable();
		// The eight radii give x and y for the top-left, top-right, bottom-right and bottom-left
		// corners, so only the top is rounded; the content area rounds only the bottom, and
		// together they form one card.
		titleGd.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0 }); 
		titleGd.setStroke(1, Color.parseColor("#073A51"));
		titleGd.setColor(Color.parseColor("#11263E"));
		
		titleLayout = new RelativeLayout(context);
		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			titleLayout.setBackground(titleGd);
		} else {
			titleLayout.setBackgroundDrawable(titleGd);
		}
		
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setLayoutParams(titleParams);
		
		titleTV = new TextView(context);
		titleTV.setTypeface(titleFont);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);
		
		if (contentCode == 5)
			titleTV.setText("Factors-" + title);
		else if (contentCode == 6)
			titleTV.setText("Your prediction - " + title);
		else
			titleTV.setText(title);
		
		titleTV.setTextColor(Color.WHITE); 
		titleTV.setGravity(Gravity.CENTER);
		
		titleLayout.addView(titleTV);
		titleLayout.invalidate();
	}
	
	protected void createContentLayout(Context context) {
		
		contentLayout = new RelativeLayout(context);
		contentLayout.setGravity(Gravity.CENTER);
		
		GradientDrawable contentGd = new GradientDrawable();
		contentGd.setCornerRadii(new float[] { 0, 0, 0, 0, 15, 15, 15, 15 });
		contentGd.setStroke(1, Color.parseColor("#073A51"));
		contentGd.setColor(Color.WHITE);
				
		// Code 1 gets a fixed 200 dp height (400 px at density 2.0), and every other code wraps
		// its children.
		if ( contentCode == 1 ) {
			
			final float scale = context.getResources().getDisplayMetrics().density;
			int height = (int) ((200) * scale + 0.5f); // Fixed content height
			
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
			contentLayout.setLayoutParams(contentParams);
			
			if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
				contentLayout.setBackground(contentGd);
			} else {
				contentLayout.setBackgroundDrawable(contentGd);
			}
			
		} else {
			
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			contentLayout.setLayoutParams(contentParams);
			
			if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
				contentLayout.setBackground(contentGd);
			} else {
				contentLayout.setBackgroundDrawable(contentGd);
			}
			
		}
	}
	
	protected void adjustContentViewLayoutParams() {
		
		// Title height is a fifth of contentHeight, e.g. 500 gives 100.
		titleHeight = contentHeight/5;
		
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		this.invalidate();
	}
	
	protected void adjustOnExpandAndOnCollapseLayoutParams() {
		
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		
		this.invalidate();
		
	}
	
	public Typeface getTitleFont() {
		return titleFont;
	}
	
	/**
	 * Rows built by subclasses reuse this typeface instead of loading the asset again.
	 */
	public Typeface getContentFont() {
		return contentFont;
	}

}
