/*
 * Formats route length and duration as short readable text.
 */
package com.valmelia.valmelia_gaode_demo.utils;

import java.util.Locale;

/**
 * 路线的距离和时间写成便于阅读的文字
 */
public class AMapUtil {
	/** 不到1000米写米，否则写一位小数的公里 */
	public static String getFriendlyLength(int lenMeter) {
		if (lenMeter < 1000) {
			return lenMeter + "米";
		}
		// Example: 1500 gives "1.5公里"; Locale.CHINA fixes the decimal separator.
		return String.format(Locale.CHINA, "%.1f公里", lenMeter / 1000f);
	}

	/** 不到1分钟写秒，不到1小时写分钟，否则写小时和分钟 */
	public static String getFriendlyTime(int second) {
		if (second < 60) {
			return second + "秒";
		}
		if (second < 3600) {
			return second / 60 + "分钟";
		}
		// Integer division truncates: 3725 gives "1小时2分钟", and 119 gives "1分钟".
		return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
	}
}
