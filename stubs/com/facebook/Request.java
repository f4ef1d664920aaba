// Stand-in for the Facebook sign-in SDK, which can't be had here. No graph server can be reached,
// so the "me" request of a session that is not open answers no user.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		if (callback != null) {
			callback.onCompleted(null, new Response());
		}
	}
}
