/*
 * Base class for channel pages: mScrollTabHolder is set by the pager adapter. isVisible records
 * the current hint, and LazyLoad runs every time the page becomes visible, possibly before its
 * view has been created.
 */
package com.valmelia.newslist.view;

import android.support.v4.app.Fragment;

/**
 * 新闻栏目页的基类：滚动时告诉头部（mScrollTabHolder），页面可见时调用LazyLoad
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
	protected ScrollTabHolder mScrollTabHolder;
	protected boolean isVisible;

	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
		mScrollTabHolder = scrollTabHolder;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			LazyLoad();
		}
	}

	public abstract void LazyLoad();
}
