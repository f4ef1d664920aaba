/*
 * Shows the betslip screen by adding a BetslipScreenDrawView into the relative layout inflated
 * from the XML. Unlike the other screens, it adds no title bar and sets no background or weight
 * sum.
 */
package com.ixvotor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.RelativeLayout;

import telviRex.BetslipScreenDrawView;

public class BetslipActivity extends Activity {

	private RelativeLayout rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betslip);
		
		rl = (RelativeLayout) findViewById(R.id.betslipBaseRelativeLayout);
		
		rl.addView(new BetslipScreenDrawView(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.betslip, menu);
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		
	}
	
}
