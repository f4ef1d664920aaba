package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import PelviVan.StandingsRoundsDrawView;
import belviNor.FifaRankingCountrySlot;
import belviNor.FixturesContent;
import belviNor.MundialFactors;
import belviNor.MundialFactorsTableRow;
import belviNor.MundialMainDrawView;
import belviNor.MundialResultPiechartContentView;
import belviNor.StandingsContentLL;
import belviNor.StandingsGroupLL;
import belviNor.TopScorersSlot;
import quareVel.VenueSlot;
import renmevio.UIConstantValues;

/**
 * The World Cup screen (MundialActivity, which the host starts once the app's start has
 * downloaded MainActivity's maps) and its bottom bar: standings, fixtures, rounds, predictions and
 * More; then the rules they rest on. On the backend stand-in's data set: Group B's last two games
 * (Australia - Spain, Mexico - United States) are to come; its others finished days before it started.
 */
@RunWith(RobolectricTestRunner.class)
public class MundialTest {

	@Before
	public void reset() {
		AppHost.resetStatics();
		UIConstantValues.betslipGamesVector.clear();
	}

	@Test
	public void standingsShowATablePerGroupAndARowOpensTheTeamProfile() throws Exception {
		MundialActivity a = open();
		List<StandingsGroupLL> groups = groups(a);
		assertEquals(2, groups.size());
		// Group B: Spain (two wins), Australia, Mexico, United States; position, (flag), team, GP, GF, GA, PT
		assertEquals(Arrays.asList("1", "", "Spain", "2", "5", "1", "6"), row(groups.get(1), 1));
		assertEquals(Arrays.asList("4", "", "United States", "2", "0", "3", "0"), row(groups.get(1), 4));

		groups.get(1).getChildAt(1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TeamProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("605", next.getStringExtra("teamId"));
		TeamProfileActivity profile = Robolectric.buildActivity(TeamProfileActivity.class, next).setup().get();
		AppHost.waitFor(() -> AppHost.findText(profile.getWindow().getDecorView(), "Spain") != null);
	}

	@Test
	public void fixturesListTheGamesToComeWithFlagsAndAGameOpensHeadToHead() throws Exception {
		MundialActivity a = open();
		tab(a, "Fixtures");
		FixturesContent fixtures = (FixturesContent) page(a);
		AppHost.waitFor(() -> fixtures.getChildCount() == 2);
		View game = fixtures.getChildAt(0);
		assertEquals("Australia", AppHost.text(game, R.id.homeTeamTV));
		assertEquals("Spain", AppHost.text(game, R.id.awayTeamTV));
		assertTrue(AppHost.text(game, R.id.scoreScoreTV).matches("\\d\\d:\\d\\d"));
		assertTrue(AppHost.text(game, R.id.ScoreStatusTV).matches("\\d\\d/\\d\\d/\\d{4}"));
		assertEquals("Mexico", AppHost.text(fixtures.getChildAt(1), R.id.homeTeamTV));
		// Both flags downloaded and shown.
		AppHost.waitFor(() -> ((ImageView) game.findViewById(R.id.homeBadgeIV)).getDrawable() != null
				&& ((ImageView) game.findViewById(R.id.livescoresCountryViewCountryIV)).getDrawable() != null);

		game.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		AppHost.assertHeadToHead(next, "608", "605", "Australia", "Spain");
		Head2HeadActivity h2h = Robolectric.buildActivity(Head2HeadActivity.class, next).setup().get();
		ViewGroup dv = (ViewGroup) ((LinearLayout) h2h.findViewById(R.id.head2headFatherLL)).getChildAt(1);
		AppHost.waitFor(() -> dv.getChildCount() == 2 && dv.getChildAt(1) instanceof ScrollView);
	}

	@Test
	public void roundsListTheWorldCupsRoundsAndARoundOpensItsResults() throws Exception {
		MundialActivity a = open();
		tab(a, "Rounds");
		MundialMainDrawView main = main(a);
		StandingsRoundsDrawView rounds = (StandingsRoundsDrawView) ((ViewGroup) main.getChildAt(0)).getChildAt(0);
		AppHost.waitFor(() -> rounds.getChildCount() == 2 && rounds.getChildAt(1) instanceof ListView);
		AppHost.advance(1000);
		ListView list = (ListView) rounds.getChildAt(1);
		// Three matchdays, each with a game of both groups.
		assertEquals(3, list.getCount());
		assertEquals("1", AppHost.text(list.getChildAt(0), R.id.standingsRoundsDatesRoundTV));

		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(RoundResultsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("roundIndex", 0));
		assertTrue(next.getBooleanExtra("isMundial", false));
		RoundResultsActivity results = Robolectric.buildActivity(RoundResultsActivity.class, next).setup().get();
		AppHost.advance(500);
		List<String> games = new ArrayList<>();
		collectGames(results.findViewById(R.id.roundResultsFatherLL), games);
		games.sort(null);
		assertEquals(Arrays.asList("England 3-2 Brazil", "Japan 1-2 Nigeria", "Spain 3-1 Mexico", "United States 0-1 Australia"), games);
	}

	@Test
	public void predictionsFactorsSubmitAPieChartPerGameAndASliceGoesToTheBetslip() throws Exception {
		MundialActivity a = open();
		MundialFactors factors = predictions(a);
		List<MundialFactorsTableRow> rows = AppHost.find(factors, MundialFactorsTableRow.class);
		List<String> names = new ArrayList<>();
		for (MundialFactorsTableRow r : rows)
			names.add(((TextView) r.getChildAt(0)).getText().toString());
		names.sort(null);
		assertEquals(Arrays.asList("FIFA Ranking", "Form", "Goals", "Head to Head"), names);
		// A factor's name shows its description.
		AppHost.row(rows, "Form").getChildAt(0).performClick();
		assertNotNull(AppHost.findText(factors, "Form : Points won by each team in its last five games."));

		// No factor ticked: the home and away records only, and neither team has played its side's games.
		MundialResultPiechartContentView pie = submit(a, factors);
		assertEquals("Your prediction", AppHost.texts(pie).get(0));
		assertEquals("Australia V Spain", subtitle(pie).getText().toString());
		assertEquals(Arrays.asList("Draw :30.0", "Home :35.0", "Away :35.0"), labels(chart(pie)));

		tapSlice(a, chart(pie), 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Australia - Spain", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you want to add Away Win to your betslip?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.advance(100);
		assertEquals(1, UIConstantValues.betslipGamesVector.size());
		assertEquals("Australia", UIConstantValues.betslipGamesVector.get(0).getHomeTeam());
		assertEquals("Spain", UIConstantValues.betslipGamesVector.get(0).getAwayTeam());

		// The right arrow steps to the next game.
		View right = ((ViewGroup) subtitle(pie).getParent()).findViewWithTag("Right");
		AppHost.tap(a, right, right.getWidth() / 2f, right.getHeight() / 2f);
		assertEquals("Mexico V United States", subtitle(pie).getText().toString());
	}

	@Test
	public void moreOpensTopScorersTheFifaRankingAndTheVenuesWithTheirInfo() throws Exception {
		MundialActivity a = open();
		tab(a, "More");
		View more = page(a);

		more.findViewWithTag("Scorers").performClick();
		List<TopScorersSlot> scorers = topScorers(a);
		// (flag), player, goals, penalty goals
		assertEquals(Arrays.asList("", "Iker Martínez", "2", "0"), AppHost.cells(scorers.get(0)));
		AppHost.waitFor(() -> ((ImageView) scorers.get(0).getChildAt(0)).getDrawable() != null);

		more.findViewWithTag("Ranking").performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FifaRankingActivity.class.getName(), next.getComponent().getClassName());
		FifaRankingActivity ranking = Robolectric.buildActivity(FifaRankingActivity.class, next).setup().get();
		AppHost.waitFor(() -> !AppHost.find(ranking.findViewById(R.id.fifaRankingFatherLL), FifaRankingCountrySlot.class).isEmpty());
		List<FifaRankingCountrySlot> countries = AppHost.find(ranking.findViewById(R.id.fifaRankingFatherLL), FifaRankingCountrySlot.class);
		assertEquals(8, countries.size());
		// rank, (flag), country, points: by points
		assertEquals(Arrays.asList("1", "", "Brazil", "1834.67"), AppHost.cells(countries.get(0)));
		assertEquals(Arrays.asList("8", "", "Nigeria", "1541.08"), AppHost.cells(countries.get(7)));

		more.findViewWithTag("Venues").performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(VenuesActivity.class.getName(), next.getComponent().getClassName());
		VenuesActivity venues = Robolectric.buildActivity(VenuesActivity.class, next).setup().get();
		List<VenueSlot> slots = AppHost.find(venues.findViewById(R.id.mundialVenuesFatherLL), VenueSlot.class);
		assertEquals(12, slots.size());
		assertEquals("Arena Corinthians", ((TextView) slots.get(0).getChildAt(0)).getText().toString());
		// Its photo comes in under its name.
		AppHost.waitFor(() -> ((ImageView) slots.get(0).getChildAt(1)).getDrawable() != null);
		slots.get(0).performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals(Arrays.asList("Name : Arena Corinthians", "City : Sao Paulo", "Capacity : 61.606",
				"used by teams : Sport Club Corinthians Paulista"), AppHost.texts((View) info.findViewById(R.id.venuesInformationVenueName).getParent()));
	}

	// ---- the rules these rest on ----

	@Test
	public void aGroupsTableIsHeadedByTheLastTwoWordsOfItsLeague() throws Exception {
		// The standings service names the stages "World Cup Group A" and "World Cup Group B".
		List<StandingsGroupLL> groups = groups(open());
		assertEquals(Arrays.asList("Group A", "GP", "GF", "GA", "PT"), AppHost.texts(groups.get(0).getChildAt(0)));
		assertEquals(Arrays.asList("Group B", "GP", "GF", "GA", "PT"), AppHost.texts(groups.get(1).getChildAt(0)));
	}

	@Test
	public void theRankingFactorIsPostedAsPoints() throws Exception {
		// The predictor knows the FIFA ranking factor as "Points": ticked, it favours Spain (1803.10
		// points) over Australia (1563.71); unknown to it, the game would stay even (35.0 each).
		MundialActivity a = open();
		MundialFactors factors = predictions(a);
		AppHost.row(AppHost.find(factors, MundialFactorsTableRow.class), "FIFA Ranking").getChildAt(1).performClick();
		MundialResultPiechartContentView pie = submit(a, factors);
		assertEquals(Arrays.asList("Draw :29.3", "Home :34.1", "Away :36.6"), labels(chart(pie)));
	}

	@Test
	public void everyFactorOfferedCountsInThePrediction() throws Exception {
		// Ticking the last of the factors offered changes the first game's prediction.
		assertNotEquals(prediction(true), prediction(false));
	}

	@Test
	public void topScorersComeByGoalsThenFewerPenalties() throws Exception {
		MundialActivity a = open();
		tab(a, "More");
		page(a).findViewWithTag("Scorers").performClick();
		List<TopScorersSlot> scorers = topScorers(a);
		List<String> first = new ArrayList<>();
		for (int i = 0; i < 5; i++)
			first.add(AppHost.cells(scorers.get(i)).subList(1, 4).toString());
		assertEquals(Arrays.asList("[Iker Martínez, 2, 0]", "[James Barker, 2, 0]", "[Kelechi Adeyemi, 2, 0]",
				"[Alfie Sutton, 2, 2]", "[Vitor Lopes, 2, 2]"), first);
		for (int i = 1; i < scorers.size(); i++) {
			List<String> before = AppHost.cells(scorers.get(i - 1)), now = AppHost.cells(scorers.get(i));
			int goals = Integer.parseInt(now.get(2)), beforeGoals = Integer.parseInt(before.get(2));
			assertTrue(goals < beforeGoals || goals == beforeGoals && Integer.parseInt(now.get(3)) >= Integer.parseInt(before.get(3)));
		}
	}

	// ---- the app's start and the screen's views ----

	/** The app's start with its downloads, then MundialActivity as the host starts it. */
	private static MundialActivity open() throws Exception {
		AppHost.startApp();
		return Robolectric.buildActivity(MundialActivity.class).setup().get();
	}

	private static MundialMainDrawView main(Activity a) {
		return (MundialMainDrawView) ((ViewGroup) a.findViewById(R.id.mundialFatherLL)).getChildAt(1);
	}

	/** Taps a piece of the bottom bar (Standings, Fixtures, Rounds, Predictions, More). */
	private static void tab(Activity a, String tag) throws InterruptedException {
		main(a).findViewWithTag(tag).performClick();
		AppHost.advance(100);
	}

	/** The page in the scroll view above the bar. */
	private static View page(Activity a) {
		return ((ScrollView) main(a).getChildAt(0)).getChildAt(0);
	}

	/** The standings page's tables, once downloaded. */
	private static List<StandingsGroupLL> groups(Activity a) throws Exception {
		StandingsContentLL standings = (StandingsContentLL) page(a);
		AppHost.waitFor(() -> standings.getChildAt(0) instanceof StandingsGroupLL);
		return AppHost.find(standings, StandingsGroupLL.class);
	}

	/** A table's row: the texts of its cells, "" for the flag's. */
	private static List<String> row(StandingsGroupLL group, int index) {
		return AppHost.cells((ViewGroup) group.getChildAt(index));
	}

	/** The games under root (RoundResultsDrawView's game views) as "home score away". */
	private static void collectGames(View root, List<String> games) {
		if (root instanceof ViewGroup && root.findViewById(R.id.roundResultsGameViewHomeTeamTV) != null
				&& root.findViewById(R.id.roundResultsGameViewHomeTeamTV).getParent() == root) {
			games.add(AppHost.text(root, R.id.roundResultsGameViewHomeTeamTV) + " " + AppHost.text(root, R.id.roundResultsGameViewScoreTV)
					+ " " + AppHost.text(root, R.id.roundResultsGameViewAwayTeamTV));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				collectGames(((ViewGroup) root).getChildAt(i), games);
		}
	}

	/** The started MundialTopScorersActivity's rows, once downloaded. */
	private static List<TopScorersSlot> topScorers(Activity a) throws Exception {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MundialTopScorersActivity.class.getName(), next.getComponent().getClassName());
		MundialTopScorersActivity top = Robolectric.buildActivity(MundialTopScorersActivity.class, next).setup().get();
		View root = top.findViewById(R.id.mundialTopScorersFatherLL);
		AppHost.waitFor(() -> !AppHost.find(root, TopScorersSlot.class).isEmpty());
		return AppHost.find(root, TopScorersSlot.class);
	}

