/*
 * Builds the About screen by taking the root layout from the XML, giving it weight sum 10 and a
 * white background, then adding a title bar reading "About" and an AboutDrawView.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import lanvaTix.AboutDrawView;

import brideTra.TitleDV;

public class AboutUsActivity extends Activity {

	private LinearLayout fatherLL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
		//Main layout params
		fatherLL = (LinearLayout) findViewById(R.id.aboutUsFatherLL);
		
		fatherLL.setWeightSum(10f);
		fatherLL.setBackgroundColor(Color.WHITE);
		
		//top bar context
		String titleTopBar = "About";

		TitleDV title = new TitleDV(this, titleTopBar);
		AboutDrawView aboutDV = new AboutDrawView(this);
		
		//Drawview params
		fatherLL.addView(title, 0);
		// Index 1 puts the content view right under the title added at index 0.
		fatherLL.addView(aboutDV, 1);
		
	}

}
