/*
 * Builds the FIFA ranking screen. It loads a font from the app assets and reads a font size from
 * the dimension resources, then stacks a title bar above a FifaRankingContent that receives both.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;

import belviNor.FifaRankingContent;

import brideTra.TitleDV;

public class FifaRankingActivity extends Activity {

	private LinearLayout fatherLL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fifa_ranking);
		
		//Main layout params
		fatherLL = (LinearLayout) findViewById(R.id.fifaRankingFatherLL);
		
		fatherLL.setWeightSum(10f);
		fatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));
		
		// getDimension returns pixels as a float scaled for the device density; the cast truncates
		// it, so 15.75 becomes 15.
		int normal_font_size = (int)getResources().getDimension(R.dimen.mundial_medium_font_size);

		Typeface contentFont = Typeface.createFromAsset(getAssets(), "helvetica_neue_ltpro_ltcn.otf");

	
		//top bar context
		String titleTopBar = "FIFA ranking";

		TitleDV title = new TitleDV(this, titleTopBar);
		FifaRankingContent fifa = new FifaRankingContent(this, contentFont, normal_font_size);
		
		//Drawview params
		fatherLL.addView(title, 0);
		fatherLL.addView(fifa, 1);
		
	}

}
