// Stand-in for ListViewAnimations' old ScaleInAnimationAdapter: rows scale in the first time they show.
package com.haarman.listviewanimations.adapter.prepared;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ScaleInAnimationAdapter extends AnimationAdapter {
	private final float mScaleFrom;

	public ScaleInAnimationAdapter(BaseAdapter baseAdapter, float scaleFrom) {
		super(baseAdapter);
		mScaleFrom = scaleFrom;
	}

	@Override
	protected Animator[] getAnimators(ViewGroup parent, View view) {
		return new Animator[] { ObjectAnimator.ofFloat(view, "scaleX", mScaleFrom, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", mScaleFrom, 1f) };
	}
}
