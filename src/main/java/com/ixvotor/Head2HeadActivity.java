/*
 * Shows the head-to-head screen for two teams. Their ids and names arrive as four string extras on
 * the launching intent. They are handed, with a false flag, to a Head2headDrawView placed under a
 * "Head To Head" title bar.
 */
package com.ixvotor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import welnoTra.Head2headDrawView;

import brideTra.TitleDV;

public class Head2HeadActivity extends Activity {

	private LinearLayout head2headFatherLL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head2_head);
		
		// Obtaining data directly from the intent

		String team1Id = null;
		String team2Id = null;
		String team1Name = null;
		String team2Name = null;
		
		Intent iin = getIntent();  

		Bundle b =iin.getExtras();  


		// All four values stay null when the intent has no extras, and any single key that is
		// absent also yields null.
		if(b != null) {
			team1Id = (String) b.getString("team1Id");
			team2Id = (String) b.getString("team2Id");
			team1Name = (String) b.getString("team1Name");
			team2Name = (String) b.getString("team2Name");
		} 
		
		
		/*INITIALIZATION*/
		//Main layout params
		head2headFatherLL = (LinearLayout) findViewById(R.id.head2headFatherLL);
		
		head2headFatherLL.setWeightSum(10f);
		head2headFatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));
		
		//top bar context
		String titleTopBar = "Head To Head";

		TitleDV title = new TitleDV(this, titleTopBar);
		// Argument order is team1Id, team2Id, team1Name, team2Name, matching the extra keys read
		// above; Head2headDrawView decides what the final false means.
		Head2headDrawView dv = new Head2headDrawView(this, team1Id, team2Id, team1Name, team2Name, false);
		
		//Drawview params
		head2headFatherLL.addView(title, 0);
		head2headFatherLL.addView(dv, 1);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.head2_head, menu);
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
