/*
 * Thin wrappers over android.util.Log that write info and warning messages under the tag "OTH".
 */
package com.valmelia.util;

import android.util.Log;

/**
 * 日志
 */
public class MyLog {
	private static final String TAG = "OTH";

	public static void i(String msg) {
		// String.valueOf turns a null message into "null".
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}
}
