/*
 * GridView that never scrolls: onMeasure measures it with a huge AT_MOST height, so every row is
 * laid out and shown.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.widget.GridView;

/**
 * 不滚动、全部展开的GridView，用于放在可滚动的页面里
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting MAX_VALUE right by 2 keeps the size within the 30 bits MeasureSpec reserves for
		// size, leaving the top two bits for the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
