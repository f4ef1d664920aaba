// Stand-in for the crash reporting library: nothing is sent anywhere; log() hands on to android.util.Log.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

	public static void start(Context context) {
	}

	public static void log(int priority, String tag, String msg) {
		Log.println(priority, tag, msg);
	}
}
