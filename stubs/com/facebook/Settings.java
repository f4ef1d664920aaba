// Stand-in for the Facebook sign-in SDK, which can't be had here; nothing is logged.
package com.facebook;

public final class Settings {

	public static void addLoggingBehavior(LoggingBehavior behavior) {
	}
}
