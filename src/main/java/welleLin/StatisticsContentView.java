package welleLin;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ixvotor.MainActivity;
import com.ixvotor.R;

/**
 * A collapsible card: a rounded title bar at child index 0 and a content area at index 1. Tapping
 * the title removes or re-adds the content area. Subclasses fill the area they get from
 * getContentLayout().
 */
@SuppressLint("NewApi")
public class StatisticsContentView extends LinearLayout {

	private Typeface titleFont;
	private Typeface contentFont;

	private float normal_font_size;
	private float small_font_size;
	private float big_font_size;

	private int contentHeight;
	private int contentWidth;
	private int titleHeight;

	// StatisticsScrollableContainer rectangle Gradient Background

	private GradientDrawable gd;

	// The titleLayout box

	private RelativeLayout titleLayout;
	private RelativeLayout contentLayout;

	// The text View in titleLayout box

	private TextView titleTV;

	// Most important items

	private String title, extraInfo;
	private int contentCode;

	private boolean isExpanded;

	protected RelativeLayout.LayoutParams lp;

	protected LinearLayout fatherLayout;

	/**
	 * Costruction flow 1. ContentView (fatherLayout, title etc) 2. Scroll
	 * Element's dimensions 3. Full Layout (titleLayout, contentLayout) 4.
	 * Scroll Element Transition Implementation
	 */

