/*
 * Shows the Mundial screen. The root LinearLayout of activity_mundial gets a #F4F4F4 background
 * and a weight sum of 10, then a TitleDV captioned "Mundial" at index 0 and a MundialMainDrawView
 * at index 1.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import belviNor.MundialMainDrawView;

import brideTra.TitleDV;

public class MundialActivity extends Activity{

	private LinearLayout fatherLL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mundial);
		
		fatherLL = (LinearLayout) findViewById(R.id.mundialFatherLL);
		fatherLL.setWeightSum(10);
		fatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));
		
		// first of all initialize and set the title
		TitleDV title = new TitleDV(this, "Mundial");
		
		// now create the main mundial drawview
		MundialMainDrawView mundial = new MundialMainDrawView(this);
		
		fatherLL.addView(title, 0);
		fatherLL.addView(mundial, 1);
	}
}
