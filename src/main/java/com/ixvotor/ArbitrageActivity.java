package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import albeDor.ArbitrageDrawView;

import brideTra.TitleDV;

public class ArbitrageActivity extends Activity {

	LinearLayout arbitrageFatherLL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arbitrage);
		
		//Main layout params
		arbitrageFatherLL = (LinearLayout) findViewById(R.id.arbitrageTopListFatherLL);
		
		// The children's layout weights are shared out of 10.
		arbitrageFatherLL.setWeightSum(10f);
		arbitrageFatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));
		
		//top bar context
		String titleTopBar = "Arbitrage";

		TitleDV title = new TitleDV(this, titleTopBar);
		ArbitrageDrawView dv = new ArbitrageDrawView(this);
		
		//Drawview params
		arbitrageFatherLL.addView(title, 0);
		// Explicit indices keep the title at 0 above the list at 1.
		arbitrageFatherLL.addView(dv, 1);
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.arbitrage, menu);
		return true;
	}

}
