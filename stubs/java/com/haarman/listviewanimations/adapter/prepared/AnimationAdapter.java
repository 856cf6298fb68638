// Stand-in for ListViewAnimations (old com.haarman line): wraps a list adapter and animates each row
// the first time it is shown.
package com.haarman.listviewanimations.adapter.prepared;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public abstract class AnimationAdapter extends BaseAdapter {
	private static final long DURATION = 300;
	private final BaseAdapter decorated;
	private ListView listView;
	private int lastAnimated = -1;

	protected AnimationAdapter(BaseAdapter decorated) {
		this.decorated = decorated;
		decorated.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		if (decorated instanceof AnimationAdapter) {
			((AnimationAdapter) decorated).setListView(listView);
		}
	}

	/** The animators that bring the row in. */
	protected abstract Animator[] getAnimators(ViewGroup parent, View view);

	@Override
	public int getCount() {
		return decorated.getCount();
	}

	@Override
	public Object getItem(int position) {
		return decorated.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return decorated.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return decorated.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return decorated.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return decorated.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return decorated.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = decorated.getView(position, convertView, parent);
		// Without a ListView no row is animated and the view is returned as is. The library throws
		// IllegalStateException asking for setListView() to be called before setAdapter().
		if (listView != null && position > lastAnimated) {
			lastAnimated = position;
			AnimatorSet set = new AnimatorSet();
			set.playTogether(getAnimators(parent, view));
			set.setDuration(DURATION);
			set.start();
		}
		return view;
	}
}
