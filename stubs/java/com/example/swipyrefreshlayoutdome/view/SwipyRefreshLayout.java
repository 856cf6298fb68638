// Stand-in for the SwipyRefreshLayout fork: Android's SwipeRefreshLayout pulls down for the first page; with BOTH a
// pull up at the end of the list asks for the next page (index).
package com.example.swipyrefreshlayoutdome.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwipyRefreshLayout extends SwipeRefreshLayout {
	public interface OnRefreshListener {
		void onRefresh(int firstItem);

		void onLoad(int lastItem);
	}

	/** The page asked for last: the first page on a pull down, one more on each pull up. */
	public int index;
	private int firstIndex;
	private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
	private OnRefreshListener listener;
	private float downY;
	private final float pullDistance;

	public SwipyRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = 64 * context.getResources().getDisplayMetrics().density;
		super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				index = firstIndex;
				if (listener != null) {
					listener.onRefresh(index);
				}
			}
		});
	}

	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
		index = firstIndex;
	}

	public void setDirection(SwipyRefreshLayoutDirection direction) {
		this.direction = direction;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && direction == SwipyRefreshLayoutDirection.BOTH
				&& listener != null && !isRefreshing() && downY - ev.getY() > pullDistance && atEnd()) {
			index++;
			setRefreshing(true);
			listener.onLoad(index);
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean atEnd() {
		View list = getChildCount() > 0 ? getChildAt(0) : null;
		return list == null || !list.canScrollVertically(1);
	}
}
