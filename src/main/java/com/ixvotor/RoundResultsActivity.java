/*
 * Shows a round's results: reads which round it is, and whether it is the Mundial one, from the
 * Intent extras, then stacks a title view over a RoundResultsDrawView built from them.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import velmeTo.RoundResultsDrawView;

import brideTra.TitleDV;

public class RoundResultsActivity extends Activity {

	private LinearLayout roundResultsFatherLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_round_results);

		// These defaults hold when the Intent has no extras at all; with extras but a missing key,
		// getInt and getBoolean also give 0 and false.
		int roundIndex = 0;
		boolean isMundial = false;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			roundIndex = b.getInt("roundIndex");
			isMundial = b.getBoolean("isMundial");
		}

		//Main layout params
		roundResultsFatherLL = (LinearLayout) findViewById(R.id.roundResultsFatherLL);
		roundResultsFatherLL.setWeightSum(10f);
		roundResultsFatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));

		TitleDV title = new TitleDV(this, "Results");
		RoundResultsDrawView dv = new RoundResultsDrawView(this, roundIndex, isMundial);

		//Drawview params
		roundResultsFatherLL.addView(title, 0);
		roundResultsFatherLL.addView(dv, 1);
	}

}
