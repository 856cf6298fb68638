// Stand-in for ListViewAnimations (old com.haarman line): rows grow in from the given scale.
package com.haarman.listviewanimations.adapter.prepared;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ScaleInAnimationAdapter extends AnimationAdapter {
	private final float from;

	public ScaleInAnimationAdapter(BaseAdapter adapter, float from) {
		super(adapter);
		this.from = from;
	}

	@Override
	protected Animator[] getAnimators(ViewGroup parent, View view) {
		return new Animator[] { ObjectAnimator.ofFloat(view, "scaleX", from, 1), ObjectAnimator.ofFloat(view, "scaleY", from, 1) };
	}
}
