/*
 * Colors the status bar with main_red on devices that support it.
 */
package com.valmelia.util;

import android.app.Activity;
import android.os.Build;

import com.valmelia.zanhuang.R;

/**
 * 界面工具
 */
public class Utils {
	/** 状态栏染成标题栏的颜色 */
	public void initSystemBar(Activity activity) {
		// setStatusBarColor exists only from API 21, so older devices keep their default bar.
		if (Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.main_red));
		}
	}
}
