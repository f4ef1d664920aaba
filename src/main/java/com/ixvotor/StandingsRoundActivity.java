/*
 * Shows a league's rounds: takes the league id and the Mundial flag from the Intent extras and
 * puts a StandingsRoundsDrawView under a Rounds title view.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import PelviVan.StandingsRoundsDrawView;

import brideTra.TitleDV;

public class StandingsRoundActivity extends Activity {

	private LinearLayout standingsRoundsFatherLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_standings_round);

		// These stay null and false when the Intent carries no extras; getString also returns null
		// for a missing key, so the draw view can receive a null league id.
		String leagueId = null;
		boolean isMundial = false;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			leagueId = b.getString("leagueId");
			isMundial = b.getBoolean("isMundial");
		}

		//Main layout params
		standingsRoundsFatherLL = (LinearLayout) findViewById(R.id.standingsRoundsFatherLL);
		standingsRoundsFatherLL.setWeightSum(10f);
		standingsRoundsFatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));

		TitleDV title = new TitleDV(this, "Rounds");
		StandingsRoundsDrawView dv = new StandingsRoundsDrawView(this, leagueId, isMundial);

		//Drawview params
		standingsRoundsFatherLL.addView(title, 0);
		standingsRoundsFatherLL.addView(dv, 1);
	}

}
