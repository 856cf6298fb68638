/*
 * onCreateView records the starting visibility, then runs the three setup hooks in order, so
 * initFindViewById gets initView's view and initData can use the widgets found there. A visibility
 * change from either the ViewPager hint or show/hide updates isVisible and calls lazyLoad each
 * time the page becomes visible.
 */
package com.valmelia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的Fragment基类：initView → initFindViewById → initData，页面可见时调用lazyLoad
 */
public abstract class BaseFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isVisible = getUserVisibleHint() && !isHidden();
		View view = initView(inflater);
		initFindViewById(view);
		initData();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		onVisibilityChanged(isVisibleToUser && !isHidden());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		onVisibilityChanged(!hidden && getUserVisibleHint());
	}

	/**
	 * A ViewPager can call setUserVisibleHint before onCreateView, so lazyLoad may run before the
	 * view exists, and it runs on every return to visible; subclasses must guard for both.
	 */
	private void onVisibilityChanged(boolean visible) {
		isVisible = visible;
		if (visible) {
			lazyLoad();
		}
	}

	public abstract View initView(LayoutInflater inflater);

	protected abstract void initFindViewById(View view);

	public abstract void initData();

	protected abstract void lazyLoad();
}
