// Stand-in for ShareSDK (share and sign-in service, not rebuilt): hands out the platforms by name.
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static Context context;
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context c) {
		context = c.getApplicationContext();
	}

	/** The platform of that name, for the running application. */
	public static synchronized Platform getPlatform(String name) {
		Context app = ActivityThread.currentApplication();
		if (app == null) {
			app = context;
		}
		Platform p = platforms.get(name);
		if (p == null || p.context != app) {
			p = new Platform(app, name);
			platforms.put(name, p);
		}
		return p;
	}
}
