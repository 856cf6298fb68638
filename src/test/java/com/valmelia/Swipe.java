package com.valmelia;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/** A finger dragged down or up over a refresh layout, as the user pulls its list to refresh or to load more. */
public final class Swipe {
	private Swipe() {
	}

	/** Scrolls the list inside to its top first, then pulls down. */
	public static void pullDown(ViewGroup view) {
		// The list must be the layout's first child.
		AbsListView list = (AbsListView) view.getChildAt(0);
		list.setSelection(0);
		// Waits until the list is at its top, so the drag reads as a pull rather than a scroll.
		TestSupport.waitUntil(() -> !list.canScrollVertically(-1));
		drag(view, 0.1f, 0.9f);
	}

	/** Scrolls the list inside to its end first, then pulls up. */
	public static void pullUp(ViewGroup view) {
		AbsListView list = (AbsListView) view.getChildAt(0);
		list.setSelection(list.getCount() - 1);
		TestSupport.waitUntil(() -> !list.canScrollVertically(1));
		drag(view, 0.9f, 0.1f);
	}

	private static void drag(View view, float from, float to) {
		float x = view.getWidth() / 2f;
		// On a view 640 px tall, pullDown runs from y 64 to y 576, in the view's own coordinates.
		float y0 = view.getHeight() * from, y1 = view.getHeight() * to;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		// Ten moves 10 ms apart, each a tenth of the way, then up at 120 ms.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
	}
}
