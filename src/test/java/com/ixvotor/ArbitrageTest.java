package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import calvaNix.AmountCalculatorLayout;
import calvaNix.CalculatorTeamsLayout;
import calvaNix.CalvaNixDrawView;

/**
 * Jobs 20-21: the arbitrage top list from Bet on the menu for a signed-in user, the premium gate
 * and the purchase, the calculator; on the backend stand-in (bookmakers' odds in its data set).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArbitrageTest {

	@Before
	public void reset() {
		MainActivity.badgesLexicon.clear();
	}

	@Test
	public void theCalculatorSplitsTheBetSoEveryOutcomePaysTheSame() throws Exception {
		// União Planalto - Clube Litoral: its best arbitrage is 1X2 at 3.06, 4.20 and 3.01 (11.47%).
		CalvaNixDrawView dv = shown(calculator("3110"));
		CalculatorTeamsLayout teams = (CalculatorTeamsLayout) dv.getChildAt(0);
		List<String> t = texts(teams);
		assertEquals(List.of("União Planalto", "Clube Litoral", "Brazil : Serie Nacional"), t.subList(1, 4));
		assertTrue(t.get(0), t.get(0).matches("\\d\\d/\\d\\d/\\d{4}"));
		AmountCalculatorLayout amount = (AmountCalculatorLayout) dv.getChildAt(1);
		assertEquals("11.47%", texts(amount).get(0));
		assertEquals("111.47", texts(amount).get(2));
		assertStakes(amount, 100, 11.47, 3.06, 4.20, 3.01);

		// A new amount is split again.
		EditText bet = find(amount, EditText.class).get(0);
		bet.setText("2500");
		assertStakes(amount, 2500, 11.47, 3.06, 4.20, 3.01);
		assertEquals("2,786.75", texts(amount).get(2));

		// The rows: each arbitrage with its bookmakers; the over/under ones in two columns.
		ListView rows = (ListView) amount.getChildAt(1);
		LivescoresTest.idle();
		assertEquals(List.of("1", "Bookie Alpha", "3.06", "X", "Bookie Gamma", "4.20", "2", "Bookie Beta", "3.01"),
				texts(rows.getChildAt(0)));
		int overUnder = 4;
		rows.setSelection(overUnder);
		LivescoresTest.idle();
		View row = rows.getChildAt(overUnder - rows.getFirstVisiblePosition());
		assertEquals(List.of("Over 2.5", "Bookie Gamma", "2.09"), texts(row).subList(0, 3));
		assertEquals(List.of("Under 2.5", "Bookie Beta", "2.09"), texts(row).subList(6, 9));
		// Tapping it splits the amount over its two outcomes, and later amounts too.
		rows.performItemClick(row, overUnder, overUnder);
		assertEquals(List.of("Over 2.5", "", "Under 2.5"), labels(amount));
		assertStakes(amount, 2500, 4.50, 2.09, 2.09);
		bet.setText("80");
		assertStakes(amount, 80, 4.50, 2.09, 2.09);
		rows.setSelection(0);
		LivescoresTest.idle();
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(List.of("1", "X", "2"), labels(amount));
		assertStakes(amount, 80, 11.47, 3.06, 4.20, 3.01);
	}

	// ---- helpers

	/** Starts the calculator as the top list does, with the match's FixtureId. */
	static CalvaNixActivity calculator(String fixtureId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalvaNixActivity.class);
		intent.putExtra("FixtureId", fixtureId);
		return Robolectric.buildActivity(CalvaNixActivity.class, intent).setup().get();
	}

	/** Waits until the match and the calculator have replaced the loader. */
	static CalvaNixDrawView shown(CalvaNixActivity a) throws Exception {
		CalvaNixDrawView dv = (CalvaNixDrawView) ((LinearLayout) a.findViewById(R.id.calvaNixFatherLL)).getChildAt(1);
		AppHost.runUntil(() -> dv.getChildAt(1) instanceof AmountCalculatorLayout, 30000);
		return dv;
	}

	/** The labels of the stakes: 1, X, 2 or Over 2.5, (none), Under 2.5. */
	private static List<String> labels(AmountCalculatorLayout amount) {
		List<String> t = texts(amount);
		int stakes = t.indexOf("Stakes");
		return t.subList(stakes + 1, stakes + 4);
	}

	/**
	 * The stakes shown add up to the amount, and each one times its odd pays the expected revenue,
	 * the amount plus the profit shown (to the cent).
	 */
	private static void assertStakes(AmountCalculatorLayout amount, int money, double profit, double... odds) throws Exception {
		List<String> t = texts(amount);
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

	static <T extends View> List<T> find(View v, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(v))
			out.add(type.cast(v));
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(find(((ViewGroup) v).getChildAt(i), type));
		return out;
	}

	/** The texts of the view's TextViews (and EditTexts), in drawing order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		for (TextView tv : find(v, TextView.class))
			out.add(tv.getText().toString());
		return out;
	}
}
