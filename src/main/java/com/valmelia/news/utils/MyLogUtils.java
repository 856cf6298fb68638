/*
 * Info-level log helpers; String.valueOf logs a null message as "null", and the one-argument form
 * uses the NEWS tag.
 */
package com.valmelia.news.utils;

import android.util.Log;

/**
 * 新闻模块的日志
 */
public class MyLogUtils {
	private static final String TAG = "NEWS";

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
