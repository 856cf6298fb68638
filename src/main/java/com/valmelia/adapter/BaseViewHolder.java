/*
 * Caches a list row's child views in a SparseArray kept as the row's tag, so findViewById runs
 * once per id per row.
 */
package com.valmelia.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的控件缓存，存在列表项的tag里
 */
public class BaseViewHolder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The cast needs the tag to be unset or a holder set here; any other tag object throws
		// ClassCastException.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
