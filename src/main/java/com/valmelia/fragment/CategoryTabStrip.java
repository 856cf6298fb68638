/*
 * setViewPager builds one TextView tab per adapter page and links the two both ways. A tab click
 * sets the pager's current item, and the pager's page listener calls select, which colours the
 * chosen tab and scrolls it to the middle. The pager must already have its adapter, and calling
 * setViewPager again rebuilds the tabs from the current page count.
 */
package com.valmelia.fragment;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelia.zanhuang.R;

/**
 * 横向滚动的栏目条：标题取自ViewPager适配器的getPageTitle，点击切换页面，当前页高亮
 */
public class CategoryTabStrip extends HorizontalScrollView {
	private LinearLayout tabs;
	private ViewPager pager;

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabs = new LinearLayout(context);
		addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		tabs.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Converts 16dp to pixels, for example 32 px at density 2.0.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextSize(16);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// setOnPageChangeListener replaces any listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Highlights the starting page, because onPageSelected fires only on later changes.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.main_red : R.color.text_gray));
		}
		// getChildAt returns null for a position outside the tabs, so no scroll happens then.
		View tab = tabs.getChildAt(position);
		if (tab != null) {
			// Centres the tab. On a 1080 px strip, a 200 px tab at left 1500 scrolls to 1500 - 440
			// = 1060; smoothScrollTo clamps targets below 0 or past the end.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}
}
