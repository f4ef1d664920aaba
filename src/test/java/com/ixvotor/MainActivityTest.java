package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ballAnimation.BallAnimationDrawView;
import brideTra.TitleDV;

/** The start screen and its four downloads from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsMenuAndFillsTheFourMaps() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The map checks below read static fields, which hold their data only once every request
		// has answered, so the test polls this flag for up to 60 s first.
		AppHost.runUntil(MainActivity::haveAllRequestReceived, 60000);

		LinearLayout ll = (LinearLayout) activity.findViewById(R.id.ballAnimationLL);
		TitleDV title = (TitleDV) ll.getChildAt(0);
		assertEquals("Main Menu", ((TextView) title.getChildAt(0)).getText().toString());
		RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.ballRelativeLayout);
		assertTrue(rl.getChildAt(0) instanceof BallAnimationDrawView);

		// competitionsMap is keyed by the country id held here, so England's "17" is the key that
		// gives the Premier Division below.
		assertEquals("17", MainActivity.countriesMap.get("England").getId());
		// A country without an active name is left out.
		assertFalse(MainActivity.countriesMap.containsKey("Nigeria"));
		assertEquals("Premier Division", MainActivity.competitionsMap.get("17").get(0).getCompetitionName());
		assertEquals(2, MainActivity.competitionsMap.get("263").size());
		assertEquals("england", MainActivity.standingsMappingMap.get("1204"));
		assertEquals("world", MainActivity.resultsMappingMap.get("1056").getCountry());
		assertTrue(MainActivity.competitionCountriesList.contains("Brazil"));
	}

	@Test
	public void withoutNetworkTheToastAsksToRetry() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the start see no connection before any download begins.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("No Internet Connection.. Please retry!", ShadowToast.getTextOfLatestToast());
		// Neither the title nor the menu is built.
		LinearLayout ll = (LinearLayout) activity.findViewById(R.id.ballAnimationLL);
		assertEquals(1, ll.getChildCount());
		RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.ballRelativeLayout);
		// On a networked start the ball animation view is this layout's first child; here nothing
		// is added.
		assertEquals(0, rl.getChildCount());
	}
}
