// Stand-in for AMap's map model: a marker on the map; changes redraw the map view.
package com.amap.api.maps.model;

import android.animation.ValueAnimator;

import com.amap.api.maps.model.animation.Animation;

public class Marker {
	private final MarkerOptions options;
	private final Runnable redraw;
	private boolean clickable = true;
	private boolean removed;
	private float scaleX = 1f, scaleY = 1f;
	private Animation animation;

	/** Made by AMap.addMarker; redraw repaints the map. */
	public Marker(MarkerOptions options, Runnable redraw) {
		this.options = options;
		this.redraw = redraw;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public void setPosition(LatLng position) {
		options.position(position);
		redraw.run();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public void setIcon(BitmapDescriptor icon) {
		options.icon(icon);
		redraw.run();
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	/** Runs the animation set last; each step sets the marker's scale and repaints. */
	public boolean startAnimation() {
		if (animation == null) {
			return false;
		}
		final Animation a = animation;
		ValueAnimator run = ValueAnimator.ofFloat(0f, 1f);
		run.setDuration(a.getDuration());
		if (a.getInterpolator() != null) {
			run.setInterpolator(a.getInterpolator());
		}
		run.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator v) {
				a.apply(Marker.this, (Float) v.getAnimatedValue());
				redraw.run();
			}
		});
		run.start();
		return true;
	}

	/** Set by the marker animations. */
	public void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void remove() {
		removed = true;
		redraw.run();
	}

	public boolean isRemoved() {
		return removed;
	}
}
