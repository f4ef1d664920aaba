/*
 * Shows one team's profile: reads the team id from the Intent extras and places a
 * TeamProfileDrawView under a Team Profile title view, with an options menu from
 * R.menu.team_profile.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import evdeRen.TeamProfileDrawView;

import brideTra.TitleDV;

public class TeamProfileActivity extends Activity {

	private LinearLayout teamProfileFatherLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_profile);

		// Stays null when the Intent has no extras or no teamId key, and is passed to the draw
		// view as is.
		String teamId = null;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			teamId = b.getString("teamId");
		}

		//Main layout params
		teamProfileFatherLL = (LinearLayout) findViewById(R.id.teamProfileFatherLL);
		teamProfileFatherLL.setWeightSum(10f);
		teamProfileFatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));

		TitleDV title = new TitleDV(this, "Team Profile");
		TeamProfileDrawView dv = new TeamProfileDrawView(this, teamId);

		//Drawview params
		teamProfileFatherLL.addView(title, 0);
		teamProfileFatherLL.addView(dv, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_profile, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
