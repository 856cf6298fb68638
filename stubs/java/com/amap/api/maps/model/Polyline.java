// Stand-in for AMap's map model: a line drawn on the map.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
	private final PolylineOptions options;
	private final Runnable redraw;
	private boolean removed;

	/** Made by AMap.addPolyline; redraw repaints the map. */
	public Polyline(PolylineOptions options, Runnable redraw) {
		this.options = options;
		this.redraw = redraw;
	}

	public PolylineOptions getOptions() {
		return options;
	}

	public List<LatLng> getPoints() {
		return options.getPoints();
	}

	public void remove() {
		removed = true;
		redraw.run();
	}

	public boolean isRemoved() {
		return removed;
	}
}
