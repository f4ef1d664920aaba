/*
 * Shows live scores in a LivescoresDrawView placed under a "Livescores" title bar, which the draw
 * view also receives. Updates start with argument 1 in onResume and stop in onPause, so they run
 * only while the screen is in the foreground.
 */
package com.ixvotor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.LinearLayout;

import syreVo.LivescoresDrawView;

import brideTra.TitleDV;

@SuppressLint("NewApi")
public class LivescoresActivity extends Activity {
	
	/**
	 * Kept as a field so that onPause and onResume reach the draw view built in onCreate.
	 */
	LivescoresDrawView dv;
	private LinearLayout livescoresFatherRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livescores);
		
		TitleDV titledv = new TitleDV(this, "Livescores");
		livescoresFatherRL = (LinearLayout) findViewById(R.id.livescoresFatherLayout);
		livescoresFatherRL.setWeightSum(10f);
		livescoresFatherRL.setBackgroundColor(Color.parseColor("#F4F4F4"));
		
		dv = new LivescoresDrawView(this, titledv);
		
		livescoresFatherRL.addView(titledv, 0);
		livescoresFatherRL.addView(dv, 1);
		
		
	}

	@Override
    public void onPause() {
        super.onPause();  // Always call the superclass method first
        dv.stopUpdating();
 
    }
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("LIVESCORES", "-----ON RESUME!!!!");
		// onResume also runs right after onCreate, so the first update starts here.
		dv.startUpdating(1);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.livescores, menu);
		return true;
	}

}
