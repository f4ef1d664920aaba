/*
 * Builds the statistics screen: a title, a search bar and a container whose first entry, a
 * StatisticsScrollElement, animates into place. The same container is handed to that element and
 * to MySearchBar, so any view later added to it enters with the same transition.
 */
package com.ixvotor;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import welleLin.StatisticsScrollElement;

import zenbeBex.MySearchBar;

import brideTra.TitleDV;

@SuppressLint("NewApi")
public class StatisticsActivity extends Activity {

	private LinearLayout statisticsLayoutFatherLinearLayout;
	private LinearLayout statisticsFatherLinear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);

		//Layout main params
		statisticsLayoutFatherLinearLayout = (LinearLayout) findViewById(R.id.statisticsLayoutFatherLinearLayout);
		statisticsLayoutFatherLinearLayout.setWeightSum(11f);
		statisticsLayoutFatherLinearLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));

		statisticsFatherLinear = (LinearLayout) findViewById(R.id.statisticsFatherLinear);
		// Clears whatever the layout file put in the container before the transition is attached,
		// so the removal is not animated and the world map entry becomes child 0.
		statisticsFatherLinear.removeAllViews();
		statisticsFatherLinear.setBackgroundColor(Color.parseColor("#F0F0F0"));

		// New children slide in from the left edge of the screen
		LayoutTransition transition = new LayoutTransition();
		// The animator has no target of its own; LayoutTransition applies it to each appearing
		// view. Its start offset is MainActivity.displayWidth as read at this moment, and it ends
		// at the view's own place.
		Animator appearAnim = ObjectAnimator.ofFloat(null, "translationX", -MainActivity.displayWidth, 0);
		transition.setDuration(750);
		transition.setAnimator(LayoutTransition.APPEARING, appearAnim);
		statisticsFatherLinear.setLayoutTransition(transition);

		StatisticsScrollElement el = new StatisticsScrollElement(this, statisticsFatherLinear, "World Map", "", 1);
		statisticsFatherLinear.addView(el, 0);

		TitleDV titledv = new TitleDV(this, "Statistics");
		statisticsLayoutFatherLinearLayout.addView(titledv, 0);

		MySearchBar search = new MySearchBar(this, statisticsFatherLinear, "stats");
		statisticsLayoutFatherLinearLayout.addView(search, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.statistics, menu);
		return true;
	}

}