	public StatisticsContentView(Context context, LinearLayout father,
			String title, String extraInfo, int contentCode) {
		// The order below matters. createTitleLayout reads titleFont, normal_font_size, title and
		// contentCode, and createContentLayout reads contentCode, so all of them must be set
		// before either is called.
		super(context);

		/*
		 * ContentView's creation flow 1. Initialization fonts and sizes
		 * of fonts. 2. Adjust View's layout params 3. Create
		 * titleLayout 4. Create contentLayout
		 */

		// Step 1

		titleFont = Typeface.createFromAsset(context.getAssets(),
				"helvetica_neue_ltpro_ltex.otf");
		contentFont = Typeface.createFromAsset(context.getAssets(),
				"helvetica_neue_ltpro_ltcn.otf");

		normal_font_size = getResources().getDimension(
				R.dimen.prediction_screen_normal_font_size);
		small_font_size = getResources().getDimension(
				R.dimen.prediction_screen_small_font_size);
		big_font_size = getResources().getDimension(
				R.dimen.prediction_screen_large_font_size);

		// Initialization

		setOrientation(VERTICAL);

		fatherLayout = father;

		this.title = title;
		this.extraInfo = extraInfo;
		this.contentCode = contentCode;

		// The card starts expanded because contentLayout is added at index 1 below. isExpanded
		// must always match whether contentLayout is attached, or a toggle would add a view that
		// already has a parent, or remove one that is absent.
		this.isExpanded = true;

		// Step2

		adjustContentViewLayoutParams();

		// Code insertion for initializing Content View views (titleLayout and
		// contentLayout)

		Log.d("trololoContentView", " title : " + title);

		// ------------------Step3------------------

		createTitleLayout(context);

		// ------------------Step 4---------------

		createContentLayout(context);

		// Based visualization components inserted. Title Layout and content
		// layout

		titleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("Edw mpanei??", " edw???");
				applyTransition();
			}
		});

		// The title must stay at index 0, because applyTransition and expandContentView re-insert
		// the content at index 1, directly under the title.
		addView(titleLayout, 0);
		addView(contentLayout, 1);

		/* Adding content layout transition 'animation' */

		Log.d("Compatibility", " version : " + Build.VERSION.SDK_INT
				+ " mikrotero apo : 16");

		// Content slides in from the left edge and out past the right edge, one screen width
		// (MainActivity.displayWidth) each way, over 750 ms. The transition runs on every addView
		// or removeView of contentLayout.
		LayoutTransition transition = new LayoutTransition();
		// Add object's animator

		@SuppressWarnings("deprecation")
		// Appearing transition animation
		Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX",
				new float[] { -MainActivity.displayWidth, 0 });
		// Disappearing transition animation
		Animator disappearAnim = ObjectAnimator.ofFloat(null, "translationX",
				new float[] { 0, MainActivity.displayWidth });

		transition.setDuration(750);
		transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
		transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnim);
		setLayoutTransition(transition);

		invalidate();
	}

	/* The method returns contentsview's title */

	public String getTitleStr() {
		return title;
	}

	/* The method returns contentsview's extra info string */

	protected String getExtraInfoStr() {
		return extraInfo;
	}

	/**
	 * Toggles the content area. isExpanded is the only record of whether contentLayout is
	 * attached, so it is flipped together with each add or remove.
	 */
	public void applyTransition() {

		/* Call when user touches item's title to collapse or to expand item */

		if (!isExpanded) {
			addView(contentLayout, 1);
			isExpanded = true;
		}
		else {
			removeView(contentLayout);
			isExpanded = false;
		}

		// The card's height changes, so the parent list is redrawn as well as this view.
		fatherLayout.invalidate();
		invalidate();

	}

	/**
	 * Only ever expands. It does nothing to the views when the card is already expanded.
	 */
	public void expandContentView() {

		/* It is called from father element to expand the layout */

		if (!isExpanded)
			addView(contentLayout, 1);

		isExpanded = true;

		isExpanded = true;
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

	@SuppressLint("NewApi")
	private void adjustBackgroundDrawable() {

		gd = new GradientDrawable();
		// The eight radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left,
		// so all four corners get 15 px.
		gd.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
		gd.setStroke(1, Color.parseColor("#073A51"));

		setBackground(gd);

	}

	/* The method returns the father layout of classes */

	protected LinearLayout getFatherLayout() {
		return fatherLayout;
	}

	/* The method update the title of titleLayout */

	protected void updateTitle(String newTitle) {
		// This stores and shows the bare title. The "Factors-" or "Your prediction - " prefix for
		// codes 5 and 6 is not re-applied.
		title = newTitle;
		titleTV.setText(title);

	}

	/* Update value of extra information string */

	protected void updateExtraInfo(String newExtraInfo) {
		extraInfo = newExtraInfo;
	}

	private void createTitleLayout(Context context) {

		float scale = getContext().getResources().getDisplayMetrics().density;
		// Converts 40 dp to pixels, and the +0.5f rounds to nearest. At density 2.0 the bar is 80
		// px; at 1.5 it is 60 px.
		int titleLayoutHeight = (int) (40 * scale + 0.5f);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, titleLayoutHeight);

		titleLayout = new RelativeLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setLayoutParams(titleParams);

		GradientDrawable titleGd = new GradientDrawable();
		// Only the top corners are rounded, so the bar meets the content area, whose background
		// rounds only the bottom corners.
		titleGd.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0 });
		titleGd.setStroke(1, Color.parseColor("#073A51"));
		titleGd.setColor(Color.parseColor("#11263E"));

		if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
			titleLayout.setBackground(titleGd);
		}
		else
			titleLayout.setBackgroundDrawable(titleGd);

		/* titleTV view creation */

		titleTV = new TextView(context);

		titleTV.setTypeface(titleFont);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal_font_size);

		/*
		 * Content codes 5 and 6 get a prefix before the title
		 */

		if (contentCode == 5) {
			titleTV.setText("Factors-" + title);
		}
		else if (contentCode == 6) {
			titleTV.setText("Your prediction - " + title);
		}
		else
			titleTV.setText(title);

		titleTV.setTextColor(Color.WHITE);
		titleTV.setGravity(Gravity.CENTER);

		titleLayout.addView(titleTV);
		titleLayout.invalidate();
	}

	// Creates the content layout below the title

	protected void createContentLayout(Context context) {

		contentLayout = new RelativeLayout(context);

		GradientDrawable contentGd = new GradientDrawable();
		contentGd.setCornerRadii(new float[] { 0, 0, 0, 0, 15, 15, 15, 15 });
		contentGd.setStroke(1, Color.parseColor("#073A51"));
		contentGd.setColor(Color.WHITE);

		// Code 1 gets a fixed 200 dp content height (300 px at density 1.5). Every other code
		// wraps its content.
		if (contentCode == 1) {
			float scale = context.getResources().getDisplayMetrics().density;
			int height = (int) (200 * scale + 0.5f);

			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height);

			contentLayout.setLayoutParams(contentParams);

			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
				contentLayout.setBackground(contentGd);
			}
			else
				contentLayout.setBackgroundDrawable(contentGd);
		}
		else {
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			contentLayout.setLayoutParams(contentParams);

			Crashlytics.log(Log.ERROR, "Breadcrumb",
					" version  : "  + Build.VERSION.SDK_INT);

			if (MainActivity.CURRENT_SDK_VERSION > MainActivity.GRADIENT_DRAWABLE_MIN_SDK) {
				contentLayout.setBackground(contentGd);
			}
			else
				contentLayout.setBackgroundDrawable(contentGd);
		}

	}

	/* Get height and width for Layout Params variable in Subclasses */

	protected int getContentWidth() {
		return contentWidth;
	}

	/**
	 * titleHeight is contentHeight / 5 with integer division, so a contentHeight of 503 gives 100
	 * and this returns 403.
	 */
	protected int getContentHeight() {
		return contentHeight - titleHeight;
	}

	/* Get titleLayout and contentLayout Objects */

	protected RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	protected RelativeLayout getContentLayout() {
		return contentLayout;
	}

	/* Adjust Layout Params */

	protected void adjustContentViewLayoutParams() {

		titleHeight = contentHeight / 5;

		// Full width and wrap-content height, so the card shrinks to the title bar when
		// contentLayout is removed.
		lp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);

		invalidate();
	}

	/* Adjust new Layout parameters on Collapse and on Expand of StatisticsContentView */

	protected void adjustOnExpandAndOnCollapseLayoutParams() {

		lp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);

		invalidate();
	}

	/* Methods returns title and content fonts to subclasses (Table creation) */

	public Typeface getTitleFont() {
		return titleFont;
	}

	public Typeface getContentFont() {
		return contentFont;
	}

}
