/*
 * Robolectric tests for the head-to-head screen, opened either from a Livescores game row or from
 * an intent that start() builds with two team ids and names. Each test waits through AppHost until
 * the draw view's loader has been replaced by a title and a ScrollView. It then reads that view
 * tree by fixed child positions: the title with its names, ranks and merged badge bitmap, then the
 * comparison, performance and history cards. The screen and the tests share the static
 * MainActivity.badgesLexicon map, so reset() clears statics before every test and the badge test
 * can choose which badges are already held.
 */
package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import lanbeTix.ScoreModel;
import syreVo.LivescoresDrawView;
import syreVo.MyTwoLevelLisview;
import welnoTra.Head2HeadTitleLL;
import welnoTra.Head2headDrawView;
import welnoTra.PerformanceLL;
import welnoTra.PerformanceSpeedometerView;
import welnoTra.TeamComparisonLL;
import welnoTra.TeamComparisonStatistics;
import welnoTra.TopFiftyLL;

/**
 * Head-to-head from a game in Livescores, on the backend stand-in; then the rules it rests
 * on: the form speed from W/D/L, the comparison's Home/Total/Away segments and bars, and a pair the
 * service does not know.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Head2HeadTest {

	@Before
	public void reset() {
		// Clears statics such as badgesLexicon, so badges or state from an earlier test cannot
		// change which badges this test has to fetch.
		AppHost.resetStatics();
	}

	@Test
	public void aLivescoresGameOpensHeadToHeadWithBothTeams() throws Exception {
		// Opens Livescores as a guest, expands the first league and takes its first game row
		// together with that row's model, so names and ids can be checked against what the screen
		// shows.
		LivescoresActivity live = Robolectric.buildActivity(LivescoresActivity.class, AppHost.openAsGuest("Livescore")).setup().get();
		LivescoresDrawView ldv = LivescoresTest.drawView(live);
		MyTwoLevelLisview list = LivescoresTest.shownList(ldv);
		View row = LivescoresTest.expandFirstLeague(list).get(0);
		ScoreModel game = LivescoresTest.model(list, 0);
		// Both badges downloaded (in place of the 80 px placeholders), as a user sees them.
		AppHost.runUntil(() -> MainActivity.badgesLexicon.get(game.getHomeId()).getWidth() != 80
				&& MainActivity.badgesLexicon.get(game.getAwayId()).getWidth() != 80, 20000);
		// The row is tapped only after both real badges have arrived, so the merged title bitmap
		// is built from them and not from placeholders; the pixel checks below depend on this.
		row.performClick();
		Intent intent = shadowOf(live).getNextStartedActivity();
		assertEquals(Head2HeadActivity.class.getName(), intent.getComponent().getClassName());
		Head2HeadActivity a = Robolectric.buildActivity(Head2HeadActivity.class, intent).setup().get();
		Head2headDrawView dv = shown(a);

		// The title: both names and ranks, and the two badges, home left and away right.
		Head2HeadTitleLL title = (Head2HeadTitleLL) dv.getChildAt(0);
		List<String> t = AppHost.texts(title);
		assertEquals(game.getHomeTeam(), t.get(0));
		assertTrue(t.get(1), t.get(1).matches("Rank : \\d+"));
		assertEquals(game.getAwayTeam(), t.get(2));
		assertTrue(t.get(3), t.get(3).matches("Rank : \\d+"));
		// The merged bitmap is 1.5 times as wide as it is high. The home badge is sampled at (h/4,
		// h/2) and the away badge at (h, h/2); with h = 80 that is x = 20 and x = 80 in a bitmap
		// 120 wide.
		Bitmap badges = ((BitmapDrawable) ((ImageView) ((ViewGroup) title.getChildAt(1)).getChildAt(0)).getDrawable()).getBitmap();
		int h = badges.getHeight();
		assertEquals(h * 3 / 2, badges.getWidth());
		assertEquals(centre(MainActivity.badgesLexicon.get(game.getHomeId())), badges.getPixel(h / 4, h / 2));
		assertEquals(centre(MainActivity.badgesLexicon.get(game.getAwayId())), badges.getPixel(h, h / 2));
		// If the two badge centres matched, swapped badges would still pass the checks above, so
		// the test first requires them to differ.
		assertTrue(centre(MainActivity.badgesLexicon.get(game.getHomeId())) != centre(MainActivity.badgesLexicon.get(game.getAwayId())));

		// Below it, scrolling: the comparison, the performance and the teams' history.
		LinearLayout content = (LinearLayout) ((ScrollView) dv.getChildAt(1)).getChildAt(0);
		TeamComparisonLL comparison = (TeamComparisonLL) content.getChildAt(0);
		assertEquals(List.of("Teams Comparison", "Home", "Total", "Away"), AppHost.texts(comparison).subList(0, 4));
		// Ten children when the card is unfolded; the folding test expects one once the title has
		// been tapped.
		assertEquals(10, comparison.getChildCount());
		PerformanceLL performance = (PerformanceLL) content.getChildAt(1);
		assertEquals(2, gauges(performance).size());
		TableLayout homeForm = formTable(performance);
		String homeLetters = formLetters(performance, 0);
		// Letters are padded, as in " W  D  L  L  L ", so trimming and splitting on runs of spaces
		// gives one entry per match; the table needs one row for each.
		assertEquals(homeLetters.trim().split(" +").length, homeForm.getChildCount());
		// The away team's tab shows its table.
		tabs(performance).getChildAt(1).performClick();
		AppHost.advance(1000);
		// Switching tabs replaces the table at child index 2 with a different instance, so a
		// reference comparison is enough to detect it.
		assertTrue(formTable(performance) != homeForm);
		assertEquals(formLetters(performance, 1).trim().split(" +").length, formTable(performance).getChildCount());
		TopFiftyLL history = (TopFiftyLL) content.getChildAt(2);
		assertEquals("Teams History", AppHost.texts(history).get(0));
		TableLayout meetings = (TableLayout) history.getChildAt(1);
		assertTrue(meetings.getChildCount() > 0);
		List<String> meeting = AppHost.texts(meetings.getChildAt(0));
		assertTrue(meeting.toString(), meeting.contains(game.getHomeTeam()) && meeting.contains(game.getAwayTeam()));
		assertTrue(meeting.get(2), meeting.get(2).matches("\\d+:\\d+"));

		// A team's column opens its profile.
		((ViewGroup) title.getChildAt(0)).performClick();
		Intent profile = shadowOf(a).getNextStartedActivity();
		assertEquals(TeamProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(game.getHomeId(), profile.getStringExtra("teamId"));
		((ViewGroup) title.getChildAt(2)).performClick();
		assertEquals(game.getAwayId(), shadowOf(a).getNextStartedActivity().getStringExtra("teamId"));
	}

	@Test
	public void badgesNotHeldAreFetchedAndMergedWithAnyHeldOne() throws Exception {
		// Neither held: both are fetched, one after the other.
		Bitmap badges = badges(shown(start("501", "506", "Ashford Rovers", "Fenwick Albion")));
		// This height is reused for the second bitmap below, which assumes both merged bitmaps are
		// the same size.
		int h = badges.getHeight();
		assertEquals(centre(MainActivity.badgesLexicon.get("501")), badges.getPixel(h / 4, h / 2));
		assertEquals(centre(MainActivity.badgesLexicon.get("506")), badges.getPixel(h, h / 2));

		// Only Fenwick's held (blue): Ashford's is fetched.
		MainActivity.badgesLexicon.clear();
		Bitmap held = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		held.eraseColor(Color.BLUE);
		MainActivity.badgesLexicon.put("506", held);
		badges = badges(shown(start("501", "506", "Ashford Rovers", "Fenwick Albion")));
		assertEquals(centre(MainActivity.badgesLexicon.get("501")), badges.getPixel(h / 4, h / 2));
		assertEquals(Color.BLUE, badges.getPixel(h, h / 2));
	}

	@Test
	public void theFormSpeedCountsFourForAWinTwoForADrawOfTheMost() throws Exception {
		// Ashford's last five: W D L L L, so 6 of 20 points; Fenwick's: L L L L W, 4 of 20.
		Head2headDrawView dv = shown(start("501", "506", "Ashford Rovers", "Fenwick Albion"));
		PerformanceLL performance = (PerformanceLL) content(dv).getChildAt(1);
		assertEquals(" W  D  L  L  L ", formLetters(performance, 0));
		assertEquals(" L  L  L  L  W ", formLetters(performance, 1));
		List<PerformanceSpeedometerView> gauges = gauges(performance);
		// Ashford has one win and one draw: 4 + 2 = 6 of a possible 5 × 4 = 20, so 30. Fenwick has
		// one win: 4 of 20, so 20. The values are read through the private currentSpeed field.
		assertEquals(30f, speed(gauges.get(0)), 0);
		assertEquals(20f, speed(gauges.get(1)), 0);
		// The frame shows only the gauges' top part: each gauge, its needle and its number are drawn there.
		for (PerformanceSpeedometerView gauge : gauges) {
			// The parent frame is shorter than the gauge. Every pixel the gauge draws at or below
			// the frame's height must be fully transparent, so nothing drawn there would be cut
			// off.
			int shown = ((View) gauge.getParent()).getHeight();
			assertTrue(shown < gauge.getHeight());
			Bitmap drawn = AppHost.draw(gauge);
			for (int y = 0; y < drawn.getHeight(); y++)
				for (int x = 0; x < drawn.getWidth(); x++)
					assertTrue(x + "," + y, y < shown || Color.alpha(drawn.getPixel(x, y)) == 0);
		}
	}

	@Test
	public void theComparisonShowsTheChosenSegmentWithBarsToTheLargerValue() throws Exception {
		Head2headDrawView dv = shown(start("501", "506", "Ashford Rovers", "Fenwick Albion"));
		TeamComparisonLL comparison = (TeamComparisonLL) content(dv).getChildAt(0);
		// Comparison child 1 holds the Home, Total and Away selectors, in that order.
		ViewGroup segments = (ViewGroup) comparison.getChildAt(1);
		TextView home = (TextView) segments.getChildAt(0), total = (TextView) segments.getChildAt(1),
				away = (TextView) segments.getChildAt(2);

		// Total first: wins 1 - 1, goals 8 - 3.
		assertSelected(total, home, away);
		assertEquals(List.of("1", "Wins", "1"), row(comparison, "Wins"));
		assertEquals(List.of("8", "Goals For", "3"), row(comparison, "Goals For"));
		// For 8 - 3 both halves have a weight sum of 8; the left fill weighs 8 (full) and the
		// right weighs 3, that is 3/8 of its half.
		assertBar(comparison, "Goals For", 8, 3);

		// Home games only: Ashford 0 won, 1 drawn, 2 lost, 1 - 3 in goals; Fenwick 0, 0, 2, 1 - 6.
		home.performClick();
		assertSelected(home, total, away);
		assertEquals(List.of("0", "Wins", "0"), row(comparison, "Wins"));
		assertEquals(List.of("1", "Draws", "0"), row(comparison, "Draws"));
		assertEquals(List.of("3", "Goals Against", "6"), row(comparison, "Goals Against"));
		// Ashford's home record of 0 + 1 + 2 gives 3 games and 1 goal, so 0.33. Fenwick's 0 + 0 +
		// 2 gives 2 games and 1 goal, so 0.50, shown to two decimals.
		assertEquals(List.of("0.33", "Avg Goals Scored", "0.50"), row(comparison, "Avg Goals Scored"));
		assertBar(comparison, "Goals Against", 3, 6);

		// Away games only: Ashford scored 7, Fenwick 2.
		away.performClick();
		assertSelected(away, home, total);
		assertEquals(List.of("1", "Wins", "1"), row(comparison, "Wins"));
		assertEquals(List.of("7", "Goals For", "2"), row(comparison, "Goals For"));
		assertBar(comparison, "Goals For", 7, 2);
		// Going back to Total must restore the totals and not keep the Away figures.
		total.performClick();
		assertSelected(total, home, away);
		assertEquals(List.of("8", "Goals For", "3"), row(comparison, "Goals For"));

		// The title folds the card away and back.
		comparison.getChildAt(0).performClick();
		assertEquals(1, comparison.getChildCount());
		comparison.getChildAt(0).performClick();
		assertEquals(10, comparison.getChildCount());
	}

	@Test
	public void aPairTheServiceDoesNotKnowGivesTheErrorPopup() throws Exception {
		// 999 is an id the service does not know. shown() would wait in vain for the content, so
		// the test waits for the dialog instead.
		Head2HeadActivity a = start("501", "999", "Ashford Rovers", "Nobody");
		Head2headDrawView dv = drawView(a);
		AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Something wrong happened! Go back and try again!", shadowOf(popup).getTitle().toString());
		// The loader goes; no title or content comes.
		AppHost.runUntil(() -> dv.getChildCount() == 0, 30000);
	}

	// ---- helpers

	/** Starts the screen as the code does, with the two teams' ids and names. */
	private static Head2HeadActivity start(String team1Id, String team2Id, String team1Name, String team2Name) {
		// The screen reads these four extra keys. The ids pick the data, and the names are the
		// teams the comments above describe.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Head2HeadActivity.class);
		intent.putExtra("team1Id", team1Id);
		intent.putExtra("team2Id", team2Id);
		intent.putExtra("team1Name", team1Name);
		intent.putExtra("team2Name", team2Name);
		return Robolectric.buildActivity(Head2HeadActivity.class, intent).setup().get();
	}

	private static Head2headDrawView drawView(Head2HeadActivity a) {
		return (Head2headDrawView) ((LinearLayout) a.findViewById(R.id.head2headFatherLL)).getChildAt(1);
	}

	/** Waits until the title and the scrolling content have replaced the loader. */
	private static Head2headDrawView shown(Head2HeadActivity a) throws Exception {
		Head2headDrawView dv = drawView(a);
		// Two children with a ScrollView second means the loader is gone. The extra second lets
		// pending layout and posted work finish before the tests read sizes.
		AppHost.runUntil(() -> dv.getChildCount() == 2 && dv.getChildAt(1) instanceof ScrollView, 30000);
		AppHost.advance(1000);
		return dv;
	}

	private static LinearLayout content(Head2headDrawView dv) {
		return (LinearLayout) ((ScrollView) dv.getChildAt(1)).getChildAt(0);
	}

	/** The title's two badges, merged, once shown. */
	private static Bitmap badges(Head2headDrawView dv) throws Exception {
		// The merged image can appear after the title, while a badge is still being fetched, so
		// this waits for a drawable.
		ImageView img = (ImageView) ((ViewGroup) ((ViewGroup) dv.getChildAt(0)).getChildAt(1)).getChildAt(0);
		AppHost.runUntil(() -> img.getDrawable() != null, 30000);
		return ((BitmapDrawable) img.getDrawable()).getBitmap();
	}

	private static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}


	private static List<PerformanceSpeedometerView> gauges(PerformanceLL p) {
		return AppHost.find(p, PerformanceSpeedometerView.class);
	}

	/** The performance panel: gauges, the two teams' tabs, the table shown. */
	private static ViewGroup tabs(PerformanceLL p) {
		// Performance child 1 holds the team tabs at index 1 and the current form table at index
		// 2.
		return (ViewGroup) ((ViewGroup) p.getChildAt(1)).getChildAt(1);
	}

	private static TableLayout formTable(PerformanceLL p) {
		return (TableLayout) ((ViewGroup) p.getChildAt(1)).getChildAt(2);
	}

	private static String formLetters(PerformanceLL p, int team) {
		return ((TextView) tabs(p).getChildAt(team)).getText().toString();
	}

	private static float speed(PerformanceSpeedometerView gauge) throws Exception {
		Field f = PerformanceSpeedometerView.class.getDeclaredField("currentSpeed");
		f.setAccessible(true);
		return f.getFloat(gauge);
	}

	private static TeamComparisonStatistics statistic(TeamComparisonLL c, String name) {
		// A row is found by its middle text, the statistic's name. A missing name throws
		// AssertionError, so the test fails instead of returning null.
		for (TeamComparisonStatistics s : AppHost.find(c, TeamComparisonStatistics.class))
			if (AppHost.texts(s).get(1).equals(name))
				return s;
		throw new AssertionError("no row " + name);
	}

	/** A comparison row's left value, name and right value. */
	private static List<String> row(TeamComparisonLL c, String name) {
		return AppHost.texts(statistic(c, name));
	}

	/** Each half of the bar is filled to its value out of the larger one, from the middle out. */
	private static void assertBar(TeamComparisonLL c, String name, float left, float right) {
		// The bar sits inside the row's child 1. The left half's filled child is at index 1 and
		// the right half's at index 0, so both fill from the middle outwards.
		ViewGroup bar = (ViewGroup) ((ViewGroup) statistic(c, name).getChildAt(1)).getChildAt(0);
		LinearLayout leftHalf = (LinearLayout) bar.getChildAt(0), rightHalf = (LinearLayout) bar.getChildAt(1);
		float max = Math.max(left, right);
		assertEquals(max, leftHalf.getWeightSum(), 0);
		assertEquals(max, rightHalf.getWeightSum(), 0);
		assertEquals(left, ((LinearLayout.LayoutParams) leftHalf.getChildAt(1).getLayoutParams()).weight, 0);
		assertEquals(right, ((LinearLayout.LayoutParams) rightHalf.getChildAt(0).getLayoutParams()).weight, 0);
	}

	private static void assertSelected(TextView selected, TextView... others) {
		// The selected segment has the dark background and white text. The others have the light
		// background and any text colour but white.
		assertEquals(Color.parseColor("#585858"), ((ColorDrawable) selected.getBackground()).getColor());
		assertEquals(Color.WHITE, selected.getCurrentTextColor());
		for (TextView o : others) {
			assertEquals(Color.parseColor("#EFEFEF"), ((ColorDrawable) o.getBackground()).getColor());
			assertFalse(o.getCurrentTextColor() == Color.WHITE);
		}
	}

}
