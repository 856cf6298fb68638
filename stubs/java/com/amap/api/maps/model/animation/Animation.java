// Stand-in for AMap's marker animations: the common part (duration, interpolator).
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {
	private long duration = 250;
	private Interpolator interpolator;

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public Interpolator getInterpolator() {
		return interpolator;
	}

	/** Sets the marker as it is at this fraction (0..1) of the animation. */
	public abstract void apply(Marker marker, float fraction);
}
