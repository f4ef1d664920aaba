/*
 * Builds the venues screen: a title view over a MundialVenuesDrawView that draws its content with
 * an asset typeface and a pixel size from the dimension resources.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;

import quareVel.MundialVenuesDrawView;

import brideTra.TitleDV;

public class VenuesActivity extends Activity {

	private LinearLayout fatherLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venues);

		//Main layout params
		fatherLL = (LinearLayout) findViewById(R.id.mundialVenuesFatherLL);
		fatherLL.setWeightSum(10f);
		fatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));

		// The draw view gets the size in whole pixels: getDimension's scaled value with the
		// fraction cut, so 18.75 becomes 18.
		int normal_font_size = (int)getResources().getDimension(R.dimen.mundial_medium_font_size);
		Typeface contentFont = Typeface.createFromAsset(getAssets(), "helvetica_neue_ltpro_ltcn.otf");

		TitleDV title = new TitleDV(this, "Venues");
		MundialVenuesDrawView content = new MundialVenuesDrawView(this, contentFont, normal_font_size);

		//Drawview params
		fatherLL.addView(title, 0);
		fatherLL.addView(content, 1);
	}

}
