/*
 * Extends ListView with a pull-down refresh header and a tap-to-load footer. While the list is at
 * its top, onTouchEvent grows the inner header box by the finger's travel divided by PULL_RATIO.
 * On release, a box taller than refreshHeight is held at that height and onRefresh is called; a
 * shorter one collapses. stopRefresh collapses the box again. The footer is added once in
 * setAdapter and calls onLoadMore when tapped, while pullLoadEnable is set and no load is running,
 * until stopLoadMore. Scroll events pass through this view to whatever listener
 * setOnScrollListener stored.
 */
package com.valmelia.view.mlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 商家列表：下拉刷新、点"查看更多"加载下一页。数据前有两行：下拉刷新的头和一条间隔
 */
public class XListView_NearShop extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Set through setXListViewListener; after either call, the same gesture or tap starts nothing
	 * more until stopRefresh or stopLoadMore clears the busy flag.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Divides finger travel: a 90 px drag grows the header by 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;
	private final LinearLayout header, headerContent;
	private final TextView headerHint, headerTime;
	private final TextView footer;
	/**
	 * Pixel height past which a release starts a refresh; 60 dp, e.g. 120 px at density 2.
	 */
	private final int refreshHeight;
	private IXListViewListener listener;
	private OnScrollListener scrollListener;
	private boolean pullLoadEnable, refreshing, loadingMore, footerAdded;
	/**
	 * Raw Y of the previous touch event, reset to -1 whenever a gesture ends.
	 */
	private float lastY = -1;

	public XListView_NearShop(Context context) {
		this(context, null);
	}

	public XListView_NearShop(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = dp(60);
		// 列表按行的高度排布，高度0会被当作自适应，所以外层自适应、里层的高度随下拉变化
		header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = text(context, "下拉刷新", 15);
		headerTime = text(context, "", 12);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Not selectable, and always list position 0, which is what onTouchEvent tests with
		// getFirstVisiblePosition.
		addHeaderView(header, null, false);
		View gap = new View(context);
		gap.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, dp(6)));
		gap.setBackgroundColor(0xffeeeeee);
		addHeaderView(gap, null, false);
		footer = text(context, "查看更多", 15);
		footer.setPadding(0, dp(14), 0, dp(14));
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The base class keeps this view as its scroll listener; the override below only swaps the
		// listener that events are forwarded to.
		super.setOnScrollListener(this);
	}

	private TextView text(Context context, String s, int sp) {
		TextView t = new TextView(context);
		t.setText(s);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		t.setTextColor(0xff666666);
		t.setGravity(Gravity.CENTER);
		return t;
	}

	private int dp(int v) {
		// Rounds to nearest: 6 dp at density 1.5 gives 9.0 + 0.5, cast to 9.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，保证在最后
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
			// Picks up a setPullLoadEnable call made before the adapter was set.
			footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最后更新：" + time);
	}

	private void startLoadMore() {
		// Ignores taps while a load is running, so onLoadMore is not called twice for one page.
		if (pullLoadEnable && !loadingMore) {
			loadingMore = true;
			footer.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Clamps at zero, so an upward drag past closed leaves the box at 0 and never negative.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Travel since the previous event, not since ACTION_DOWN, so each move adds only its
			// own step.
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerContent.getLayoutParams().height;
			// Pulls only from the top; once the box is open (height > 0), upward moves shrink it
			// again.
			if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// Example: height 40 and dy 36 give 40 + 20 = 60.
				setHeaderHeight(height + (int) (dy / PULL_RATIO));
				headerHint.setText(headerContent.getLayoutParams().height > refreshHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list pinned to its first row while the header grows, and returning
				// true keeps the base ListView from scrolling for this move.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Up, cancel and every other action end the pull.
			lastY = -1;
			if (!refreshing && headerContent.getLayoutParams().height > 0) {
				// Above the threshold the box is held at refreshHeight until stopRefresh;
				// otherwise it snaps shut.
				if (headerContent.getLayoutParams().height > refreshHeight) {
					refreshing = true;
					headerHint.setText("正在刷新...");
					setHeaderHeight(refreshHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
