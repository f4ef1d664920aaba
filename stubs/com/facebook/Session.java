// Stand-in for the Facebook sign-in SDK, a sign-in service that can't be had here. No sign-in can
// happen: opening a session reports an unopened, failed session to its callback.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static Session activeSession;
	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public void openForRead(OpenRequest request) {
		// Fails at once, setting CLOSED_LOGIN_FAILED and handing the callback an exception, unlike
		// the Facebook SDK, whose openForRead starts a sign-in flow for the request.
		state = SessionState.CLOSED_LOGIN_FAILED;
		if (request.callback != null) {
			request.callback.call(this, state, new Exception("Facebook sign-in is not available"));
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return null;
	}

	public void close() {
		state = SessionState.CLOSED;
	}

	public void closeAndClearTokenInformation() {
		close();
	}
}
