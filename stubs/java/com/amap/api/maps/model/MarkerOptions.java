// Stand-in for AMap's map model: what a marker shows (position, icon frames, anchor, title, snippet).
package com.amap.api.maps.model;

import java.util.ArrayList;

public class MarkerOptions {
	private LatLng position;
	private String title;
	private String snippet;
	private ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	private int period = 20;
	private float anchorU = 0.5f;
	private float anchorV = 1f;
	private boolean infoWindowEnable = true;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		icons = new ArrayList<BitmapDescriptor>();
		icons.add(icon);
		return this;
	}

	/** Frames shown in turn, one every period refreshes. */
	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		// Stored only: the stub's view draws just the first frame and never steps through the
		// rest, unlike AMap.
		this.icons = icons;
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	/**
	 * Stored only: this stub never shows an info window for any marker, while AMap can show one on
	 * a tap.
	 */
	public MarkerOptions infoWindowEnable(boolean enable) {
		infoWindowEnable = enable;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icons == null || icons.isEmpty() ? null : icons.get(0);
	}

	public ArrayList<BitmapDescriptor> getIcons() {
		return icons;
	}

	public int getPeriod() {
		return period;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public boolean isInfoWindowEnable() {
		return infoWindowEnable;
	}
}
