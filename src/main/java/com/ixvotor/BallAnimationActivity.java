/*
 * Shows the ball animation screen. The root layout gets weight sum 10 and a light grey background,
 * a title bar reading "Main Menu" is put at index 0, and a BallAnimationDrawView is added to the
 * relative layout from the XML.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ballAnimation.BallAnimationDrawView;

import brideTra.TitleDV;

public class BallAnimationActivity extends Activity {

	LinearLayout ll;
	RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ball_animation);
		
		//Main layout params
		ll = (LinearLayout) findViewById(R.id.ballAnimationLL);
		ll.setWeightSum(10f);
		ll.setBackgroundColor(Color.parseColor("#F4F4F4"));
		
		rl = (RelativeLayout) findViewById(R.id.ballRelativeLayout);
		rl.setBackgroundColor(Color.parseColor("#F4F4F4"));
		

		

		//top title obj params
		String titleTopBar = "Main Menu";
		TitleDV title = new TitleDV(this, titleTopBar);
		
		
		ll.addView(title, 0);
		// Added without an index or layout params, so the relative layout's defaults decide where
		// the draw view sits.
		rl.addView(new BallAnimationDrawView(this));
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ball_animation, menu);
		return true;
	}
	
	@Override
	public void onResume() {
		// Only defers to Activity; nothing is restarted on resume.
		super.onResume();
	}

}
