/*
 * ViewPager whose height is the tallest of its current child pages.
 */
package com.valmelia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 高度取最高的页面的ViewPager
 */
public class WrapContentHeightViewPager extends ViewPager {

	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// UNSPECIFIED lets each child report its natural height; only the children currently
			// attached are measured.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Example: pages of 120 px and 200 px give 200 px; with no children the height is 0.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
