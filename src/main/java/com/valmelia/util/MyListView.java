/*
 * ListView that reports the full height of all its rows, so an outer scroll container does the
 * scrolling.
 */
package com.valmelia.util;

import android.content.Context;
import android.widget.ListView;

/**
 * 不滚动、全部展开的ListView，用于放在可滚动的页面里
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can hold; AT_MOST with that size lets every row be measured.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
