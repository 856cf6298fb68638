/*
 * Checks connectivity by calling WebUtils.isNetworkConnected on a new WebUtils instance each time.
 */
package com.valmelia.news.utils;

import android.content.Context;

import com.valmelia.util.WebUtils;

/**
 * 网络是否连接
 */
public class MyNetUtils {
	public static boolean isConnected(Context context) {
		return new WebUtils().isNetworkConnected(context);
	}
}
