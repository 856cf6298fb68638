/*
 * Wraps the given episodes in a new MovieInfo and passes the parent a one-element list of it,
 * together with 0.
 */
package com.valmelia.adapter;

import android.content.Context;

import com.valmelia.bean.MovieInfo;
import com.valmelia.bean.MovieItemInfo;

import java.util.Collections;
import java.util.List;

/**
 * 选集：节目的各集（LiveListAdapter2 列出一个节目的分集），当前集高亮
 */
public class SelectionAdapter extends LiveListAdapter2 {
	public SelectionAdapter(List<MovieItemInfo> items, Context context) {
		super(Collections.singletonList(programme(items)), 0, context);
	}

	/**
	 * Only childItem is set; id, name, url and the other fields stay null.
	 */
	private static MovieInfo programme(List<MovieItemInfo> items) {
		MovieInfo info = new MovieInfo();
		info.setChildItem(items);
		return info;
	}
}