	/** The Predictions page, its factors downloaded. */
	private static MundialFactors predictions(Activity a) throws Exception {
		tab(a, "Predictions");
		MundialFactors factors = (MundialFactors) page(a);
		AppHost.waitFor(() -> AppHost.findText(factors, "Submit") != null);
		AppHost.advance(1500);
		return factors;
	}

	/** The first game's prediction with every factor offered ticked, or all but the last. */
	private static List<String> prediction(boolean last) throws Exception {
		MundialActivity a = open();
		MundialFactors factors = predictions(a);
		List<MundialFactorsTableRow> rows = AppHost.find(factors, MundialFactorsTableRow.class);
		for (int i = 0; i < rows.size() - (last ? 0 : 1); i++)
			rows.get(i).getChildAt(1).performClick();
		return labels(chart(submit(a, factors)));
	}

	/** Taps Submit and waits for the pie chart card, added above the factors. */
	private static MundialResultPiechartContentView submit(Activity a, MundialFactors factors) throws Exception {
		((View) AppHost.findText(factors, "Submit").getParent()).performClick();
		AppHost.waitFor(() -> !AppHost.find(factors, MundialResultPiechartContentView.class).isEmpty());
		AppHost.advance(1500);
		return AppHost.find(factors, MundialResultPiechartContentView.class).get(0);
	}

