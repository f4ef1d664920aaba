/*
 * Drives the shop screen the way a user reaches it: a new account signs in and picks Shop on the
 * menu, and ShopActivity is built from the intent that choice returns. The rows helper collects
 * the package rows below the list title, and texts turns each row into its strings. The test
 * checks those rows, then clicks the second package and checks the unpaid answer: a toast, the
 * stored product id, and credits still at zero.
 */
package com.ixvotor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenteTro.ShopDrawView;

/**
 * The shop from Shop on the menu for a signed-in user: a row per credit package of the
 * billing stand-in; a purchase, which the stand-in answers unpaid, tells the user so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void theShopListsTheCreditPackagesAndAPurchaseIsAnsweredUnpaid() throws Exception {
		String name = AppHost.newAccount("secret1");
		Intent intent = AppHost.openSignedIn(name, "secret1", "Shop");
		// The menu choice must route to ShopActivity before the activity is built from that
		// intent.
		assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();

		List<View> rows = rows(shop);
		assertEquals(List.of("Shop"), AppHost.texts(((LinearLayout) shop.findViewById(R.id.shopLayoutFatherLL)).getChildAt(0)));
		assertEquals(List.of(
				List.of("500", "Credits for 0.99 EUR", ""),
				List.of("1000", "Credits for 1.99 EUR plus Bonus", "20%"),
				List.of("2000", "Credits for 3.99 EUR plus Bonus", "50%")), texts(rows));

		// Index 1 is the 1000-credit package, because rows leaves out the title.
		rows.get(1).performClick();
		assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());
		assertEquals("credits_1200", ShopActivity.inappid1);
		assertEquals(0, MainActivity.USER.getCredits());
	}

	/** The package rows, below the list's title. */
	private static List<View> rows(ShopActivity shop) {
		// Child 0 of the screen layout is the title row checked above, and child 1 is the
		// ShopDrawView, whose first child holds the list.
		ShopDrawView dv = (ShopDrawView) ((LinearLayout) shop.findViewById(R.id.shopLayoutFatherLL)).getChildAt(1);
		LinearLayout list = (LinearLayout) dv.getChildAt(0);
		assertEquals(List.of("CREDIT PACKAGES"), AppHost.texts(list.getChildAt(0)));
		List<View> out = new ArrayList<>();
		// Starts at 1 to skip the checked "CREDIT PACKAGES" title, so out[0] is the 500-credit
		// row.
		for (int i = 1; i < list.getChildCount(); i++)
			out.add(list.getChildAt(i));
		return out;
	}

	private static List<List<String>> texts(List<View> rows) {
		List<List<String>> out = new ArrayList<>();
		for (View r : rows)
			out.add(AppHost.texts(r));
		return out;
	}
}
