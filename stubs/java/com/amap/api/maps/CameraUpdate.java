// Stand-in for AMap's camera change: turns the current camera (and the map's size) into a new one.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
	interface Step {
		CameraPosition apply(CameraPosition current, int width, int height);
	}

	final Step step;

	CameraUpdate(Step step) {
		this.step = step;
	}
}
