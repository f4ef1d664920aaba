package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the host does for the tests and the start command: runs the main looper while the app's
 * downloads (served by the backend stand-in) come in, and draws a screen into a PNG. For the tests
 * also: starts the menu, taps its pieces, and makes the tests' own calls to the backend stand-in.
 */
public class AppHost {

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void runUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper, its clock moving on, until the condition holds; fails after a minute. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			advance(100);
			Thread.sleep(10);
		}
	}

	/** The view as drawn now. */
	public static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Writes the view, as drawn now, to target/NAME.png. */
	public static File writePng(View view, String name) throws IOException {
		Bitmap bitmap = draw(view);
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Runs the main looper for ms of the app's clock, so that its animations play. */
	public static void advance(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(5);
		}
	}

	/**
	 * What a test resets of MainActivity's statics, which live on between the tests of one JVM: no one
	 * signed in, no badge or flag held, no screen waiting for the downloads.
	 */
	public static void resetStatics() {
		MainActivity.IS_USER_SIGNED_IN = false;
		MainActivity.USER = null;
		MainActivity.badgesLexicon.clear();
		MainActivity.wantStatistics = 0;
		MainActivity.wantPrediction = 0;
	}

	/** Starts the app (MainActivity) and waits, its clock running, for its four downloads. */
	public static MainActivity startApp() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(MainActivity::haveAllRequestReceived);
		return activity;
	}

	/**
	 * Starts the app as a new process would (no one signed in yet) and waits for MainActivity's
	 * downloads and the menu's intro (2.5 s of slides, a 0.55 s fade).
	 */
	public static MainActivity startMenu() throws InterruptedException {
		MainActivity.IS_USER_SIGNED_IN = false;
		MainActivity.USER = null;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		runUntil(MainActivity::haveAllRequestReceived, 60000);
		advance(3500);
		return activity;
	}

	/** startMenu, then "continue as guest" on the login screen: the menu answers. */
	public static MainActivity startAsGuest() throws InterruptedException {
		MainActivity activity = startMenu();
		activity.findViewById(R.id.loginScreenLayoutGuestButtonTV).performClick();
		advance(400);
		return activity;
	}

	/** startAsGuest, then a tap on the menu piece: the Intent of the Activity it starts, or null. */
	public static Intent openAsGuest(String piece) throws InterruptedException {
		MainActivity activity = startAsGuest();
		tapPiece(activity, piece);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** startMenu, an e-mail log-in, then a tap on the menu piece: the Intent of the Activity it starts, or null. */
	public static Intent openSignedIn(String username, String password, String piece) throws InterruptedException {
		MainActivity activity = startMenu();
		logIn(activity, username, password);
		tapPiece(activity, piece);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A finger down and up at (x, y) of the view, dispatched through the activity's window. */
	public static void tap(Activity activity, View view, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
		activity.dispatchTouchEvent(down);
		activity.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the menu piece with this tag (BallAnimationDrawView.attachOnTouchListener) as a finger
	 * would, through the window: at a point where its bitmap is opaque and no other tagged piece's
	 * bitmap is, since onTouch hit-tests the bitmap and lets a touch go on to the pieces below.
	 */
	public static void tapPiece(Activity activity, String tag) {
		ViewGroup menu = (ViewGroup) ((RelativeLayout) activity.findViewById(R.id.ballRelativeLayout)).getChildAt(0);
		ImageView piece = (ImageView) menu.findViewWithTag(tag);
		Bitmap bitmap = ((BitmapDrawable) piece.getDrawable()).getBitmap();
		int[] at = new int[2];
		piece.getLocationInWindow(at);
		for (int y = 3; y < bitmap.getHeight() - 3; y += 2) {
			for (int x = 3; x < bitmap.getWidth() - 3; x += 2) {
				if (ownPoint(menu, piece, bitmap, at, x, y)) {
					tap(activity, piece, x, y);
					return;
				}
			}
		}
		throw new AssertionError("no point of the piece " + tag + " is its own");
	}

	/** Whether the piece, and no other, is opaque around (x, y) of its bitmap (3 px, for the pieces' fractional places). */
	private static boolean ownPoint(ViewGroup menu, View piece, Bitmap bitmap, int[] at, int x, int y) {
		for (int dy = -3; dy <= 3; dy += 3) {
			for (int dx = -3; dx <= 3; dx += 3) {
				int wx = at[0] + x + dx, wy = at[1] + y + dy;
				if (wx < 0 || wx >= menu.getWidth() || bitmap.getPixel(x + dx, y + dy) == Color.TRANSPARENT || coveredByAnother(menu, piece, wx, wy)) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean coveredByAnother(ViewGroup menu, View piece, int wx, int wy) {
		for (String tag : new String[] { "Main", "Livescore", "Predicts", "More", "Bet", "News", "Stats", "Shop", "Leaderboard" }) {
			ImageView other = (ImageView) menu.findViewWithTag(tag);
			if (other == piece) {
				continue;
			}
			Bitmap bitmap = ((BitmapDrawable) other.getDrawable()).getBitmap();
			int[] at = new int[2];
			other.getLocationInWindow(at);
			int x = wx - at[0], y = wy - at[1];
			if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight() && bitmap.getPixel(x, y) != Color.TRANSPARENT) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Types the username and the password into the e-mail log-in form, opened from the menu's login
	 * screen, and taps Log in. The host is told that the password field has the focus, as a tap in
	 * it gives it (the form hides the keyboard of the focused field).
	 */
	public static void submitLogIn(Activity activity, String username, String password) {
		activity.findViewById(R.id.loginScreenLayoutLoginWithEmailButtonLL).performClick();
		((EditText) activity.findViewById(R.id.loginWithEmailUsernameFieldET)).setText(username);
		EditText passwordET = (EditText) activity.findViewById(R.id.loginWithEmailPasswordFieldET);
		passwordET.requestFocus();
		shadowOf(activity).setCurrentFocus(passwordET);
		passwordET.setText(password);
		activity.findViewById(R.id.loginWithEmailLoginButtonRL).performClick();
	}

	/** Logs in with e-mail from the menu's login screen and waits for the account and the slides. */
	public static void logIn(Activity activity, String username, String password) throws InterruptedException {
		submitLogIn(activity, username, password);
		runUntil(() -> MainActivity.IS_USER_SIGNED_IN, 30000);
		advance(400);
	}

	/** The title of the latest AlertDialog shown (the app's popups), or null. */
	public static String popup() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getTitle());
	}

	/** The message of the AlertDialog. */
	public static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/** The text of the TextView with this id under root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of a row's children, "" for a child that is no TextView. */
	public static List<String> cells(ViewGroup row) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			out.add(v instanceof TextView ? ((TextView) v).getText().toString() : "");
		}
		return out;
	}

	/** The row whose first child, a TextView, shows this name. */
	public static <T extends ViewGroup> T row(List<T> rows, String name) {
		for (T r : rows) {
			if (((TextView) r.getChildAt(0)).getText().toString().equals(name)) {
				return r;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The Intent opens head-to-head with the two teams' ids and names, as Head2HeadActivity reads them. */
	public static void assertHeadToHead(Intent intent, String team1Id, String team2Id, String team1Name, String team2Name) {
		assertEquals(Head2HeadActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(team1Id, intent.getStringExtra("team1Id"));
		assertEquals(team2Id, intent.getStringExtra("team2Id"));
		assertEquals(team1Name, intent.getStringExtra("team1Name"));
		assertEquals(team2Name, intent.getStringExtra("team2Name"));
	}

	/** The TextView under root that shows exactly this text, or null. */
	public static TextView findText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The views under root (root too) of the type, not looking inside those found. */
	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	/** The texts of the TextViews (EditTexts too) under root, in drawing order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		for (TextView tv : find(root, TextView.class)) {
			out.add(tv.getText().toString());
		}
		return out;
	}

	/** A test's own call to the backend stand-in (never one the app makes): the reply's body, any status. */
	public static String call(String method, String url, String json, String... headers) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		for (int i = 0; i < headers.length; i += 2) {
			c.setRequestProperty(headers[i], headers[i + 1]);
		}
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Signs up a new account with a name of its own on the backend stand-in (e-mail NAME@mail.example); its name. */
	public static String newAccount(String password) throws IOException {
		String name = "user" + Long.toString(System.nanoTime(), 36);
		call("POST", "https://backend.example/restful/signup", "{\"j_username\":\"" + name + "\",\"j_password\":\""
				+ password + "\",\"j_email\":\"" + name + "@mail.example\"}");
		return name;
	}

	/** A test's own grant of credits to an account on the backend stand-in. */
	public static void grantCredits(String name, int credits) throws IOException {
		call("POST", "https://backend.example/test/credits", "{\"username\":\"" + name + "\",\"credits\":" + credits + "}");
	}

	/** A log-in token of the account, from the backend stand-in. */
	public static String token(String name, String password) throws Exception {
		String login = call("GET", "https://backend.example/user/logintoken", null, "Authorization",
				"Basic " + Base64.getEncoder().encodeToString((name + ":" + password).getBytes()));
		return new JSONObject(login).getString("TempToken");
	}

	/** The account as the backend stand-in keeps it (credits, premium services). */
	public static JSONObject account(String name, String password) throws Exception {
		return new JSONObject(call("GET", "https://backend.example/user/account", null, "Username", name,
				"TempToken", token(name, password)));
	}
}
