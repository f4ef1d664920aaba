/*
 * Opens the calculator screen for one fixture. The "FixtureId" string extra is read from the
 * launching intent. A "Calculator" title bar and a CalvaNixDrawView built with that id are then
 * stacked in the root layout.
 */
package com.ixvotor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import calvaNix.CalvaNixDrawView;

import brideTra.TitleDV;

public class CalvaNixActivity extends Activity {

	private LinearLayout arbitrageCalcFatherLL;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout resource supplies the calvaNixFatherLL root that is looked up below.
		setContentView(R.layout.activity_arbitrage_calculator);
		
		
		/**Getting the FixtureId**/
		String fixtureIdStr = null;
		
		Intent intent = getIntent();  

		Bundle b =intent.getExtras();  
		
		// getExtras() returns null when the intent carries no extras; fixtureIdStr then stays null
		// and is passed to the draw view as is.
		if(b != null) {
			fixtureIdStr =(String) b.getString("FixtureId");

		} 

		
		//Main layout params
		arbitrageCalcFatherLL = (LinearLayout) findViewById(R.id.calvaNixFatherLL);
		
		arbitrageCalcFatherLL.setWeightSum(10f);
		arbitrageCalcFatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));
		
		//top bar context
		String titleTopBar = "Calculator";

		TitleDV title = new TitleDV(this, titleTopBar);
		CalvaNixDrawView calcDv = new CalvaNixDrawView(this, fixtureIdStr);
		
		//Drawview params
		arbitrageCalcFatherLL.addView(title, 0);
		arbitrageCalcFatherLL.addView(calcDv, 1);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.arbitrage_calculator, menu);
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
