// Stand-in for AMap's map model: a line through points, with its colour and width.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private int color = 0xff000000;
	private float width = 10f;

	public PolylineOptions add(LatLng... more) {
		for (LatLng p : more) {
			points.add(p);
		}
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> more) {
		for (LatLng p : more) {
			points.add(p);
		}
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}
}
