package com.ixvotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (./run app): starts MainActivity and runs the main looper until its downloads
 * are done; then, given -Dapp.activity, starts that Activity with the extras of -Dapp.extras
 * ("key=text int:key=3 bool:key=true"), as the host would; writes target/ACTIVITY.png. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("app.activity", "MainActivity");
		Class<? extends Activity> cls = Class.forName("com.ixvotor." + name).asSubclass(Activity.class);
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls);
		Bundle extras = new Bundle();
		for (String pair : System.getProperty("app.extras", "").trim().split("\\s+")) {
			if (pair.isEmpty()) {
				continue;
			}
			String key = pair.substring(0, pair.indexOf('='));
			String value = pair.substring(pair.indexOf('=') + 1);
			if (key.startsWith("int:")) {
				extras.putInt(key.substring(4), Integer.parseInt(value));
			} else if (key.startsWith("bool:")) {
				extras.putBoolean(key.substring(5), Boolean.parseBoolean(value));
			} else {
				extras.putString(key, value);
			}
		}
		intent.putExtras(extras);
		// The app starts first, so that the other screens find its downloads.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.runUntil(() -> MainActivity.haveAllRequestReceived(), 60000);
		if (cls != MainActivity.class) {
			activity = Robolectric.buildActivity(cls, intent).setup().get();
		}
		// Lets the screen's own downloads and animations settle.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(30);
		}
		System.out.println("screen written to " + AppHost.writePng(activity.getWindow().getDecorView(), name));
	}
}
