// Stand-in for the media demo's DensityUtil: dp to pixels with the display's density.
package com.example.mediaplaydemo;

import android.content.Context;

public class DensityUtil {
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
