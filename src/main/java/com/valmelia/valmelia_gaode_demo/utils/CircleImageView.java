/*
 * CircularImage subclass that adds no behavior; the one-argument constructor passes null
 * attributes, as when the view is created in code.
 */
package com.valmelia.valmelia_gaode_demo.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.doublefi123.diary.widget.CircularImage;

/**
 * 圆形图片
 */
public class CircleImageView extends CircularImage {

	public CircleImageView(Context context) {
		super(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
