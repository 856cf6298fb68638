// Stand-in for ListViewAnimations' old ScaleInAnimationAdapter: wraps a list adapter and scales each row in the first time it shows.
package com.haarman.listviewanimations.adapter.prepared;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class ScaleInAnimationAdapter extends BaseAdapter {
	private final BaseAdapter mDecoratedBaseAdapter;
	private final float mScaleFrom;
	private AbsListView mListView;
	private int mLastAnimatedPosition = -1;

	public ScaleInAnimationAdapter(BaseAdapter baseAdapter, float scaleFrom) {
		mDecoratedBaseAdapter = baseAdapter;
		mScaleFrom = scaleFrom;
		// 被包的adapter数据变了，列表也要跟着刷新
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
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

	public void setListView(AbsListView listView) {
		mListView = listView;
	}

	@Override
	public int getCount() {
		return mDecoratedBaseAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDecoratedBaseAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDecoratedBaseAdapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return mDecoratedBaseAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mDecoratedBaseAdapter.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mDecoratedBaseAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mDecoratedBaseAdapter.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
		if (mListView != null && position > mLastAnimatedPosition) {
			mLastAnimatedPosition = position;
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", mScaleFrom, 1f),
					ObjectAnimator.ofFloat(view, "scaleY", mScaleFrom, 1f));
			set.setDuration(300);
			set.start();
		}
		return view;
	}
}
