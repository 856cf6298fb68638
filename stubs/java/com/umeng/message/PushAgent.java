// Stand-in for Umeng's push SDK (a push service that is not rebuilt): it keeps whether the app started it.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private boolean debugMode;
	private boolean started;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void onAppStart() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}
}
