// Stand-in for AMap's marker animations: grows or shrinks the marker between two scales.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class ScaleAnimation extends Animation {
	private final float fromX, toX, fromY, toY;

	public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	@Override
	public void apply(Marker marker, float f) {
		marker.setScale(fromX + (toX - fromX) * f, fromY + (toY - fromY) * f);
	}
}
