// Stand-in for AMap's map model: how the own-position layer looks.
package com.amap.api.maps.model;

public class MyLocationStyle {
	private BitmapDescriptor icon;
	/**
	 * These values are stored but never read here; AMap applies them when drawing its location
	 * layer.
	 */
	private int strokeColor, radiusFillColor, type;
	private float anchorU = 0.5f, anchorV = 0.5f, strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}

	public MyLocationStyle myLocationType(int type) {
		this.type = type;
		return this;
	}

	public BitmapDescriptor getMyLocationIcon() {
		return icon;
	}
}
