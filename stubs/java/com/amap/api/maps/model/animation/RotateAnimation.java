// Stand-in for AMap's marker animations: the rotating kind (only held in fields by the app).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class RotateAnimation extends Animation {
	@Override
	public void apply(Marker marker, float fraction) {
	}
}
