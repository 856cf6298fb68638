/*
 * Callbacks that let the shared news header follow the list on the current channel page.
 */
package com.valmelia.newslist.view;

import android.widget.AbsListView;

/**
 * 新闻首页的头部跟随当前栏目列表滚动
 */
public interface ScrollTabHolder {
	/** 切换到这一页时，让列表对齐头部现在露出的高度 */
	void adjustScroll(int scrollHeight);

	/**
	 * pagePosition lets the receiver ignore scrolls from pages that are not on screen.
	 */
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
