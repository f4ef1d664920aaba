package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import zenbeBex.MySearchBar;

/**
 * Statistics from the main menu's Stats piece (world map, countries, leagues, search),
 * standings, rounds and round results, the team profile; then the rules they rest on. On the backend
 * stand-in's data set: the figures below are those of its games that finished days before it started.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	/** Where StatisticsWorldMap tests a touch, in shares of its map's width and height. */
	private static final float[] EUROPE = { 1 / 3f + 1 / 8f, 0.16f };
	private static final float[] SOUTH_AMERICA = { 1 / 6f, 2 / 3f };

	@Before
	public void newGuest() {
		AppHost.resetStatics();
	}

	@Test
	public void worldMapCountriesLeaguesAndSearchOpenStandings() throws Exception {
		StatisticsActivity stats = openStatistics();
		LinearLayout cards = (LinearLayout) stats.findViewById(R.id.statisticsFatherLinear);
		assertEquals("World Map", title(cards.getChildAt(0)));

		tapContinent(stats, cards, EUROPE);
		assertEquals(2, cards.getChildCount());
		assertEquals("EUROPE", title(cards.getChildAt(0)));
		// Spain is in Europe too, but has no competitions.
		ListView countries = (ListView) content(cards.getChildAt(0)).getChildAt(0);
		assertEquals(1, countries.getCount());
		View england = countries.getChildAt(0);
		assertEquals("England", AppHost.text(england, R.id.livescoresCountryViewCountryNameTV));
		assertEquals("Num of leagues : 1", AppHost.text(england, R.id.livescoresCountryViewNumOfLeaguesTV));

		countries.performItemClick(england, 0, countries.getItemIdAtPosition(0));
		AppHost.waitFor(() -> cards.getChildCount() == 3);
		assertEquals("England", title(cards.getChildAt(0)));
		TableLayout leagues = (TableLayout) content(cards.getChildAt(0)).getChildAt(0);
		assertEquals(1, leagues.getChildCount());
		assertEquals("Premier Division", ((TextView) ((ViewGroup) leagues.getChildAt(0)).getChildAt(0)).getText().toString());

		// The search bar: a country's first letters, its suggestion, and the leagues card refilled.
		MySearchBar search = (MySearchBar) ((ViewGroup) stats.findViewById(R.id.statisticsLayoutFatherLinearLayout)).getChildAt(1);
		AppHost.tap(stats, search, search.getWidth() / 2f, search.getHeight() / 2f);
		assertTrue(search.isFocused());
		// The host keeps the activity's focused view apart from the window's: tell it.
		shadowOf(stats).setCurrentFocus(search);
		search.setText("bra");
		AppHost.waitFor(() -> search.getAdapter().getCount() == 1);
		// The host never makes its windows visible, and AutoCompleteTextView drops its list down
		// only in a visible window: it is shown here as a device would show it.
		search.showDropDown();
		ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
		AppHost.waitFor(() -> suggestions.getChildCount() == 1);
		assertEquals("Brazil", AppHost.text(suggestions.getChildAt(0), R.id.searchBarSuggestionLineCountryTV));
		suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0));
		AppHost.advance(1000);
		assertEquals(3, cards.getChildCount());
		assertEquals("Brazil", title(cards.getChildAt(0)));
		assertEquals("Serie Nacional", ((TextView) ((ViewGroup) leagues.getChildAt(0)).getChildAt(0)).getText().toString());

		leagues.getChildAt(0).performClick();
		Intent standings = shadowOf(stats).getNextStartedActivity();
		assertEquals(StandingsActivity.class.getName(), standings.getComponent().getClassName());
		assertEquals("1310", standings.getStringExtra("leagueIdStr"));
		assertEquals("Serie Nacional", standings.getStringExtra("leagueNameStr"));
		assertEquals("8802", standings.getStringExtra("stageIdStr"));
	}

	@Test
	public void standingsThenRoundsThenARoundsResultsByDate() throws Exception {
		StandingsActivity standings = openStandings(EUROPE, "England", "Premier Division");
		ViewGroup dv = (ViewGroup) ((ViewGroup) standings.findViewById(R.id.standingsFatherLL)).getChildAt(1);
		assertEquals(Arrays.asList("", "GP", "GF", "GA", "PT"), AppHost.cells((ViewGroup) dv.getChildAt(0)));
		TableLayout table = table(standings);
		assertEquals(6, table.getChildCount());
		// position, (badge), team, GP, GF, GA, PT
		assertEquals(Arrays.asList("5", "", "Ashford Rovers", "6", "8", "10", "4"), AppHost.cells((ViewGroup) table.getChildAt(4)));
		assertEquals(Arrays.asList("6", "", "Fenwick Albion", "5", "3", "12", "3"), AppHost.cells((ViewGroup) table.getChildAt(5)));
		for (int i = 1; i < 6; i++) {
			assertTrue(points(table, i - 1) >= points(table, i));
		}

		ViewGroup footer = (ViewGroup) dv.getChildAt(2);
		TextView results = (TextView) footer.getChildAt(1);
		assertEquals("Results", results.getText().toString());
		AppHost.tap(standings, results, results.getWidth() / 2f, results.getHeight() / 2f);
		Intent next = shadowOf(standings).getNextStartedActivity();
		assertEquals("1204", next.getStringExtra("leagueId"));
		StandingsRoundActivity rounds = Robolectric.buildActivity(StandingsRoundActivity.class, next).setup().get();
		ListView list = roundsList(rounds);
		assertEquals(10, list.getCount());
		View first = list.getChildAt(0);
		assertEquals("1", AppHost.text(first, R.id.standingsRoundsDatesRoundTV));
		String dates = AppHost.text(first, R.id.standingsRoundsDatesDateTV);
		assertTrue(dates, dates.matches("\\d\\d/\\d\\d/\\d{4} - \\d\\d/\\d\\d/\\d{4}"));

		List<SpecificGame> games = roundResults(rounds, list, 0);
		assertEquals(3, games.size());
		// The round's games under their dates, from the first date of its row to the last.
		assertEquals(dates.substring(0, 10), games.get(0).date);
		assertEquals(dates.substring(13), games.get(2).date);
		assertEquals(new HashSet<>(Arrays.asList("Ashford Rovers 0-1 Fenwick Albion", "Eastwick City 2-0 Bramley Town",
				"Carlton Athleti.. 4-0 Dunmore United")), new HashSet<>(gameLines(games)));
		assertEquals("Regular..", games.get(0).roundType);
	}

	@Test
	public void aStandingsRowOpensTheTeamProfileWithStatisticsAndPlayers() throws Exception {
		StandingsActivity standings = openStandings(EUROPE, "England", "Premier Division");
		table(standings).getChildAt(4).performClick();
		Intent next = shadowOf(standings).getNextStartedActivity();
		assertEquals(TeamProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("501", next.getStringExtra("teamId"));
		TeamProfileActivity profile = openProfile(next);
		assertEquals("Ashford Rovers", profileName(profile));

		ViewGroup general = statisticsSector(profile);
		// rank, wins, draws, loses; goals for, against, their averages per game, the first goals' minutes
		assertEquals(Arrays.asList("5", "1", "1", "4"), values(general, 1, 5));
		assertEquals(Arrays.asList("8", "10", "1.33", "1.67", "36", "37"), values(general, 6, 12));
		// goals scored in each quarter of an hour, and their bar graph
		assertEquals(Arrays.asList("2", "1", "1", "2", "0", "2"), values(general, 13, 19));
		assertTrue(general.getChildAt(19) instanceof GraphicalView);

		ViewGroup roster = playersTab(profile);
		List<String> counts = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			ViewGroup titles = (ViewGroup) ((ViewGroup) roster.getChildAt(i)).getChildAt(0);
			counts.add(AppHost.cells(titles).toString());
		}
		assertEquals(Arrays.asList("[GoalKeepers, Num of players : 2]", "[Defenders, Num of players : 4]",
				"[Midfielders, Num of players : 4]", "[Attackers, Num of players : 3]"), counts);

		ExpandableListView keepers = position(roster, 0);
		assertEquals(Arrays.asList("Daniel Rowe", "Connor Pearce"), playerNames(keepers));
		View details = playerDetails(keepers, 0);
		assertEquals("29", AppHost.text(details, R.id.ageValueTV));
		assertEquals("1", AppHost.text(details, R.id.numberValueTV));
		assertEquals("6", AppHost.text(details, R.id.lineupsValueTV));
		assertEquals("6", AppHost.text(details, R.id.appearencesValueTV));
		assertEquals("540", AppHost.text(details, R.id.minutesValueTV));
		assertEquals("0", AppHost.text(details, R.id.goalsValueTV));
		assertEquals("No", AppHost.text(details, R.id.injuredValueTV));
	}

	// ---- the rules these rest on ----

	@Test
	public void standingsShowOnlyTheTeamsOfTheLeaguesStage() throws Exception {
		// The World Cup's standings hold both groups; its Group B stage (9102) is asked for.
		AppHost.startApp();
		StandingsActivity standings = startStandings("1056", "World Cup Group B", "9102");
		TableLayout table = table(standings);
		List<String> teams = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			teams.add(AppHost.cells((ViewGroup) table.getChildAt(i)).get(2));
		}
		assertEquals(new HashSet<>(Arrays.asList("Spain", "Mexico", "United States", "Australia")), new HashSet<>(teams));
		assertEquals(4, teams.size());
	}

	@Test
	public void aFailedStandingsDownloadTellsTheUserAndOkayGoesBack() throws Exception {
		// A league that the standings mapping does not know: its standings are not found.
		AppHost.startApp();
		StandingsActivity standings = startStandings("4242", "Unknown League", "1");
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Something wrong happened! Go back and try again!", shadowOf(dialog).getTitle().toString());
		assertFalse(standings.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.advance(100);
		assertTrue(standings.isFinishing());
	}

	@Test
	public void knockoutRoundsAreListedUnderTheirRoundNumbers() throws Exception {
		// The Serie Nacional's six weeks end in a play-off: the "3rd Place Final" (round 7) and the
		// "Final" (round 8), which the results service names instead of numbering.
		StandingsActivity standings = openStandings(SOUTH_AMERICA, "Brazil", "Serie Nacional");
		TextView results = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) standings.findViewById(R.id.standingsFatherLL))
				.getChildAt(1)).getChildAt(2)).getChildAt(1);
		AppHost.tap(standings, results, results.getWidth() / 2f, results.getHeight() / 2f);
		StandingsRoundActivity rounds = Robolectric.buildActivity(StandingsRoundActivity.class,
				shadowOf(standings).getNextStartedActivity()).setup().get();
		ListView list = roundsList(rounds);
		assertEquals(8, list.getCount());
		@SuppressWarnings("unchecked")
		Pair<Integer, String> seventh = (Pair<Integer, String>) list.getItemAtPosition(6);
		assertEquals(7, (int) seventh.first);

		List<SpecificGame> third = roundResults(rounds, list, 6);
		assertEquals(Arrays.asList("União Planalto - Clube Litoral"), gameLines(third));
		assertEquals("3rd Pla..", third.get(0).roundType);
		List<SpecificGame> last = roundResults(rounds, list, 7);
		assertEquals(Arrays.asList("Atlético Serran.. - Esporte Vale Ve.."), gameLines(last));
		assertEquals("Final", last.get(0).roundType);
	}

	@Test
	public void theScoringMinutesGraphNeedsAllSixFigures() throws Exception {
		// Real Montanha has played no game: the service gives no scoring minutes, so no graph.
		AppHost.startApp();
		TeamProfileActivity profile = openProfile(new Intent(RuntimeEnvironment.getApplication(), TeamProfileActivity.class)
				.putExtra("teamId", "515"));
		assertEquals("Real Montanha", profileName(profile));
		ViewGroup general = statisticsSector(profile);
		assertEquals(Arrays.asList("N/A", "0", "0", "0"), values(general, 1, 5));
		assertEquals(Arrays.asList("", "", "", "", "", ""), values(general, 13, 19));
		assertEquals(19, general.getChildCount());
	}

	@Test
	public void anInjuredPlayerShowsYesAndAFitOneNo() throws Exception {
		// Bramley Town's attackers: Joseph Harper, Adam Pearce and the injured William Mason.
		AppHost.startApp();
		TeamProfileActivity profile = openProfile(new Intent(RuntimeEnvironment.getApplication(), TeamProfileActivity.class)
				.putExtra("teamId", "502"));
		ExpandableListView attackers = position(playersTab(profile), 3);
		assertEquals(Arrays.asList("Joseph Harper", "Adam Pearce", "William Mason"), playerNames(attackers));
		assertEquals("Yes", AppHost.text(playerDetails(attackers, 2), R.id.injuredValueTV));
		assertEquals("No", AppHost.text(playerDetails(attackers, 0), R.id.injuredValueTV));
	}

	// ---- the app's start and the views it builds ----

	/** A new user's start: the downloads come in, "continue as guest", then a tap on the Stats piece. */
	private static StatisticsActivity openStatistics() throws Exception {
		Intent next = AppHost.openAsGuest("Stats");
		assertNotNull(next);
		assertEquals(StatisticsActivity.class.getName(), next.getComponent().getClassName());
		// The host gives the screen's window the focus, as a device does once it shows.
		StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class, next).setup()
				.windowFocusChanged(true).get();
		AppHost.advance(1000);
		return stats;
	}

	/** Taps the world map at the given shares of the map's size (StatisticsWorldMap sizes it by the display). */
	private static void tapContinent(Activity a, LinearLayout cards, float[] at) throws Exception {
		int before = cards.getChildCount();
		View map = content(cards.getChildAt(cards.getChildCount() - 1)).getChildAt(0);
		AppHost.tap(a, map, MainActivity.displayWidth * at[0], MainActivity.displayHeight / 3 * at[1]);
		AppHost.waitFor(() -> cards.getChildCount() > before);
		AppHost.advance(1000);
	}

	/** Stats, a continent on the world map, a country, a league: its standings, downloaded. */
	private static StandingsActivity openStandings(float[] continent, String country, String league) throws Exception {
		StatisticsActivity stats = openStatistics();
		LinearLayout cards = (LinearLayout) stats.findViewById(R.id.statisticsFatherLinear);
		tapContinent(stats, cards, continent);
		ListView countries = (ListView) content(cards.getChildAt(0)).getChildAt(0);
		for (int i = 0; i < countries.getChildCount(); i++) {
			if (AppHost.text(countries.getChildAt(i), R.id.livescoresCountryViewCountryNameTV).equals(country)) {
				countries.performItemClick(countries.getChildAt(i), i, countries.getItemIdAtPosition(i));
			}
		}
		AppHost.waitFor(() -> cards.getChildCount() == 3);
		TableLayout leagues = (TableLayout) content(cards.getChildAt(0)).getChildAt(0);
		for (int i = 0; i < leagues.getChildCount(); i++) {
			if (((TextView) ((ViewGroup) leagues.getChildAt(i)).getChildAt(0)).getText().toString().equals(league)) {
				leagues.getChildAt(i).performClick();
			}
		}
		Intent next = shadowOf(stats).getNextStartedActivity();
		StandingsActivity standings = Robolectric.buildActivity(StandingsActivity.class, next).setup().get();
		table(standings);
		return standings;
	}

	/** StandingsActivity as the host starts it. */
	private static StandingsActivity startStandings(String leagueId, String name, String stageId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StandingsActivity.class)
				.putExtra("leagueIdStr", leagueId).putExtra("leagueNameStr", name).putExtra("stageIdStr", stageId);
		return Robolectric.buildActivity(StandingsActivity.class, intent).setup().get();
	}

	/** The standings table, once downloaded (StandingsDrawView: title, scroll with the table, footer). */
	private static TableLayout table(StandingsActivity standings) throws Exception {
		ViewGroup dv = (ViewGroup) ((ViewGroup) standings.findViewById(R.id.standingsFatherLL)).getChildAt(1);
		AppHost.waitFor(() -> dv.getChildCount() == 3 && dv.getChildAt(1) instanceof ScrollView);
		AppHost.advance(500);
		return (TableLayout) ((ViewGroup) dv.getChildAt(1)).getChildAt(0);
	}

	private static int points(TableLayout table, int row) {
		return Integer.parseInt(AppHost.cells((ViewGroup) table.getChildAt(row)).get(6));
	}

	/** The rounds list of StandingsRoundsDrawView, once downloaded. */
	private static ListView roundsList(StandingsRoundActivity rounds) throws Exception {
		ViewGroup dv = (ViewGroup) ((ViewGroup) rounds.findViewById(R.id.standingsRoundsFatherLL)).getChildAt(1);
		AppHost.waitFor(() -> dv.getChildCount() == 2 && dv.getChildAt(1) instanceof ListView);
		AppHost.advance(1000);
		return (ListView) dv.getChildAt(1);
	}

	/** A game as RoundResultsDrawView shows it under its date. */
	private static final class SpecificGame {
		String date, home, score, away, roundType, time;
	}

	/** Taps a row of the rounds list and reads the games of the RoundResultsActivity it starts. */
	private static List<SpecificGame> roundResults(StandingsRoundActivity rounds, ListView list, int row) throws Exception {
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		Intent next = shadowOf(rounds).getNextStartedActivity();
		assertEquals(RoundResultsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(row + 1, next.getIntExtra("roundIndex", 0));
		RoundResultsActivity results = Robolectric.buildActivity(RoundResultsActivity.class, next).setup().get();
		AppHost.advance(500);
		ViewGroup dv = (ViewGroup) ((ViewGroup) results.findViewById(R.id.roundResultsFatherLL)).getChildAt(1);
		ViewGroup dates = (ViewGroup) ((ViewGroup) dv.getChildAt(0)).getChildAt(0);
		List<SpecificGame> games = new ArrayList<>();
		for (int d = 0; d < dates.getChildCount(); d++) {
			ViewGroup day = (ViewGroup) dates.getChildAt(d);
			// its date, then each game followed by a separator
			for (int g = 1; g < day.getChildCount(); g += 2) {
				View v = day.getChildAt(g);
				SpecificGame game = new SpecificGame();
				game.date = ((TextView) day.getChildAt(0)).getText().toString();
				game.home = AppHost.text(v, R.id.roundResultsGameViewHomeTeamTV);
				game.score = AppHost.text(v, R.id.roundResultsGameViewScoreTV);
				game.away = AppHost.text(v, R.id.roundResultsGameViewAwayTeamTV);
				game.roundType = AppHost.text(v, R.id.roundResultsGameViewRoundTypeTV);
				game.time = AppHost.text(v, R.id.roundResultsGameViewTimeTV);
				games.add(game);
				assertStacked(v);
			}
		}
		return games;
	}

	/** The round type, score and time show one under the other inside the game's row, centred in it. */
	private static void assertStacked(View row) {
		int[] at = new int[2];
		row.getLocationInWindow(at);
		int top = at[1];
		int[] y = new int[6];
		int[] ids = { R.id.roundResultsGameViewRoundTypeTV, R.id.roundResultsGameViewScoreTV, R.id.roundResultsGameViewTimeTV };
		for (int i = 0; i < 3; i++) {
			View v = row.findViewById(ids[i]);
			v.getLocationInWindow(at);
			y[2 * i] = at[1] - top;
			y[2 * i + 1] = y[2 * i] + v.getHeight();
		}
		String where = Arrays.toString(y) + " in " + row.getHeight();
		assertTrue(where, 0 <= y[0] && y[1] <= y[2] && y[3] <= y[4] && y[5] <= row.getHeight());
		assertTrue(where, Math.abs(y[0] - (row.getHeight() - y[5])) <= 1);
	}

	private static List<String> gameLines(List<SpecificGame> games) {
		List<String> out = new ArrayList<>();
		for (SpecificGame g : games) {
			out.add(g.home + " " + g.score + " " + g.away);
		}
		return out;
	}

	/** TeamProfileActivity, its profile downloaded. */
	private static TeamProfileActivity openProfile(Intent intent) throws Exception {
		TeamProfileActivity profile = Robolectric.buildActivity(TeamProfileActivity.class, intent).setup().get();
		AppHost.waitFor(() -> !"TEAM NAME".equals(profileName(profile)));
		AppHost.advance(1000);
		return profile;
	}

	/** TeamProfileDrawView: a first column (badge, statistics tab, players tab) and a second (name, content). */
	private static ViewGroup profileColumn(TeamProfileActivity profile, int column) {
		ViewGroup dv = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.teamProfileFatherLL)).getChildAt(1);
		return (ViewGroup) dv.getChildAt(column);
	}

	private static String profileName(TeamProfileActivity profile) {
		return ((TextView) ((ViewGroup) profileColumn(profile, 1).getChildAt(0)).getChildAt(0)).getText().toString();
	}

	/** TeamStatisticsContentLL's rows: General, rank, wins, draws, loses, Goals, six goal rows, Scoring minutes, six minute rows, the graph. */
	private static ViewGroup statisticsSector(TeamProfileActivity profile) {
		ViewGroup content = (ViewGroup) ((ViewGroup) profileColumn(profile, 1).getChildAt(1)).getChildAt(0);
		return (ViewGroup) content.getChildAt(0);
	}

	private static List<String> values(ViewGroup sector, int from, int to) {
		List<String> out = new ArrayList<>();
		for (int i = from; i < to; i++) {
			out.add(((TextView) ((ViewGroup) sector.getChildAt(i)).getChildAt(1)).getText().toString());
		}
		return out;
	}

	/** Taps the players tab: TeamRosterContentLL, one section per position. */
	private static ViewGroup playersTab(TeamProfileActivity profile) throws InterruptedException {
		profileColumn(profile, 0).getChildAt(2).performClick();
		AppHost.advance(1000);
		return (ViewGroup) ((ViewGroup) profileColumn(profile, 1).getChildAt(1)).getChildAt(0);
	}

	/** Taps a position's title: its players (PlayersGroup) open under it. */
	private static ExpandableListView position(ViewGroup roster, int index) throws InterruptedException {
		ViewGroup section = (ViewGroup) roster.getChildAt(index);
		section.performClick();
		AppHost.advance(1500);
		return (ExpandableListView) section.getChildAt(1);
	}

	private static List<String> playerNames(ExpandableListView group) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			out.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return out;
	}

	/** Taps a player's name: his details open under it. */
	private static View playerDetails(ExpandableListView group, int player) throws InterruptedException {
		for (int i = 0; i < group.getExpandableListAdapter().getGroupCount(); i++) {
			group.collapseGroup(i);
		}
		AppHost.advance(1500);
		int flat = group.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(player));
		group.performItemClick(group.getChildAt(flat), flat, group.getItemIdAtPosition(flat));
		AppHost.advance(1500);
		return group.getChildAt(flat + 1);
	}

	/** The title of a card (a StatisticsScrollElement holding a StatisticsContentView: title bar, content). */
	private static String title(View element) {
		ViewGroup card = (ViewGroup) ((ViewGroup) element).getChildAt(0);
		return ((TextView) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	private static ViewGroup content(View element) {
		return (ViewGroup) ((ViewGroup) ((ViewGroup) element).getChildAt(0)).getChildAt(1);
	}

}
