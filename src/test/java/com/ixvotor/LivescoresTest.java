package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import brideTra.TitleDV;
import lanbeTix.ScoreModel;
import syreVo.LivescoresDrawView;
import syreVo.MyTwoLevelLisview;

/**
 * Livescores from the main menu, on the backend stand-in (whose games are live, finished or
 * upcoming by the time since it started), then the rules it rests on: how games are sorted into the
 * tabs, the status text of a game row, and the 35 s refresh while the screen is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivescoresTest {

	@Before
	public void reset() {
		AppHost.resetStatics();
	}

	@Test
	public void livescoresFromTheMenuShowTheTabsAndAGameOpensHeadToHead() throws Exception {
		Intent intent = AppHost.openAsGuest("Livescore");
		assertEquals(LivescoresActivity.class.getName(), intent.getComponent().getClassName());
		LivescoresActivity a = Robolectric.buildActivity(LivescoresActivity.class, intent).setup().get();
		LivescoresDrawView dv = drawView(a);
		MyTwoLevelLisview live = shownList(dv);
		assertEquals("Livescores - Live", title(a));

		// The first country with a live game, its flag loaded.
		AppHost.runUntil(() -> MainActivity.badgesLexicon.get("England") != null, 20000);
		View england = live.getChildAt(0);
		assertEquals("England", AppHost.text(england, R.id.livescoresCountryViewCountryNameTV));
		assertEquals("Number of Leagues : 1", AppHost.text(england, R.id.livescoresCountryViewNumOfLeaguesTV));
		for (ScoreModel g : games(live))
			assertTrue(g.getStatus(), g.getStatus().matches("\\d+|HT"));

		// The country and its league expand; a game row shows both teams with their badges.
		List<View> rows = expandFirstLeague(live);
		ScoreModel game = model(live, 0);
		View row = rows.get(0);
		assertEquals(game.getHomeTeam(), AppHost.text(row, R.id.homeTeamTV));
		assertEquals(game.getAwayTeam(), AppHost.text(row, R.id.awayTeamTV));
		assertNotNull(((ImageView) live.getChildAt(0).findViewById(R.id.livescoresCountryViewCountryIV)).getDrawable());
		assertNotNull(((ImageView) row.findViewById(R.id.homeBadgeIV)).getDrawable());
		// The downloaded badge replaces the 80 px placeholder.
		AppHost.runUntil(() -> MainActivity.badgesLexicon.get(game.getAwayId()).getWidth() != 80, 20000);
		row.performClick();
		AppHost.assertHeadToHead(shadowOf(a).getNextStartedActivity(), game.getHomeId(), game.getAwayId(), game.getHomeTeam(),
				game.getAwayTeam());

		// Today and Finished come from the same reply, Fixtures from nextgames.
		tap(dv.findViewWithTag("UpcomingButton"));
		assertEquals("Livescores - UpComing", title(a));
		for (ScoreModel g : games((MyTwoLevelLisview) dv.getChildAt(0)))
			assertTrue(g.getStatus(), g.getStatus().contains(":"));
		tap(dv.findViewWithTag("FinishedButton"));
		assertEquals("Livescores - Finished", title(a));
		List<ScoreModel> finished = games((MyTwoLevelLisview) dv.getChildAt(0));
		assertFalse(finished.isEmpty());
		for (ScoreModel g : finished)
			assertEquals("FT", g.getStatus());
		tap(dv.findViewWithTag("FixturesButton"));
		assertEquals("Livescores - Fixtures", title(a));
		MyTwoLevelLisview fixtures = shownList(dv);
		assertNotSame(live, fixtures);
		List<ScoreModel> next = games(fixtures);
		assertFalse(next.isEmpty());
		for (ScoreModel g : next)
			assertTrue(g.getStatus().contains(":") && g.getHomeScore() == null);
	}

	@Test
	public void aGameIsLiveFinishedOrUpcomingByItsStatus() throws Exception {
		Method isLive = LivescoresDrawView.class.getDeclaredMethod("checkIfIsLivescore", ScoreModel.class);
		Method isFinished = LivescoresDrawView.class.getDeclaredMethod("checkIfIsFinished", ScoreModel.class);
		isLive.setAccessible(true);
		isFinished.setAccessible(true);
		LivescoresDrawView dv = drawView(Robolectric.buildActivity(LivescoresActivity.class).setup().get());
		// status -> live, finished; neither puts the game in the upcoming (Today) list
		Object[][] cases = { { "57", true, false }, { "HT", true, false }, { "FT", false, true },
				{ "19:45", false, false }, { "Postp.", false, false } };
		for (Object[] c : cases) {
			ScoreModel m = new Gson().fromJson("{\"status\":\"" + c[0] + "\"}", ScoreModel.class);
			assertEquals(c[0] + " live", c[1], isLive.invoke(dv, m));
			assertEquals(c[0] + " finished", c[2], isFinished.invoke(dv, m));
		}
	}

	@Test
	public void aGameRowShowsTheMinuteFullTimeOrKickoff() throws Exception {
		LivescoresActivity a = Robolectric.buildActivity(LivescoresActivity.class).setup().get();
		LivescoresDrawView dv = drawView(a);
		MyTwoLevelLisview live = shownList(dv);
		View row = expandFirstLeague(live).get(0);
		ScoreModel g = model(live, 0);
		String minute = g.getStatus().equals("HT") ? "HT" : g.getStatus() + "'";
		assertEquals(minute, AppHost.text(row, R.id.ScoreStatusTV));
		assertEquals(g.getHomeScore() + " : " + g.getAwayScore(), AppHost.text(row, R.id.scoreScoreTV));
		assertEquals(Color.parseColor("#FF3333"), ((TextView) row.findViewById(R.id.scoreScoreTV)).getCurrentTextColor());

		tap(dv.findViewWithTag("FinishedButton"));
		MyTwoLevelLisview finished = (MyTwoLevelLisview) dv.getChildAt(0);
		row = expandFirstLeague(finished).get(0);
		assertEquals("FT", AppHost.text(row, R.id.ScoreStatusTV));
		assertEquals(Color.BLACK, ((TextView) row.findViewById(R.id.scoreScoreTV)).getCurrentTextColor());

		// A game not started shows its kick-off time (from its date, not from the status text): with
		// "?" scores in Today, with its date in place of the score in Fixtures.
		tap(dv.findViewWithTag("UpcomingButton"));
		MyTwoLevelLisview today = (MyTwoLevelLisview) dv.getChildAt(0);
		row = expandFirstLeague(today).get(0);
		g = model(today, 0);
		assertEquals("? : ?", AppHost.text(row, R.id.scoreScoreTV));
		assertEquals(format("HH:mm", g), AppHost.text(row, R.id.ScoreStatusTV));
		tap(dv.findViewWithTag("FixturesButton"));
		MyTwoLevelLisview fixtures = shownList(dv);
		row = expandFirstLeague(fixtures).get(0);
		g = model(fixtures, 0);
		assertEquals(format("dd/MM/yy", g), AppHost.text(row, R.id.scoreScoreTV));
		assertEquals(format("HH:mm", g), AppHost.text(row, R.id.ScoreStatusTV));
	}

	@Test
	public void scoresRefreshEvery35SecondsWhileTheScreenIsShown() throws Exception {
		ActivityController<LivescoresActivity> c = Robolectric.buildActivity(LivescoresActivity.class).setup();
		LivescoresDrawView dv = drawView(c.get());
		shownList(dv);
		tap(dv.findViewWithTag("FinishedButton"));
		ExpandableListAdapter adapter = ((MyTwoLevelLisview) dv.getChildAt(0)).getExpandableListAdapter();

		// No refresh while the screen is paused, even right after it opened.
		c.pause();
		settle();
		Object paused = adapter.getChild(0, 0);
		for (int i = 0; i < 3; i++) {
			ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
			settle();
		}
		assertSame(paused, adapter.getChild(0, 0));

		// Shown again: a refresh at once, the next 35 s later.
		c.resume();
		long resumed = SystemClock.uptimeMillis();
		AppHost.runUntil(() -> adapter.getChild(0, 0) != paused, 20000);
		settle();
		Object shown = adapter.getChild(0, 0);
		ShadowLooper.idleMainLooper(resumed + 34000 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
		settle();
		assertSame(shown, adapter.getChild(0, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppHost.runUntil(() -> adapter.getChild(0, 0) != shown, 20000);
	}

	@Test
	public void aLiveGamesScoreIsTheSameInRoundResultsAndLivescoresInAGoalsMinute() throws Exception {
		// The backend stand-in's own replies at a clock set here: game 3017 (Premier Division, round 6, kick-off
		// 70 minutes before the data set's start) 22.5 minutes after kick-off, the minute of its first goal (23').
		ClassLoader backend = new URLClassLoader(new URL[] { new File("target/backend/classes").toURI().toURL() });
		Constructor<?> data = backend.loadClass("backend.Data").getDeclaredConstructor(Path.class, long.class);
		data.setAccessible(true);
		Object d = data.newInstance(Path.of("stubs/backend/data"), 0L);
		long now = (-70 + 22) * 60000L + 30000;
		JSONObject result = game(new JSONObject(reply(backend, "StatsApi", "results", d, "england", "premier_division", now)));
		JSONObject live = game(new JSONArray(reply(backend, "LivescoresApi", "byCountry", d, now, false)));
		assertEquals("23", live.getString("status"));
		assertEquals(live.getString("homescore") + "-" + live.getString("awayscore"),
				result.getString("HOMESCORE") + "-" + result.getString("AWAYSCORE"));
	}

	// ---- helpers

	/** A reply of the backend stand-in's service method, as the app receives it. */
	private static String reply(ClassLoader backend, String api, String method, Object... args) throws Exception {
		Method write = backend.loadClass("backend.Json").getDeclaredMethod("write", Object.class);
		write.setAccessible(true);
		for (Method m : backend.loadClass("backend." + api).getDeclaredMethods())
			if (m.getName().equals(method)) {
				m.setAccessible(true);
				return (String) write.invoke(null, m.invoke(null, args));
			}
		throw new AssertionError(method);
	}

	/** Game 3017 anywhere in a reply. */
	private static JSONObject game(Object json) throws Exception {
		JSONArray children = json instanceof JSONArray ? (JSONArray) json : null;
		if (json instanceof JSONObject) {
			JSONObject o = (JSONObject) json;
			if ("3017".equals(o.optString("game_id")))
				return o;
			children = o.toJSONArray(o.names());
		}
		for (int i = 0; children != null && i < children.length(); i++) {
			JSONObject found = game(children.get(i));
			if (found != null)
				return found;
		}
		return null;
	}

	static LivescoresDrawView drawView(LivescoresActivity a) {
		return (LivescoresDrawView) ((LinearLayout) a.findViewById(R.id.livescoresFatherLayout)).getChildAt(1);
	}

	static String title(LivescoresActivity a) {
		TitleDV title = (TitleDV) ((LinearLayout) a.findViewById(R.id.livescoresFatherLayout)).getChildAt(0);
		return ((TextView) title.getChildAt(0)).getText().toString();
	}

	/** Waits until the loader has given way to a list, and returns it. */
	static MyTwoLevelLisview shownList(LivescoresDrawView dv) throws InterruptedException {
		AppHost.runUntil(() -> dv.getChildAt(0) instanceof MyTwoLevelLisview, 60000);
		idle();
		return (MyTwoLevelLisview) dv.getChildAt(0);
	}

	/** A tap: down and up in the middle of the view. */
	static void tap(View v) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Runs the main looper a little (one second of its clock) for layout and images. */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** Runs what is due on the main looper for two seconds, without moving its clock. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}

	/** Every game of a tab's list, from its adapter. */
	@SuppressWarnings("unchecked")
	static List<ScoreModel> games(MyTwoLevelLisview list) {
		List<ScoreModel> out = new ArrayList<>();
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		for (int i = 0; i < ad.getGroupCount(); i++)
			for (int j = 0; j < ad.getChildrenCount(i); j++)
				for (List<ScoreModel> l : ((Map<String, List<ScoreModel>>) ad.getChild(i, j)).values())
					out.addAll(l);
		return out;
	}

	/** Taps the first country, then its first league, and returns the game rows shown. */
	static List<View> expandFirstLeague(MyTwoLevelLisview list) throws InterruptedException {
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle();
		ExpandableListView league = (ExpandableListView) list.getChildAt(1);
		league.performItemClick(league.getChildAt(0), 0, 0);
		idle();
		List<View> rows = new ArrayList<>();
		for (int i = 1; i < league.getChildCount(); i++)
			rows.add(league.getChildAt(i));
		return rows;
	}

	/** The game of the i-th row of the first league once expanded. */
	static ScoreModel model(MyTwoLevelLisview list, int i) {
		ExpandableListView league = (ExpandableListView) list.getChildAt(1);
		return (ScoreModel) league.getExpandableListAdapter().getChild(0, i);
	}

	static String format(String pattern, ScoreModel g) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(g.getMatchDate())));
	}
}
