/*
 * Builds the shop screen, with one ShopDrawView row per credit package, and completes a purchase
 * when buyProduct is called, reporting the outcome in a long toast.
 */
package com.ixvotor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import billing.CreditsBilling;

import fenteTro.ShopDrawView;

import brideTra.TitleDV;

public class ShopActivity extends Activity {

	/**
	 * The product that buyProduct buys; ShopDrawView sets it from the tapped row.
	 */
	public static String inappid1;

	private LinearLayout shopLayoutFatherLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);

		//Main layout params
		shopLayoutFatherLL = (LinearLayout) findViewById(R.id.shopLayoutFatherLL);
		shopLayoutFatherLL.setWeightSum(10f);
		shopLayoutFatherLL.setBackgroundColor(Color.parseColor("#F4F4F4"));

		TitleDV title = new TitleDV(this, "Shop");
		ShopDrawView dv = new ShopDrawView(this);
		// One row for each credit package on sale.
		for (CreditsBilling.CreditPackage p : CreditsBilling.getCreditPackages()) {
			dv.createProductLineView(p.id, p.title, p.price);
		}

		//Drawview params
		shopLayoutFatherLL.addView(title, 0);
		shopLayoutFatherLL.addView(dv, 1);
	}

	/**
	 * Buys whatever inappid1 holds at the moment of the call; being static, it keeps the last
	 * value set, even across shop screens, so the row has to set it before this runs.
	 */
	public void buyProduct() {
		// Only a true result from CreditsBilling.purchase counts as completed; false gives the
		// failure toast.
		if (CreditsBilling.purchase(inappid1)) {
			Toast.makeText(this, "Thank you for your purchase!", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "The purchase was not completed.", Toast.LENGTH_LONG).show();
		}
	}

}
