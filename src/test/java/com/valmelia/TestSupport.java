package com.valmelia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AppServer;

/** Starts the server stand-in once and makes it the app's HTTP proxy; waits for the HTTP callbacks; finds texts on screen. */
public final class TestSupport {
	private TestSupport() {
	}

	public static AppServer server() {
		try {
			// Port 0 lets the system pick a free port; port() reports the one chosen.
			AppServer s = AppServer.start(0);
			// Plain-HTTP clients that honour these JVM properties route every request through this
			// local server.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.port()));
			return s;
		} catch (Exception e) {
			// Wrapped so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Gives the device a fresh network fix in 赞皇县, where the stand-in's shops are; returns its location manager. */
	public static LocationManager fixInZanhuang(Context app) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLongitude(114.386);
		fix.setLatitude(37.666);
		fix.setTime(System.currentTimeMillis());
		// Only the network provider is enabled and given a fix.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		return lm;
	}

	/** Runs the main looper (and its clock, with real time) until the condition holds, 15 s at most. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idles first, so a condition already met by pending tasks returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws AssertionError, which ends the loop after 15 s.
				fail("timed out waiting");
			}
			try {
				// Sleeps 20 ms of real time, then advances the looper clock by the same amount.
				// Real-time network replies and delayed posts both make progress.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Runs the main looper (and its clock, with real time) for that many milliseconds. */
	public static void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Over 15000 ms this fails, since waitUntil gives up at 15 s.
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** The non-empty texts shown in the view and its children, in order. */
	public static List<String> texts(View v) {
		List<String> into = new ArrayList<String>();
		// Counts only shown views; withText below also matches hidden ones.
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			into.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			into.addAll(texts(((ViewGroup) v).getChildAt(i)));
		}
		return into;
	}

	/** The first text view in the view or its children that shows the text, or null. */
	public static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
