/*
 * Channel list that puts a blank placeholder row above the pull-to-refresh header, so its first
 * rows sit under the news home header that overlays the list.
 */
package com.valmelia.news.mlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.valmelia.qczl_news.R;

/**
 * 新闻栏目的列表：最上面一行空白占住新闻首页头部的位置（第0行），下面才是刷新头（第1行）
 */
public class XListView extends com.valmelia.view.mlistview.XListView {
	private View mPlaceholder;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPlaceholder = LayoutInflater.from(context).inflate(R.layout.view_header_placeholder, this, false);
		// The base class has already added mHeaderView; it is removed and added again after the
		// placeholder so the placeholder becomes row 0 and the refresh header row 1. Both headers
		// are non-selectable.
		removeHeaderView(mHeaderView);
		addHeaderView(mPlaceholder, null, false);
		addHeaderView(mHeaderView, null, false);
	}

	/** 没有头图时，占位行只留栏目页签的高度 */
	public void setNoHeader() {
		// Gives the placeholder the fixed header_height_null height, the same dimen
		// NewListMainFragment uses when no channel has a head image.
		mPlaceholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.header_height_null)));
	}
}
