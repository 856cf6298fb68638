/*
 * Shares one lazily created instance that holds a stack of activities. popActivity removes the
 * given activity from it and finishes the activity unless it is already finishing.
 */
package com.valmelia.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理
 */
public class BaseActivityUtils {
	private static BaseActivityUtils instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized BaseActivityUtils getInstance() {
		if (instance == null) {
			instance = new BaseActivityUtils();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 出栈并关闭界面 */
	public void popActivity(Activity activity) {
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
