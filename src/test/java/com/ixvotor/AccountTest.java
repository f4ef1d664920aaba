/*
 * Drives MainActivity's account screens under Robolectric and checks what the user sees: popup
 * titles, toasts, texts in the view tree, MainActivity's statics and the token saved in the
 * default preferences. Server answers arrive later on the main looper, so those checks wait with
 * AppHost.runUntil, while form checks made on the device are asserted right after the tap.
 */
package com.ixvotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ballAnimation.UserAgreementDrawView;

/** Sign up, log in, forgot password, Facebook, guest and the user agreement, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Sets all five fields each time, so nothing left from the previous attempt carries into the
	 * next, and then taps sign up.
	 */
	private static void fillSignUp(MainActivity a, String user, String pw, String pw2, String mail, String mail2) {
		((EditText) a.findViewById(R.id.signupWithEmailUsernameField)).setText(user);
		((EditText) a.findViewById(R.id.signupWithEmailPasswordField)).setText(pw);
		((EditText) a.findViewById(R.id.signupWithEmailConfirmPasswordField)).setText(pw2);
		((EditText) a.findViewById(R.id.signupWithEmailEmailField)).setText(mail);
		((EditText) a.findViewById(R.id.signupWithEmailConfirmEmailField)).setText(mail2);
		a.findViewById(R.id.signupWithEmailSignupButtonRL).performClick();
	}

	private static String savedToken() {
		// An empty string means no token is stored.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TEMP_TOKEN", "");
	}

	@Test
	public void signUpChecksTheFormThenShowsTheAccountBar() throws Exception {
		String taken = AppHost.newAccount("secret1");
		// A fresh name from the clock in base 36, with no space, so it passes the username check.
		String name = "new" + Long.toString(System.nanoTime(), 36);
		MainActivity a = AppHost.startMenu();
		a.findViewById(R.id.loginScreenLayoutLoginWithEmailButtonLL).performClick();
		a.findViewById(R.id.loginWithEmailSignUpButtonTV).performClick();

		// Each failing attempt differs from the valid one in a single field, so each popup belongs
		// to one check: a space in the name, unequal passwords, no @ in the address, unequal
		// addresses.
		fillSignUp(a, "my name", "pw1", "pw1", "me@mail.example", "me@mail.example");
		assertEquals("The username is not allowed to contain the @facebook! or space", AppHost.popup());
		fillSignUp(a, name, "pw1", "pw2", "me@mail.example", "me@mail.example");
		assertEquals("Check the password fields and retry!", AppHost.popup());
		fillSignUp(a, name, "pw1", "pw1", "me-mail.example", "me-mail.example");
		assertEquals("Please give a valid email address!", AppHost.popup());
		fillSignUp(a, name, "pw1", "pw1", "me@mail.example", "you@mail.example");
		assertEquals("The email must be the same with the confirmation!", AppHost.popup());
		fillSignUp(a, taken, "pw1", "pw1", "me@mail.example", "me@mail.example");
		String inUse = "The username " + taken + " is already in use! Try another one!";
		// The taken-name popup depends on the server's reply, so it is awaited rather than read at
		// once.
		AppHost.runUntil(() -> inUse.equals(AppHost.popup()), 30000);

		fillSignUp(a, name, "pw1", "pw1", "me@mail.example", "me@mail.example");
		AppHost.runUntil(() -> MainActivity.IS_USER_SIGNED_IN, 30000);
		assertNotNull(AppHost.findText(a.getWindow().getDecorView(), name));
		assertNotNull(AppHost.findText(a.getWindow().getDecorView(), "Credits:0"));
		assertEquals("me@mail.example", MainActivity.USER.getEmail());
		assertFalse(MainActivity.USER.getPremiumService("prediction"));
		// A successful sign-up leaves a token in the preferences.
		assertFalse(savedToken().isEmpty());
	}

	@Test
	public void logInThenTheSavedTokenLogsInOnTheNextStart() throws Exception {
		String name = AppHost.newAccount("secret1");
		MainActivity a = AppHost.startMenu();
		AppHost.logIn(a, name, "secret1");
		assertEquals(name, MainActivity.USER.getUsername());
		assertNotNull(AppHost.findText(a.getWindow().getDecorView(), "Credits:0"));

		// startMenu clears the signed-in flag and USER but not the preferences, so this sign-in
		// can only come from the saved token.
		MainActivity next = AppHost.startMenu();
		AppHost.runUntil(() -> MainActivity.IS_USER_SIGNED_IN, 30000);
		assertEquals(name, MainActivity.USER.getUsername());
		assertNotNull(AppHost.findText(next.getWindow().getDecorView(), name));
	}

	@Test
	public void aWrongPasswordGivesThePopup() throws Exception {
		String name = AppHost.newAccount("secret1");
		MainActivity a = AppHost.startMenu();
		AppHost.submitLogIn(a, name, "secret2");
		// The tap does not wait for the server: the answer comes later on the main thread.
		assertNull(AppHost.popup());

		AppHost.runUntil(() -> "Something went wrong! Try again...".equals(AppHost.popup()), 30000);
		assertFalse(MainActivity.IS_USER_SIGNED_IN);
		// A failed log-in saves no token.
		assertEquals("", savedToken());
	}

	@Test
	public void forgotPasswordChecksTheEmailAndSendsIt() throws Exception {
		String name = AppHost.newAccount("secret1");
		MainActivity a = AppHost.startMenu();
		a.findViewById(R.id.loginScreenLayoutLoginWithEmailButtonLL).performClick();
		// Three cases, matched by index with the toasts below: an address without @, the account's
		// own address, and an address that belongs to no account.
		String[] typed = { "nobody-mail.example", name + "@mail.example", "nobody@mail.example" };
		String[] toasts = { "Invalid email.. Please try again!", "Forgot password : Check your email!",
				"Forgot password request failed! Try again..." };
		for (int i = 0; i < typed.length; i++) {
			a.findViewById(R.id.loginWithEmailForgotMyPasswordTV).performClick();
			assertEquals("Forgot Password..", AppHost.popup());
			// The dialog's input field uses the same id as the sign-up username field.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) dialog.findViewById(R.id.signupWithEmailUsernameField)).setText(typed[i]);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Copied into a local because the lambda cannot capture the changing i.
			String toast = toasts[i];
			AppHost.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 30000);
		}
	}

	@Test
	public void facebookEndsLoggedOutThenAgreementAndGuest() throws Exception {
		MainActivity a = AppHost.startMenu();
		a.findViewById(R.id.loginScreenLayoutLoginWithFBButtonLL).performClick();
		// 400 ms of the app's clock lets the animations after the tap play.
		AppHost.advance(400);
		assertFalse(MainActivity.IS_USER_SIGNED_IN);
		// The button is no longer in the view tree, so the login screen has been taken down.
		assertNull(a.findViewById(R.id.loginScreenLayoutLoginWithFBButtonLL));
		assertEquals("", savedToken());

		// The "Log in" text brings the login screen back; the agreement opens and closes.
		View logIn = AppHost.findText(a.getWindow().getDecorView(), "Log in");
		assertTrue(logIn.isEnabled());
		logIn.performClick();
		a.findViewById(R.id.loginScreenLayoutAgreementButtonTV).performClick();
		View agreement = AppHost.findText(a.getWindow().getDecorView(), "Close");
		// The Close text belongs to the agreement view, and closing sets that view to GONE instead
		// of removing it.
		assertTrue(agreement.getParent() instanceof UserAgreementDrawView);
		agreement.performClick();
		assertEquals(View.GONE, ((View) agreement.getParent()).getVisibility());

		// As a guest the menu answers.
		a.findViewById(R.id.loginScreenLayoutGuestButtonTV).performClick();
		AppHost.advance(400);
		AppHost.tapPiece(a, "Livescore");
		// The tap on Livescore started LivescoresActivity; getNextStartedActivity reads the Intent
		// that Robolectric recorded.
		assertEquals(LivescoresActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
