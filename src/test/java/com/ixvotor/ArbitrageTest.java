package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import albeDor.ArbitrageDrawView;
import calvaNix.AmountCalculatorLayout;
import calvaNix.CalculatorTeamsLayout;
import calvaNix.CalvaNixDrawView;

/**
 * The arbitrage top list from Bet on the menu for a signed-in user, the premium gate
 * and the purchase, the calculator; on the backend stand-in (bookmakers' odds in its data set).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArbitrageTest {

	@Before
	public void reset() {
		AppHost.resetStatics();
		ShadowAlertDialog.reset();
	}

	@Test
	public void betListsTheSureBetsAndARowBuysTheServiceWithCredits() throws Exception {
		String name = AppHost.newAccount("secret1");
		AppHost.grantCredits(name, 2000);
		ArbitrageActivity a = openBet(name);
		ListView list = topList(a);

		// Best profit first: União Planalto - Clube Litoral, 14 sure bets, the best 1X2 at 11.47%.
		assertEquals(List.of("União Planalto | Clube Litoral", "3Way Result", "+14", "11.47%"), AppHost.texts(list.getChildAt(0)));
		assertEquals(List.of("Dunmore United | Ashford Rovers", "3Way Result", "+10", "6.63%"), AppHost.texts(list.getChildAt(1)));
		double last = Double.MAX_VALUE;
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> row = AppHost.texts(list.getChildAt(i));
			assertTrue(row.toString(), row.get(2).matches("\\+\\d+"));
			double profit = Double.parseDouble(row.get(3).replace("%", ""));
			assertTrue(row.toString(), profit > 0 && profit <= last);
			last = profit;
		}

		// Without the premium service a row offers it; Buy with 2000 credits (enough) buys it, then the calculator.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to unlock our Premium Arbitrage for one month for 2000 Credits?", AppHost.message(offer));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.runUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 30000);
		Intent calculator = shadowOf(a).getNextStartedActivity();
		assertEquals(CalvaNixActivity.class.getName(), calculator.getComponent().getClassName());
		assertEquals("3110", calculator.getStringExtra("FixtureId"));
		JSONObject account = AppHost.account(name, "secret1");
		assertEquals(0, account.getInt("credits"));
		assertEquals("arbitrage", account.getJSONArray("userPremiumServicesList").getJSONObject(0).getString("service"));
	}

	@Test
	public void withTooFewCreditsBuyLeadsToTheShopAndNothingIsBought() throws Exception {
		String name = AppHost.newAccount("secret1");
		AppHost.grantCredits(name, 1999);
		ArbitrageActivity a = openBet(name);
		ListView list = topList(a);

		// Cancel: nothing.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.advance(1000);
		assertNull(shadowOf(a).getNextStartedActivity());

		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.advance(1000);
		AlertDialog tooFew = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You don't have enough credits to unlock this premium service. Do you want to add more Credits?",
				AppHost.message(tooFew));
		tooFew.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.advance(1000);
		assertEquals(ShopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		JSONObject account = AppHost.account(name, "secret1");
		assertEquals(1999, account.getInt("credits"));
		assertEquals(0, account.getJSONArray("userPremiumServicesList").length());
	}

	@Test
	public void withTheServiceARowOpensTheCalculatorWhichSplitsTheBetSoEveryOutcomePaysTheSame() throws Exception {
		// An account that holds the service (the test's own calls: credits granted, the service bought).
		String name = AppHost.newAccount("secret1");
		AppHost.grantCredits(name, 2000);
		AppHost.call("POST", "https://predictions.example/user/buyservice", "{\"service\":\"arbitrage\"}",
				"Username", name, "TempToken", AppHost.token(name, "secret1"));
		ArbitrageActivity top = openBet(name);
		ListView list = topList(top);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent intent = shadowOf(top).getNextStartedActivity();
		assertEquals(CalvaNixActivity.class.getName(), intent.getComponent().getClassName());

		// União Planalto - Clube Litoral: its best arbitrage is 1X2 at 3.06, 4.20 and 3.01 (11.47%).
		CalvaNixDrawView dv = shown(Robolectric.buildActivity(CalvaNixActivity.class, intent).setup().get());
		CalculatorTeamsLayout teams = (CalculatorTeamsLayout) dv.getChildAt(0);
		List<String> t = AppHost.texts(teams);
		assertEquals(List.of("União Planalto", "Clube Litoral", "Brazil : Serie Nacional"), t.subList(1, 4));
		assertTrue(t.get(0), t.get(0).matches("\\d\\d/\\d\\d/\\d{4}"));
		AmountCalculatorLayout amount = (AmountCalculatorLayout) dv.getChildAt(1);
		assertEquals("11.47%", AppHost.texts(amount).get(0));
		assertEquals("111.47", AppHost.texts(amount).get(2));
		assertStakes(amount, 100, 11.47, 3.06, 4.20, 3.01);

		// A new amount is split again.
		EditText bet = AppHost.find(amount, EditText.class).get(0);
		bet.setText("2500");
		assertStakes(amount, 2500, 11.47, 3.06, 4.20, 3.01);
		assertEquals("2,786.75", AppHost.texts(amount).get(2));

		// The rows: each arbitrage with its bookmakers, best first; an over/under one in the outer
		// columns only, also in a row scrolled into view in place of a 1X2 one.
		ListView rows = (ListView) amount.getChildAt(1);
		AppHost.advance(1000);
		assertEquals(List.of("1", "Bookie Alpha", "3.06", "X", "Bookie Gamma", "4.20", "2", "Bookie Beta", "3.01"),
				AppHost.texts(rows.getChildAt(0)));
		int overUnder = 9;
		for (int i = 1; i <= overUnder; i++) {
			rows.setSelection(i);
			AppHost.advance(100);
		}
		View row = rows.getChildAt(0);
		assertEquals(List.of("Over 2.5", "Bookie Gamma", "2.09", "", "", "", "Under 2.5", "Bookie Alpha", "1.96"),
				AppHost.texts(row));
		// Tapping it splits the amount over its two outcomes, and later amounts too.
		rows.performItemClick(row, overUnder, overUnder);
		assertEquals(List.of("Over 2.5", "", "Under 2.5"), labels(amount));
		assertStakes(amount, 2500, 1.15, 2.09, 1.96);
		bet.setText("80");
		assertStakes(amount, 80, 1.15, 2.09, 1.96);
		rows.setSelection(0);
		AppHost.advance(1000);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(List.of("1", "X", "2"), labels(amount));
		assertStakes(amount, 80, 11.47, 3.06, 4.20, 3.01);
		// An amount too long for a number keeps the last split, also when a row is tapped.
		bet.setText("12345678901");
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertStakes(amount, 80, 11.47, 3.06, 4.20, 3.01);
	}

	// ---- helpers

	/** Logs in from the menu and taps Bet; the top list's screen. */
	private static ArbitrageActivity openBet(String name) throws Exception {
		Intent intent = AppHost.openSignedIn(name, "secret1", "Bet");
		assertEquals(ArbitrageActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ArbitrageActivity.class, intent).setup().get();
	}

	/** Waits until the list has replaced the loader, and returns it with its rows laid out. */
	private static ListView topList(ArbitrageActivity a) throws Exception {
		ArbitrageDrawView dv = (ArbitrageDrawView) ((LinearLayout) a.findViewById(R.id.arbitrageTopListFatherLL)).getChildAt(1);
		AppHost.runUntil(() -> dv.getChildAt(1) instanceof ListView, 30000);
		AppHost.advance(1000);
		return (ListView) dv.getChildAt(1);
	}

	/** Waits until the match and the calculator have replaced the loader. */
	private static CalvaNixDrawView shown(CalvaNixActivity a) throws Exception {
		CalvaNixDrawView dv = (CalvaNixDrawView) ((LinearLayout) a.findViewById(R.id.calvaNixFatherLL)).getChildAt(1);
		AppHost.runUntil(() -> dv.getChildAt(1) instanceof AmountCalculatorLayout, 30000);
		return dv;
	}

	/** The labels of the stakes: 1, X, 2 or Over 2.5, (none), Under 2.5. */
	private static List<String> labels(AmountCalculatorLayout amount) {
		List<String> t = AppHost.texts(amount);
		int stakes = t.indexOf("Stakes");
		return t.subList(stakes + 1, stakes + 4);
	}

	/**
	 * The stakes shown add up to the amount, and each one times its odd pays the expected revenue,
	 * the amount plus the profit shown (to the cent).
	 */
	private static void assertStakes(AmountCalculatorLayout amount, int money, double profit, double... odds) throws Exception {
		List<String> t = AppHost.texts(amount);
		assertEquals(String.format("%.2f%%", profit), t.get(0));
		int stakes = t.indexOf("Stakes");
		List<String> shown = t.subList(stakes + 4, stakes + 7);
		List<Double> values = new ArrayList<>();
		for (String s : shown)
			if (!s.isEmpty())
				values.add(NumberFormat.getNumberInstance().parse(s).doubleValue());
		assertEquals(odds.length, values.size());
		if (odds.length == 2)
			assertEquals("", shown.get(1));
		double sum = 0;
		for (int i = 0; i < odds.length; i++) {
			sum += values.get(i);
			assertEquals(money * (1 + profit / 100), values.get(i) * odds[i], 0.005 * odds[i] + 0.00005 * money + 1e-6);
		}
		assertEquals(money, sum, 0.02);
	}
}
