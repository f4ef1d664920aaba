package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account bar, the menu pieces and the More screen, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** The class name of the Activity that the tap started, or null. */
	private static String opened(Activity a) {
		// Taking the intent removes it from the queue, so each check sees only what the latest tap
		// started, and null means the tap started nothing.
		Intent intent = shadowOf(a).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void tappingTheAccountBarShowsTheDaysLeftOfEachService() throws Exception {
		// The returned account name is used below for logging in, as the Username header and in
		// the support mail text.
		String name = AppHost.newAccount("secret1");
		// The test's own calls: credits granted, the prediction service bought with them.
		AppHost.grantCredits(name, 2500);
		AppHost.call("POST", "https://service.example/user/buyservice", "{\"service\":\"prediction\"}",
				"Username", name, "TempToken", AppHost.token(name, "secret1"));

		MainActivity a = AppHost.startMenu();
		AppHost.logIn(a, name, "secret1");
		// The bar is the grandparent of the credits text, which matches only once the purchase has
		// been reflected in the balance.
		View bar = (View) AppHost.findText(a.getWindow().getDecorView(), "Credits:500").getParent().getParent();
		bar.performClick();
		// A service just bought shows 29 days left; arbitrage, never bought, shows 0.
		assertEquals("29", AppHost.text(a.getWindow().getDecorView(), R.id.unlockedFeaturesPredictionNumOfDaysTV));
		assertEquals("0", AppHost.text(a.getWindow().getDecorView(), R.id.unlockedFeaturesArbitrageNumOfDaysTV));
		// A second tap on the bar closes the panel, so its views leave the hierarchy.
		bar.performClick();
		assertNull(a.findViewById(R.id.unlockedFeaturesPredictionNumOfDaysTV));
	}

	@Test
	public void withoutUserThreePiecesAskToLogIn() throws Exception {
		MainActivity a = AppHost.startAsGuest();
		for (String piece : new String[] { "Predicts", "Bet", "Shop" }) {
			// Clearing earlier dialogs makes popup read this piece's dialog rather than the one
			// left by the previous piece.
			ShadowAlertDialog.reset();
			AppHost.tapPiece(a, piece);
			assertEquals(piece, "Log in to access the screen", AppHost.popup());
			assertNull(piece, opened(a));
		}
		AppHost.tapPiece(a, "Livescore");
		assertEquals(LivescoresActivity.class.getName(), opened(a));
		AppHost.tapPiece(a, "Stats");
		assertEquals(StatisticsActivity.class.getName(), opened(a));
		AppHost.tapPiece(a, "More");
		assertEquals(MoreActivity.class.getName(), opened(a));
		AppHost.tapPiece(a, "Leaderboard");
		// Leaderboard answers with a popup instead of a screen, even for a guest.
		assertEquals("We work overtime to make the Leaderboard! Be patient :(", AppHost.popup());
		assertNull(opened(a));
	}

	@Test
	public void aSignedInUserOpensPredictsBetAndShop() throws Exception {
		String name = AppHost.newAccount("secret1");
		MainActivity a = AppHost.startMenu();
		AppHost.logIn(a, name, "secret1");
		AppHost.tapPiece(a, "Predicts");
		assertEquals(AnimatedLayoutActivity.class.getName(), opened(a));
		AppHost.tapPiece(a, "Bet");
		assertEquals(ArbitrageActivity.class.getName(), opened(a));
		AppHost.tapPiece(a, "Shop");
		assertEquals(ShopActivity.class.getName(), opened(a));
	}

	@Test
	public void moreSharesHelpsFollowsAboutAndSignsOut() throws Exception {
		String name = AppHost.newAccount("secret1");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, AppHost.openSignedIn(name, "secret1", "More")).setup().get();

		more.findViewById(R.id.moreScreenTellFriendLL).performClick();
		// Sharing goes through a chooser, and the actual send intent is carried in its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());

		more.findViewById(R.id.moreScreenHelpLL).performClick();
		// The help mail is also wrapped in a chooser; its body carries the account's address,
		// built from the name.
		Intent mail = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getScheme());
		assertEquals("support@helpdesk.example", mail.getData().getSchemeSpecificPart());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(name + "@mail.example"));

		more.findViewById(R.id.moreScreenFollowTwitterLL).performClick();
		Intent twitter = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals("https://twitter.com/ExampleAccount", twitter.getDataString());

		more.findViewById(R.id.moreScreenAboutGTBLL).performClick();
		Activity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		assertNotNull(AppHost.findText(about.findViewById(R.id.aboutUsFatherLL), "About"));

		// Sign out asks first; "no" keeps the user.
		more.findViewById(R.id.moreScreenSignOutLL).performClick();
		assertEquals("Sign out", AppHost.popup());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work that the button posts, before the static sign-in
		// flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MainActivity.IS_USER_SIGNED_IN);
		more.findViewById(R.id.moreScreenSignOutLL).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.IS_USER_SIGNED_IN);
		assertNull(MainActivity.USER);
		// Sign-out writes an empty token instead of removing the key, since a removed key would
		// return the null default.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TEMP_TOKEN", null));

		// The intent that sign-out started is used to build a fresh MainActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		AppHost.runUntil(MainActivity::haveAllRequestReceived, 60000);
		// The clock is moved 3500 ms past the downloads so that the start's delayed steps have run
		// before the login screen is checked.
		AppHost.advance(3500);
		assertFalse(MainActivity.IS_USER_SIGNED_IN);
		assertNotNull(main.findViewById(R.id.loginScreenLayoutLoginWithEmailButtonLL));
		// The signed-out name no longer appears anywhere in the window.
		assertNull(AppHost.findText(main.getWindow().getDecorView(), name));
	}
}
