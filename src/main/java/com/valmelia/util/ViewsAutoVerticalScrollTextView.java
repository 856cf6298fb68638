/*
 * A TextView subclass with one Context constructor and no behavior of its own.
 */
package com.valmelia.util;

import android.content.Context;
import android.widget.TextView;

/**
 * 竖直滚动的文字（模板页面只声明了这个类型的字段）
 */
public class ViewsAutoVerticalScrollTextView extends TextView {

	public ViewsAutoVerticalScrollTextView(Context context) {
		super(context);
	}
}
