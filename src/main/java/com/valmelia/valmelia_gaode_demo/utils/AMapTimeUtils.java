/*
 * Builds the activity-period line from a start date and an end date.
 */
package com.valmelia.valmelia_gaode_demo.utils;

import android.text.TextUtils;

/**
 * 活动时间的文字
 */
public class AMapTimeUtils {
	/** 起止日期（取日期部分）写成 "活动时间：起至止"；都没有时为空 */
	public static String getTimeStr(String bDate, String eDate) {
		if (TextUtils.isEmpty(bDate) && TextUtils.isEmpty(eDate)) {
			return "";
		}
		return "活动时间：" + day(bDate) + "至" + day(eDate);
	}

	private static String day(String date) {
		if (date == null) {
			return "";
		}
		// Only the first 10 characters are kept, so a longer timestamp loses its time part; null
		// gives "", so a missing side is left blank.
		return date.length() > 10 ? date.substring(0, 10) : date;
	}
}
