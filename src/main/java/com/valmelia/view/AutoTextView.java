/*
 * Text switcher that slides lines vertically. The factory supplies two single-line TextViews.
 * setText writes into whichever one is hidden and switches to it. next sets the slide animations
 * that this switch uses.
 */
package com.valmelia.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动的文字：先调用next()，再setText()，新文字从下方滚入
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	public AutoTextView(Context context) {
		super(context);
		// setFactory creates both children now, so setText can reach child 0 and child 1 from the
		// start.
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setTextSize(15);
		t.setTextColor(0xFF333333);
		t.setSingleLine();
		return t;
	}

	/** 文字放到没在显示的那一行，再切换过去 */
	@Override
	public void setText(CharSequence text) {
		((TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0)).setText(text);
		// Example: with child 0 showing, the text goes into child 1, and showNext brings child 1
		// into view with the current animations.
		showNext();
	}

	/** 下一条：新文字从下方滚入，旧文字向上滚出 */
	public void next() {
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	private Animation slide(float from, float to) {
		// Offsets are fractions of the view's own height: 1 is one height below and -1 one height
		// above; each slide lasts 300 ms.
		TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		a.setDuration(300);
		return a;
	}
}
