/*
 * Builds the Prediction screen. A title bar and a MySearchBar go into the outer layout. The inner
 * mainLinearLayout is emptied of its XML children, given a LayoutTransition, and then filled with
 * a first ScrollElement entry. The search bar and the scroll element both receive mainLinearLayout
 * as a constructor argument.
 */
package com.ixvotor;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import zenbeBex.MySearchBar;

import renmevio.ScrollElement;

import brideTra.TitleDV;

@SuppressLint("NewApi")
public class AnimatedLayoutActivity extends Activity {
	
	private LinearLayout animatedLayoutFatherLinearLayout;
	private LinearLayout mainLinearLayout;
	private RelativeLayout scrollRel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animated_layout);
		
		//Layout main params
		animatedLayoutFatherLinearLayout = (LinearLayout) findViewById(R.id.animatedLayoutFatherLinearLayout);
		animatedLayoutFatherLinearLayout.setWeightSum(11f);
		animatedLayoutFatherLinearLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
		
		mainLinearLayout = (LinearLayout) findViewById(R.id.mainLinearLayout);
		mainLinearLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		
		scrollRel = (RelativeLayout) findViewById(R.id.scrollRelative);
		scrollRel.setBackgroundColor(Color.parseColor("#F0F0F0"));
		
		
		// Logs how many children the XML gave mainLinearLayout, before they are removed below.
		Log.d("MyElement", "@@@@@@@@@@Size of father : " + mainLinearLayout.getChildCount());
		
		// Clears the inflated children so the list holds only views added from code; the
		// background is set again afterwards.
		mainLinearLayout.removeAllViews();
		mainLinearLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
		
		
		/**SETTING ANIMATIONS**/
		
		LayoutTransition transition = new LayoutTransition();
		
		// New children slide in from the left edge of the screen
		Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX", -MainActivity.displayWidth, 0);
		
		// The 750 ms duration applies to every phase of the transition. Only the APPEARING
		// animator is replaced: it moves a child from minus the screen width to 0, for example
		// from -1080 to 0 px when MainActivity.displayWidth is 1080.
		transition.setDuration(750);
		transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
		// The transition has to be attached before the addView below, so that the first
		// ScrollElement already slides in.
		mainLinearLayout.setLayoutTransition(transition);
		
		
		/** CODING THE SUGGETION LIST WITH SCROLL**/
		
		ScrollElement el = new ScrollElement(this, mainLinearLayout, "World Map", "", 1);
		mainLinearLayout.addView(el, 0);
		
		
		TitleDV titledv = new TitleDV(this, "Prediction");
		// Indexes 0 and 1 place the title and the search bar ahead of any children the XML already
		// put in the outer layout.
		animatedLayoutFatherLinearLayout.addView(titledv, 0);
		
		MySearchBar search = new MySearchBar(this, mainLinearLayout, "prediction");
		animatedLayoutFatherLinearLayout.addView(search, 1);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.animated_layout, menu);
		return true;
	}

}
