/*
 * Shows the settings screen by putting a TitleDV captioned "Settings" at index 0 and a
 * MoreDrawView at index 1 into the root LinearLayout of activity_more. That layout is set to white
 * with a weight sum of 10.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import lanvaTix.MoreDrawView;

import brideTra.TitleDV;

public class MoreActivity extends Activity {

	private LinearLayout moreFatherLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more);

		// first of all set the parent linear layout
		// parameters
		moreFatherLL = (LinearLayout) findViewById(R.id.moreFatherLayoutLL);
		moreFatherLL.setWeightSum(10);
		moreFatherLL.setBackgroundColor(Color.WHITE);

		TitleDV title = new TitleDV(this, "Settings");

		MoreDrawView mdv = new MoreDrawView(this);
		moreFatherLL.addView(title, 0);
		moreFatherLL.addView(mdv, 1);
	}
}
