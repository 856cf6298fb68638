/*
 * A single Robolectric run that walks the app the way a device launch would. start() prepares the
 * local server, permissions and location, then shows each activity the app starts in turn until
 * none starts for 12 s. show builds and sets up each activity, runs the looper for 3 s, then saves
 * a numbered screenshot and prints the visible texts. The optional login and link steps continue
 * from the last activity reached, tapping views that findText locates by their text.
 */
package com.valmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valmelia.zanhuang.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host. Starts the server stand-in, grants the manifest's permissions
 * as an install would, gives the device a location, starts the manifest's launcher activity and
 * follows each activity the app starts, saving a screenshot of each screen to target/screens and
 * printing its visible texts. With -Dlaunch.login=phone:password it then logs in as a user would
 * (我的, 立即登录, the form); with -Dlaunch.link=link it opens that link through the app's router,
 * as a tap on a home-page item with that link does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
	/**
	 * Incremented before each use, so the first file is numbered 01.
	 */
	private int screen;
	/**
	 * Controller of the activity shown last; the login step pauses it while the form is open and
	 * resumes it afterwards.
	 */
	private ActivityController<? extends Activity> shown;

	@Test
	public void start() throws Exception {
		TestSupport.server();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		// requestedPermissions lists every permission the manifest asks for, so all are granted at
		// once.
		shadowOf(app).grantPermissions(info.requestedPermissions);
		TestSupport.fixInZanhuang(app);
		shadowOf(app).checkActivities(true); // as on a device: starting an app that is not installed throws

		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity current = null;
		// Ends when 12 s pass with no new start, leaving current as the last screen reached.
		while (next != null) {
			current = show(next);
			next = nextStarted(12000);
		}
		String login = System.getProperty("launch.login");
		// Expects phone:password, with the phone before the colon and the password after it.
		if (login != null && !login.isEmpty() && current != null) {
			// as a user would: the 我的 tab, 立即登录, phone and password, 登录
			tapText(current.getWindow().getDecorView(), "我的");
			tapText(current.getWindow().getDecorView(), "立即登录");
			// pause() returns the same controller, kept so the main screen can be resumed once the
			// form finishes.
			ActivityController<? extends Activity> main = shown.pause();
			Activity form = show(nextStarted(8000));
			((EditText) form.findViewById(R.id.login_phone)).setText(login.split(":")[0]);
			((EditText) form.findViewById(R.id.login_password)).setText(login.split(":")[1]);
			form.findViewById(R.id.login_btn).performClick();
			TestSupport.waitUntil(form::isFinishing);
			main.resume();
			// A condition that is already true runs the main looper once, letting the resume
			// settle before the screenshot.
			TestSupport.waitUntil(() -> true);
			screenshot(current);
		}
		String link = System.getProperty("launch.link");
		if (link != null && !link.isEmpty() && current != null) {
			// Looked up by name, so a missing class or signature fails here at run time with an
			// exception rather than at compile time.
			Class.forName("com.valmelia.util.JumpInterfaceUtil")
					.getMethod("setData", Context.class, String.class, android.widget.RelativeLayout.class)
					.invoke(null, current, link, null);
			// Shows every activity the link leads to, stopping after 8 s with no new start.
			while ((next = nextStarted(8000)) != null) {
				show(next);
			}
		}
	}

	private Activity show(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		shown = Robolectric.buildActivity(type, intent).setup();
		Activity activity = shown.get();
		// Lets 3 s of real time pass with the looper running, so loads and posted work finish
		// before the picture.
		long end = System.currentTimeMillis() + 3000;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
		screenshot(activity);
		return activity;
	}

	private static void tapText(View root, String text) {
		View found = findText(root, text);
		if (found == null) {
			throw new IllegalStateException("no \"" + text + "\" on the screen");
		}
		(found.isClickable() || !(found.getParent() instanceof View) ? found : (View) found.getParent()).performClick();
		TestSupport.waitUntil(() -> true);
	}

	private static View findText(View v, String text) {
		// contentEquals compares the CharSequence directly, so styled text matches too; hidden
		// views are never returned.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Intent nextStarted(long millis) {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] found = new Intent[1];
		long end = System.currentTimeMillis() + millis;
		// The one-slot array lets the lambda keep the intent; getNextStartedActivity removes it
		// from the queue, so each start is seen once.
		TestSupport.waitUntil(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null || System.currentTimeMillis() > end);
		return found[0];
	}

	private void screenshot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero size, so a view not yet laid out still gets a 1×1
		// image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Names follow the pattern order-activity, e.g. "03-MainActivity.png".
		File out = new File(dir, String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName()));
		try (FileOutputStream f = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== " + out + ": " + texts);
	}

	private static void collectTexts(View v, StringBuilder into) {
		// Hidden views and their whole subtree are skipped.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			into.append('[').append(((TextView) v).getText()).append("] ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}
}
