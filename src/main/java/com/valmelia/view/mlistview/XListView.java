/*
 * List with a pull-down refresh header and a load-more footer. The header is a row whose inner
 * content height is the visible pull distance. Dragging down at the top grows it by the finger
 * travel divided by OFFSET_RATIO, and releasing past 60 dp starts a refresh that holds the header
 * open until stopRefresh. The footer loads when it is clicked or pulled up past half that
 * distance, and stays in its loading state until stopLoadMore or setPullLoadEnable. onTouchEvent
 * drives both from raw touch positions; the listener only receives onRefresh and onLoadMore.
 */
package com.valmelia.view.mlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmelia.qczl_news.R;

/**
 * 下拉刷新、上拉加载更多的列表：一行刷新头（第0行），列表末尾一行"加载更多"
 */
public class XListView extends ListView {
	/**
	 * Both callbacks run from touch handling or a footer click, on the thread that delivers those
	 * events.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Damping for drags. Example: a 90 px finger move changes the header by 50 px.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * -1 means no previous position. A MOVE without a preceding DOWN takes itself as the base, so
	 * its delta is 0.
	 */
	private float mLastY = -1;

	/** 刷新头：外层一行，里面的内容区高度即露出的高度 */
	protected LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mHeaderArrow;
	private ProgressBar mHeaderProgress;
	/**
	 * 60 dp in pixels (120 px at density 2). The release check uses it whole for the header and
	 * halved for the footer.
	 */
	private int mHeaderReadyHeight;
	/**
	 * While true, touch doesn't resize the header, and setHeaderHeight leaves the loading hint
	 * alone.
	 */
	private boolean mPullRefreshing;

	private View mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mPullLoadEnable;
	private boolean mPullLoading;
	/**
	 * Accumulated upward drag at the bottom in pixels, never negative; it is reset on DOWN and on
	 * release.
	 */
	private float mFooterPull;
	/**
	 * Makes sure the footer is added only once, even if setAdapter is called again.
	 */
	private boolean mFooterAdded;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = new LinearLayout(context);
		mHeaderContent = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
		// Starts at height 0, so the header is hidden.
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = mHeaderContent.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
		mHeaderReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// Not selectable and with no data; from here on getAdapter returns a wrapper whose count
		// includes the header and footer rows.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// startLoadMore ignores the click while loading is disabled or already running.
		mFooterView.findViewById(R.id.xlistview_footer_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Footer content stays hidden until setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// "加载更多"一行加在最后
		if (!mFooterAdded) {
			mFooterAdded = true;
			// The footer is added just before the adapter is set, so it sits after the data rows.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Clears mPullLoading, so a later stopLoadMore for a load that was already running has no
	 * effect.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterView.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? VISIBLE : GONE);
		mPullLoading = false;
		setFooterState(false);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			// The flag is cleared before the collapse, so setHeaderHeight restores the arrow and
			// the normal hint.
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getHeaderHeight() {
		// Reads the layout parameter, not the measured height, so it gives the last value set even
		// before the next layout pass.
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// An upward drag can produce a negative height; it is clamped to 0.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
		if (!mPullRefreshing) {
			mHeaderArrow.setVisibility(VISIBLE);
			mHeaderProgress.setVisibility(GONE);
			// The hint turns "ready" only when strictly over the threshold, the same test the
			// release uses.
			mHeaderHint.setText(lp.height > mHeaderReadyHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(boolean ready) {
		// While loading, only the progress bar shows; otherwise only the hint.
		mFooterProgress.setVisibility(mPullLoading ? VISIBLE : GONE);
		mFooterHint.setVisibility(mPullLoading ? GONE : VISIBLE);
		if (ready) {
			mFooterHint.setText(R.string.xlistview_footer_hint_ready);
		} else {
			// The non-ready text is a literal string, not a resource.
			mFooterHint.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// Guards against a second trigger while a load is running.
		if (mPullLoadEnable && !mPullLoading) {
			mPullLoading = true;
			setFooterState(false);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	/** 列表停在最顶上 */
	private boolean isAtTop() {
		// True when the first visible position is 0 (the header row) and that row's top is not
		// above the padding; an empty list counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean isAtBottom() {
		// The count comes from the wrapping adapter, so the last index is the footer row; with no
		// adapter this is false.
		return getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen Y, which doesn't shift as the list scrolls or the header grows.
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// While the header is open, moves keep going to it even when the finger goes up, so it
			// shrinks before the list scrolls; returning true keeps super from scrolling.
			if (!mPullRefreshing && isAtTop() && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RATIO));
				return true;
			}
			if (mPullLoadEnable && !mPullLoading && isAtBottom() && (mFooterPull > 0 || deltaY < 0)) {
				// Moving up gives a negative deltaY, so the pull grows. Example: deltaY -36 adds
				// 20.
				mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RATIO);
				// At density 2, the hint turns "ready" once the footer pull exceeds 60 px.
				setFooterState(mFooterPull > mHeaderReadyHeight / 2);
			}
			break;
		// Every action other than DOWN and MOVE, including UP and CANCEL, is handled as a release.
		default:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// Example at density 2: a header at 150 px starts a refresh and snaps to 120 px;
				// one at 100 px collapses to 0.
				if (getHeaderHeight() > mHeaderReadyHeight) {
					// 松开即刷新
					mPullRefreshing = true;
					// The flag is set first, so this call skips the normal hint, and the loading
					// hint set below is not overwritten.
					setHeaderHeight(mHeaderReadyHeight);
					mHeaderArrow.setVisibility(GONE);
					mHeaderProgress.setVisibility(VISIBLE);
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// startLoadMore checks again that loading is enabled and not already running.
			if (mFooterPull > mHeaderReadyHeight / 2) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		// Events not consumed above still reach the normal ListView scrolling.
		return super.onTouchEvent(ev);
	}
}