	/** The chart's subtitle: "home V away". */
	private static TextView subtitle(MundialResultPiechartContentView pie) {
		return AppHost.find(pie, TextView.class).get(1);
	}

	private static GraphicalView chart(MundialResultPiechartContentView pie) {
		return AppHost.find(pie, GraphicalView.class).get(0);
	}

	/** The slices' labels, in slice order. */
	private static List<String> labels(GraphicalView chart) throws Exception {
		CategorySeries series = series(chart);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < series.getItemCount(); i++)
			out.add(series.getCategory(i));
		return out;
	}

	private static CategorySeries series(GraphicalView chart) throws Exception {
		Field c = GraphicalView.class.getDeclaredField("chart");
		c.setAccessible(true);
		Object pie = c.get(chart);
		Field s = pie.getClass().getDeclaredField("series");
		s.setAccessible(true);
		return (CategorySeries) s.get(pie);
	}

	/** Taps the slice near the pie's centre, halfway through its angle (slices go clockwise from 3 o'clock). */
	private static void tapSlice(Activity a, GraphicalView chart, int slice) throws Exception {
		CategorySeries series = series(chart);
		double total = 0, start = 0;
		for (int i = 0; i < series.getItemCount(); i++)
			total += series.getValue(i);
		for (int i = 0; i < slice; i++)
			start += series.getValue(i) / total * 360;
		double mid = Math.toRadians(start + series.getValue(slice) / total * 180);
		float r = Math.min(chart.getWidth(), chart.getHeight()) * 0.1f;
		AppHost.tap(a, chart, chart.getWidth() / 2f + r * (float) Math.cos(mid), chart.getHeight() / 2f + r * (float) Math.sin(mid));
	}
}
