/*
 * Shows a short toast, and does nothing when the context is null.
 */
package com.valmelia.news.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class MyToastUtils {
	public static void toast(Context context, String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
