package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.achartengine.GraphicalView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import lanbeTix.NextGameModel;
import lanbeTix.PredictionPiechartModel;
import renmevio.AvailableLeagueTableRow;
import renmevio.ContentView;
import renmevio.FactorsTableRow;
import renmevio.NextGamesTableRow;
import renmevio.ScrollElement;
import renmevio.UIConstantValues;
import telviRex.BetslipTableRow;
import zenbeBex.MySearchBar;

/**
 * The predictions screen from Predicts on the menu for a signed-in user (the world map,
 * the search bar, predict with its pie charts, premium factors, the betslip), on the backend
 * stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PredictionsTest {

	/** Card types (ScrollElement): world map, countries, leagues, next games, factors, pie chart. */
	private static final int MAP = 1, COUNTRIES = 2, LEAGUES = 3, GAMES = 4, FACTORS = 5, PIE = 6;

	/** The pie slices' colours (PiechartBuilder): Draw, Home, Away; Over (or Yes), Under (or No). */
	private static final int DRAW = Color.parseColor("#177a9c"), HOME = Color.parseColor("#2BD12B"), AWAY = Color.parseColor("#ed654f");

	/** The colour of the lock placeholder (prediction_screen_factor_lock). */
	private static final int LOCK = Color.parseColor("#b03a2e");

	@Before
	public void reset() {
		AppHost.resetStatics();
		UIConstantValues.betslipGamesVector.clear();
		ShadowAlertDialog.reset();
	}

	@Test
	public void aContinentListsItsCountriesACountryItsLeaguesALeagueItsGamesAndFactors() throws Exception {
		AnimatedLayoutActivity a = openPredicts(AppHost.newAccount("secret1"));
		LinearLayout cards = cards(a);
		assertEquals(1, cards.getChildCount());

		// Europe: of England and Spain, only England has competitions.
		tapMap(a, 0.45f, 0.15f);
		ScrollElement countries = card(a, COUNTRIES);
		assertEquals("EUROPE", title(countries));
		ListView list = AppHost.find(countries, ListView.class).get(0);
		AppHost.runUntil(() -> list.getChildCount() > 0, 20000);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(List.of("England", "Num of leagues : 1"), AppHost.texts(list.getChildAt(0)));
		AppHost.runUntil(() -> MainActivity.badgesLexicon.get("England") != null, 20000);
		// South America next: the same card lists Brazil.
		tapMap(a, 0.15f, 0.7f);
		AppHost.runUntil(() -> "SOUTH AMERICA".equals(title(countries)), 5000);
		AppHost.runUntil(() -> list.getChildCount() > 0, 20000);
		assertEquals(List.of("Brazil", "Num of leagues : 1"), AppHost.texts(list.getChildAt(0)));

		// Brazil lists its league, which adds its next games and its factors.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ScrollElement leagues = card(a, LEAGUES);
		assertEquals("Brazil", title(leagues));
		AvailableLeagueTableRow league = AppHost.find(leagues, AvailableLeagueTableRow.class).get(0);
		assertEquals(List.of("Serie Nacional"), AppHost.texts(league));
		league.performClick();
		List<NextGamesTableRow> games = gamesOf(a);
		List<NextGameModel> upcoming = upcoming("1310/8802");
		assertFalse(upcoming.isEmpty());
		assertEquals(upcoming.size(), games.size());
		for (int i = 0; i < games.size(); i++)
			assertEquals(List.of(shortName(upcoming.get(i).getHomeTeam()), "vs.", shortName(upcoming.get(i).getAwayTeam())),
					AppHost.texts(games.get(i)));
		assertEquals(Set.of("Teams' Rank", "Form", "Home/Away", "Goals", "Head to Head", "Injuries", "Odds"),
				new HashSet<>(factorNames(factorsOf(a))));
		assertEquals("Factors-Brazil-Serie Nacional", title(card(a, FACTORS)));

		// A game opens head-to-head for its two teams.
		NextGameModel game = upcoming.get(1);
		games.get(1).performClick();
		AppHost.assertHeadToHead(shadowOf(a).getNextStartedActivity(), game.getHomeId(), game.getAwayId(), game.getHomeTeam(),
				game.getAwayTeam());

		// A card's title collapses it and expands it again.
		ContentView gamesCard = card(a, GAMES).getContentView();
		gamesCard.getChildAt(0).performClick();
		assertEquals(1, gamesCard.getChildCount());
		gamesCard.getChildAt(0).performClick();
		assertEquals(2, gamesCard.getChildCount());
		assertEquals(games.size(), AppHost.find(gamesCard, NextGamesTableRow.class).size());
	}

	@Test
	public void searchingACountrySuggestsItWithItsFlagAndPickingItShowsItsLeagues() throws Exception {
		AnimatedLayoutActivity a = openPredicts(AppHost.newAccount("secret1"));
		MySearchBar search = AppHost.find(a.getWindow().getDecorView(), MySearchBar.class).get(0);
		search.requestFocus();
		shadowOf(a).setCurrentFocus(search);
		search.setText("en");
		AppHost.advance(200);
		assertTrue(search.isPopupShowing());
		assertEquals(1, search.getAdapter().getCount());
		assertEquals("England", search.getAdapter().getItem(0));
		ListView drop = dropDown(search);
		AppHost.runUntil(() -> drop.getChildCount() > 0, 5000);
		View line = drop.getChildAt(0);
		assertEquals(List.of("England"), AppHost.texts(line));
		ImageView flag = (ImageView) line.findViewById(R.id.searchBarSuggestionLineCountryFlagIV);
		AppHost.runUntil(() -> flag.getDrawable() != null, 20000);
		AppHost.runUntil(() -> MainActivity.badgesLexicon.get("England") != null, 20000);
		assertTrue(MainActivity.badgesLexicon.get("England").sameAs(((BitmapDrawable) flag.getDrawable()).getBitmap()));

		search.setText("B");
		AppHost.advance(200);
		assertEquals("Brazil", search.getAdapter().getItem(0));
		ListView drop2 = dropDown(search);
		AppHost.runUntil(() -> drop2.getChildCount() > 0, 5000);
		assertEquals(1, drop2.getChildCount());
		assertEquals(List.of("Brazil"), AppHost.texts(drop2.getChildAt(0)));
		drop2.performItemClick(drop2.getChildAt(0), 0, 0);
		assertEquals("Brazil", search.getText().toString());
		ScrollElement leagues = card(a, LEAGUES);
		assertEquals("Brazil", title(leagues));
		assertEquals(List.of("Serie Nacional"), AppHost.texts(AppHost.find(leagues, AvailableLeagueTableRow.class).get(0)));
	}

	@Test
	public void predictShowsAPieChartPerGameOfTheChosenBetType() throws Exception {
		AnimatedLayoutActivity a = openPredicts(AppHost.newAccount("secret1"));
		openLeague(a);
		List<FactorsTableRow> factors = factorsOf(a);
		tick(factors, "Form");
		tick(factors, "Goals");
		// Two steps right: Over/Under 2.5 Goals.
		ScrollElement factorsCard = card(a, FACTORS);
		View right = factorsCard.findViewWithTag("Right");
		tapView(a, right);
		tapView(a, right);
		assertNotNull(AppHost.findText(factorsCard, "Over/Under 2.5 Goals"));
		predict(a);

		ScrollElement pie = card(a, PIE);
		assertEquals(0, cards(a).indexOfChild(pie));
		List<NextGameModel> upcoming = upcoming("1204/8801");
		List<PredictionPiechartModel> expected = predicts("OverUnder", "{\"Form\":1,\"Goals\":1}");
		assertEquals(upcoming.size(), expected.size());
		assertNotNull(AppHost.findText(pie, "Your prediction"));
		for (int i = 0; i < expected.size(); i++) {
			PredictionPiechartModel m = expected.get(i);
			assertEquals(upcoming.get(i).getHomeTeam(), m.getHomeTeam());
			assertNotNull(AppHost.findText(pie, m.getHomeTeam() + " V " + m.getAwayTeam()));
			GraphicalView chart = AppHost.find(pie, GraphicalView.class).get(0);
			// Over and under slices sized by the reply's percentages, in their colours.
			Bitmap b = AppHost.draw(chart);
			double over = count(b, HOME), under = count(b, AWAY);
			assertEquals(Float.parseFloat(m.getOverPercentage()) / 100, over / (over + under), 0.02);
			// The pie's right arrow steps to the next game, from the last back to the first.
			tapView(a, pie.findViewWithTag("Right"));
		}
		assertNotNull(AppHost.findText(pie, expected.get(0).getHomeTeam() + " V " + expected.get(0).getAwayTeam()));
		tapView(a, pie.findViewWithTag("Left"));
		PredictionPiechartModel last = expected.get(expected.size() - 1);
		assertNotNull(AppHost.findText(pie, last.getHomeTeam() + " V " + last.getAwayTeam()));

		// Back to 3 Way Result with the left arrows: a new prediction replaces the charts of this card.
		View left = factorsCard.findViewWithTag("Left");
		tapView(a, left);
		tapView(a, left);
		assertNotNull(AppHost.findText(factorsCard, "3 Way Result"));
		predict(a);
		assertSame(pie, card(a, PIE));
		PredictionPiechartModel first = predicts("3Way", "{\"Form\":1,\"Goals\":1}").get(0);
		Bitmap b = AppHost.draw(AppHost.find(pie, GraphicalView.class).get(0));
		double draw = count(b, DRAW), home = count(b, HOME), away = count(b, AWAY);
		assertEquals(Float.parseFloat(first.getWinPer()) / 100, home / (draw + home + away), 0.02);
		assertEquals(Float.parseFloat(first.getDrawPer()) / 100, draw / (draw + home + away), 0.02);
	}

	@Test
	public void predictWithNoFactorTickedGetsNoChartButTheErrorPopup() throws Exception {
		AnimatedLayoutActivity a = openPredicts(AppHost.newAccount("secret1"));
		openLeague(a);
		View button = AppHost.findText(card(a, FACTORS), "Predict");
		((View) button.getParent()).performClick();
		AppHost.runUntil(() -> AppHost.popup() != null, 20000);
		assertEquals("Something wrong happened! Try again!", AppHost.popup());
		assertTrue(AppHost.find(cards(a), ScrollElement.class).stream().noneMatch(e -> e.getElementTypeCode() == PIE));
		assertTrue(((View) button.getParent()).isEnabled());
	}

	@Test
	public void premiumFactorsAreLockedAndBoughtWith2000Credits() throws Exception {
		String name = AppHost.newAccount("secret1");
		AppHost.grantCredits(name, 2000);
		AnimatedLayoutActivity a = openPredicts(name);
		openLeague(a);
		List<FactorsTableRow> factors = factorsOf(a);
		assertEquals(Set.of("Injuries", "Odds"), lockedNames(factors));

		// The lock offers the factors; Sure with 2000 credits buys the service and unlocks them.
		checkbox(AppHost.row(factors, "Injuries")).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to unlock our Premium Factors for one month for 2000 Credits?", AppHost.message(offer));
		press(offer, DialogInterface.BUTTON_POSITIVE);
		AppHost.runUntil(() -> lockedNames(factors).isEmpty(), 20000);
		JSONObject account = AppHost.account(name, "secret1");
		assertEquals(0, account.getInt("credits"));
		assertEquals("prediction", account.getJSONArray("userPremiumServicesList").getJSONObject(0).getString("service"));

		// Now a premium factor ticks and counts.
		tick(factors, "Injuries");
		predict(a);
		PredictionPiechartModel first = predicts(name, "3Way", "{\"Injuries\":1}").get(0);
		Bitmap b = AppHost.draw(AppHost.find(card(a, PIE), GraphicalView.class).get(0));
		double draw = count(b, DRAW), home = count(b, HOME), away = count(b, AWAY);
		assertEquals(Float.parseFloat(first.getWinPer()) / 100, home / (draw + home + away), 0.02);
	}

	@Test
	public void aLockedFactorDoesNotTickAndWithTooFewCreditsBuyOpensTheShop() throws Exception {
		String name = AppHost.newAccount("secret1");
		AppHost.grantCredits(name, 1999);
		AnimatedLayoutActivity a = openPredicts(name);
		openLeague(a);
		List<FactorsTableRow> factors = factorsOf(a);
		ImageView lock = checkbox(AppHost.row(factors, "Odds"));
		Bitmap locked = ((BitmapDrawable) lock.getDrawable()).getBitmap();

		// Another time: nothing; the factor stays locked and unticked.
		lock.performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertSame(locked, ((BitmapDrawable) lock.getDrawable()).getBitmap());
		assertEquals(0, (int) selected(AppHost.row(factors, "Odds")));

		// Sure with 1999 credits: too few, and Buy opens the shop; nothing is bought.
		lock.performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		AlertDialog tooFew = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You don't have enough credits to unlock this premium service. Do you want to add more Credits?",
				AppHost.message(tooFew));
		press(tooFew, DialogInterface.BUTTON_POSITIVE);
		assertEquals(ShopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Set.of("Injuries", "Odds"), lockedNames(factors));
		AppHost.advance(1000);
		JSONObject account = AppHost.account(name, "secret1");
		assertEquals(1999, account.getInt("credits"));
		assertEquals(0, account.getJSONArray("userPremiumServicesList").length());
	}

	@Test
	public void aTappedSliceAsksToAddItsOutcomeAndTheBetslipListsTheGamesAdded() throws Exception {
		AnimatedLayoutActivity a = openPredicts(AppHost.newAccount("secret1"));
		openLeague(a);
		tick(factorsOf(a), "Goals");
		predict(a);
		ScrollElement pie = card(a, PIE);
		List<PredictionPiechartModel> expected = predicts("3Way", "{\"Goals\":1}");
		String[] outcomes = { "Draw", "Home Win", "Away Win" };
		int[] colours = { DRAW, HOME, AWAY };

		// Each slice of the first game asks for its own outcome; Cancel adds nothing.
		for (int i = 0; i < 3; i++) {
			tapColour(a, AppHost.find(pie, GraphicalView.class).get(0), colours[i]);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(expected.get(0).getHomeTeam() + " - " + expected.get(0).getAwayTeam(), String.valueOf(shadowOf(ask).getTitle()));
			assertEquals("Do you want to add " + outcomes[i] + " to your betslip?", AppHost.message(ask));
			press(ask, DialogInterface.BUTTON_NEGATIVE);
		}
		assertTrue(UIConstantValues.betslipGamesVector.isEmpty());

		// OK adds the game with the tapped outcome: home on the first game, away on the second.
		tapColour(a, AppHost.find(pie, GraphicalView.class).get(0), HOME);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		tapView(a, pie.findViewWithTag("Right"));
		tapColour(a, AppHost.find(pie, GraphicalView.class).get(0), AWAY);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		List<MyBetslipGame> slip = UIConstantValues.betslipGamesVector;
		assertEquals(2, slip.size());
		assertEquals(List.of(expected.get(0).getHomeTeam(), expected.get(0).getAwayTeam(), "1"), fields(slip.get(0)));
		assertEquals(List.of(expected.get(1).getHomeTeam(), expected.get(1).getAwayTeam(), "2"), fields(slip.get(1)));

		// The host starts the betslip (no code starts it): a row per game added.
		BetslipActivity betslip = Robolectric.buildActivity(BetslipActivity.class).setup().get();
		List<BetslipTableRow> rows = AppHost.find(betslip.findViewById(R.id.betslipBaseRelativeLayout), BetslipTableRow.class);
		assertEquals(2, rows.size());
		for (int i = 0; i < 2; i++)
			assertEquals(List.of(expected.get(i).getHomeTeam() + " | " + expected.get(i).getAwayTeam()), AppHost.texts(rows.get(i)));
	}

	// ---- helpers

	/** Logs in from the menu and taps Predicts; the predictions screen (the host starts the Activity asked for). */
	private static AnimatedLayoutActivity openPredicts(String name) throws Exception {
		Intent intent = AppHost.openSignedIn(name, "secret1", "Predicts");
		assertEquals(AnimatedLayoutActivity.class.getName(), intent.getComponent().getClassName());
		// The host gives the new window the focus, as a phone does.
		AnimatedLayoutActivity a = Robolectric.buildActivity(AnimatedLayoutActivity.class, intent).setup().windowFocusChanged(true).get();
		AppHost.advance(1000);
		return a;
	}

	/** Europe on the map, England, Premier Division: its games and factors loaded. */
	private static void openLeague(AnimatedLayoutActivity a) throws Exception {
		tapMap(a, 0.45f, 0.15f);
		ListView list = AppHost.find(card(a, COUNTRIES), ListView.class).get(0);
		AppHost.runUntil(() -> list.getChildCount() > 0, 20000);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppHost.find(card(a, LEAGUES), AvailableLeagueTableRow.class).get(0).performClick();
		gamesOf(a);
		factorsOf(a);
	}

	/** The list of the search bar's drop-down (AutoCompleteTextView's popup). */
	private static ListView dropDown(MySearchBar search) throws Exception {
		Field popup = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
		popup.setAccessible(true);
		return ((android.widget.ListPopupWindow) popup.get(search)).getListView();
	}

	private static LinearLayout cards(Activity a) {
		return (LinearLayout) a.findViewById(R.id.mainLinearLayout);
	}

	/** The card (ScrollElement) of that type, the first from the top. */
	private static ScrollElement card(Activity a, int type) {
		LinearLayout cards = cards(a);
		for (int i = 0; i < cards.getChildCount(); i++)
			if (((ScrollElement) cards.getChildAt(i)).getElementTypeCode() == type)
				return (ScrollElement) cards.getChildAt(i);
		throw new AssertionError("no card of type " + type);
	}

	private static String title(ScrollElement card) {
		return AppHost.texts(card.getContentView().getChildAt(0)).get(0);
	}

	/** The next games' rows once they came (the card comes 0.5 s after the league's tap). */
	private static List<NextGamesTableRow> gamesOf(Activity a) throws Exception {
		AppHost.advance(600);
		ScrollElement c = card(a, GAMES);
		AppHost.runUntil(() -> !AppHost.find(c, NextGamesTableRow.class).isEmpty(), 20000);
		return AppHost.find(c, NextGamesTableRow.class);
	}

	/** The factors' rows once they came (the card comes 2.5 s after the league's tap). */
	private static List<FactorsTableRow> factorsOf(Activity a) throws Exception {
		AppHost.advance(2000);
		ScrollElement c = card(a, FACTORS);
		AppHost.runUntil(() -> !AppHost.find(c, FactorsTableRow.class).isEmpty(), 20000);
		return AppHost.find(c, FactorsTableRow.class);
	}

	private static List<String> factorNames(List<FactorsTableRow> rows) {
		List<String> out = new ArrayList<>();
		for (FactorsTableRow r : rows)
			out.add(((TextView) r.getChildAt(0)).getText().toString());
		return out;
	}

	private static ImageView checkbox(FactorsTableRow row) {
		return (ImageView) row.getChildAt(1);
	}

	/** The factors whose box shows the lock. */
	private static Set<String> lockedNames(List<FactorsTableRow> rows) {
		Set<String> out = new HashSet<>();
		for (FactorsTableRow r : rows) {
			Bitmap b = ((BitmapDrawable) checkbox(r).getDrawable()).getBitmap();
			if (b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == LOCK)
				out.add(((TextView) r.getChildAt(0)).getText().toString());
		}
		return out;
	}

	private static void tick(List<FactorsTableRow> rows, String name) throws Exception {
		checkbox(AppHost.row(rows, name)).performClick();
		assertEquals(name, 1, (int) selected(AppHost.row(rows, name)));
	}

	private static Integer selected(FactorsTableRow row) throws Exception {
		java.lang.reflect.Method m = FactorsTableRow.class.getDeclaredMethod("getIsSelectedAsInt");
		m.setAccessible(true);
		return (Integer) m.invoke(row);
	}

	/** Taps Predict and waits for the pie chart card. */
	private static void predict(Activity a) throws Exception {
		View button = (View) AppHost.findText(card(a, FACTORS), "Predict").getParent();
		button.performClick();
		AppHost.runUntil(() -> button.isEnabled(), 30000);
		AppHost.advance(800);
		assertNotEquals("Something wrong happened! Try again!", AppHost.popup());
	}

	/** Taps the map at that fraction of the area WorldmapContentView tests (the display's width, a third of its height). */
	private static void tapMap(Activity a, float fx, float fy) throws Exception {
		ScrollElement map = card(a, MAP);
		show(a, map);
		ImageView img = AppHost.find(map.getContentView(), ImageView.class).get(0);
		AppHost.tap(a, img, fx * MainActivity.displayWidth, fy * MainActivity.displayHeight / 3);
		AppHost.advance(600);
	}

	/** Taps the middle of the view, scrolled into sight. */
	private static void tapView(Activity a, View v) throws Exception {
		show(a, v);
		AppHost.tap(a, v, v.getWidth() / 2f, v.getHeight() / 2f);
		AppHost.advance(100);
	}

	/** Taps the chart at a point drawn in that colour, away from the slice's edges. */
	private static void tapColour(Activity a, GraphicalView chart, int colour) throws Exception {
		show(a, chart);
		Bitmap b = AppHost.draw(chart);
		for (int y = 6; y < b.getHeight() - 6; y += 3)
			for (int x = 6; x < b.getWidth() - 6; x += 3)
				if (b.getPixel(x, y) == colour && b.getPixel(x - 6, y) == colour && b.getPixel(x + 6, y) == colour
						&& b.getPixel(x, y - 6) == colour && b.getPixel(x, y + 6) == colour) {
					AppHost.tap(a, chart, x, y);
					AppHost.advance(100);
					return;
				}
		throw new AssertionError("no slice of that colour");
	}

	/** Scrolls the cards, as a finger would, to bring the view to the top. */
	private static void show(Activity a, View v) {
		LinearLayout cards = cards(a);
		int top = 0;
		for (View p = v; p != cards; p = (View) p.getParent())
			top += p.getTop();
		((ScrollView) cards.getParent()).scrollTo(0, top);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static int count(Bitmap b, int colour) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == colour)
					n++;
		return n;
	}

	/** A team's name as a next games row shows it: over 10 letters, its first 10 and "..". */
	private static String shortName(String team) {
		return team.length() > 10 ? team.substring(0, 10) + ".." : team;
	}

	/** Presses the dialog's button; its listener runs from the main looper. */
	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A betslip game's teams and its outcome (0 draw, 1 home, 2 away). */
	private static List<String> fields(MyBetslipGame g) throws Exception {
		Field outcome = MyBetslipGame.class.getDeclaredField("outcome");
		outcome.setAccessible(true);
		return List.of(g.getHomeTeam(), g.getAwayTeam(), (String) outcome.get(g));
	}

	// The test's own calls to the backend stand-in.

	private static List<NextGameModel> upcoming(String league) throws Exception {
		return Arrays.asList(new Gson().fromJson(AppHost.call("GET", "https://service.example/restful/nextgames/" + league, null),
				NextGameModel[].class));
	}

	/** The stand-in's predictions for Premier Division with those factors, for a new user (no premium service). */
	private static List<PredictionPiechartModel> predicts(String market, String factors) throws Exception {
		return predicts(AppHost.newAccount("secret1"), market, factors);
	}

	private static List<PredictionPiechartModel> predicts(String name, String market, String factors) throws Exception {
		return Arrays.asList(new Gson().fromJson(AppHost.call("POST", "https://service-two.example/user/predicts/" + market
				+ "/1204/8801", factors, "Username", name, "TempToken", AppHost.token(name, "secret1")),
				PredictionPiechartModel[].class));
	}
}
