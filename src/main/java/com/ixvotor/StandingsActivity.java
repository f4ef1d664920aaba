package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import valraLin.StandingsDrawView;

import brideTra.TitleDV;

public class StandingsActivity extends Activity {

	private LinearLayout standingsFatherLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standings);

		String leagueId = null;
		String leagueName = null;
		String stageId = null;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			leagueId = b.getString("leagueIdStr");
			leagueName = b.getString("leagueNameStr");
			stageId = b.getString("stageIdStr");
		}

		//Main layout params
		standingsFatherLL = (LinearLayout) findViewById(R.id.standingsFatherLL);
		standingsFatherLL.setWeightSum(10f);
		standingsFatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));

		TitleDV title = new TitleDV(this, leagueName);
		StandingsDrawView dv = new StandingsDrawView(this, leagueId, stageId);

		//Drawview params
		standingsFatherLL.addView(title, 0);
		standingsFatherLL.addView(dv, 1);
	}

	/**
	 * Closes the screen; called by the standings' error dialog.
	 */
	public void goBack() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.standings, menu);
		return true;
	}

}
