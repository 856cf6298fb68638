/*
 * TextView that shows at most three lines and switches between that limit and no limit on each
 * click.
 */
package com.valmelia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：平时显示前几行，点击展开全部，再点收起
 */
public class MoreTextView extends TextView {
	private static final int LINES = 3;
	/**
	 * False until the first click, and each click flips it.
	 */
	private boolean expanded;

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(LINES);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expanded = !expanded;
				setMaxLines(expanded ? Integer.MAX_VALUE : LINES);
			}
		});
	}
}
