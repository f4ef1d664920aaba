/*
 * Opens a match's timeline: six strings from the Intent extras (the league, the match, and both
 * teams' ids and names) go unchanged into a single draw view shown under a Timeline title.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import drataVo.TimeLineLivestatsH2HCommentatiesDrawView;

import brideTra.TitleDV;

public class TimelineCommentariesActivity extends Activity {

	private LinearLayout timelineCommentariesFatherLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeline_commentaries);

		// Each stays null when the Intent carries no extras; with extras, any one missing key also
		// gives null on its own, so the draw view can get a mix of set and null values.
		String leagueId = null;
		String matchId = null;
		String team1Id = null;
		String team2Id = null;
		String team1Name = null;
		String team2Name = null;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			leagueId = b.getString("leagueId");
			matchId = b.getString("matchId");
			team1Id = b.getString("team1Id");
			team2Id = b.getString("team2Id");
			team1Name = b.getString("team1Name");
			team2Name = b.getString("team2Name");
		}

		//Main layout params
		timelineCommentariesFatherLayout = (LinearLayout) findViewById(R.id.timelineCommentariesFatherLayout);
		timelineCommentariesFatherLayout.setWeightSum(10f);
		timelineCommentariesFatherLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));

		TitleDV title = new TitleDV(this, "Timeline");
		TimeLineLivestatsH2HCommentatiesDrawView dv = new TimeLineLivestatsH2HCommentatiesDrawView(this,
				leagueId, matchId, team1Id, team2Id, team1Name, team2Name);

		//Drawview params
		timelineCommentariesFatherLayout.addView(title, 0);
		// The indexes fix the order: the title first at the top, the draw view below it.
		timelineCommentariesFatherLayout.addView(dv, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.timeline_commentaries, menu);
		// True keeps the menu shown.
		return true;
	}

}
