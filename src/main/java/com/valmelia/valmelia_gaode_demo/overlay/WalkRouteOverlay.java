/*
 * Draws one walking route on an AMap map and frames the camera around it. The constructor converts
 * the start and target LatLonPoint values into map LatLng values and keeps the screen density.
 * addToMap adds the route polyline and two markers, and removeFromMap takes them off again. The
 * zoom methods fit the camera to a box around the route, with padding given in density-independent
 * units.
 */
package com.valmelia.valmelia_gaode_demo.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.valmelia.valmelia_gaode_demo.R;

/**
 * 步行路线图层：起点、终点和路线
 */
public class WalkRouteOverlay {
	private final AMap aMap;
	/**
	 * Turns the 50 or 90 dp padding into pixels.
	 */
	private final float density;
	private final WalkPath walkPath;
	private final LatLng start;
	private final LatLng end;
	/**
	 * Null until addToMap runs.
	 */
	private Marker startMarker, endMarker;
	private Polyline line;

	public WalkRouteOverlay(Context context, AMap aMap, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
		this.aMap = aMap;
		this.density = context.getResources().getDisplayMetrics().density;
		this.walkPath = walkPath;
		this.start = new LatLng(start.getLatitude(), start.getLongitude());
		this.end = new LatLng(target.getLatitude(), target.getLongitude());
	}

	public void addToMap() {
		// The polyline takes its points in the order the walk path lists them.
		PolylineOptions options = new PolylineOptions().color(0xff1e88e5).width(12f);
		for (LatLonPoint p : walkPath.getPolyline()) {
			options.add(new LatLng(p.getLatitude(), p.getLongitude()));
		}
		line = aMap.addPolyline(options);
		startMarker = aMap.addMarker(new MarkerOptions().position(start).title("起点")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start)));
		endMarker = aMap.addMarker(new MarkerOptions().position(end).title("终点")
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end)));
		// The markers are not clickable, so taps on them don't reach the map's marker handling.
		startMarker.setClickable(false);
		endMarker.setClickable(false);
	}

	public void removeFromMap() {
		// line doubles as the "drawn" flag: it is null before addToMap and after removal, so a
		// second removeFromMap does nothing.
		if (line != null) {
			line.remove();
			startMarker.remove();
			endMarker.remove();
			line = null;
		}
	}

	/** 让整条路线都在地图里 */
	public void zoomToSpan() {
		// Example: a density of 3 gives 150 px of padding here, and 270 px in zoomToSpan2.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds(), (int) (50 * density)));
	}

	/** 同上，四周多留出地方给上面的商家信息和下面的按钮 */
	public void zoomToSpan2() {
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds(), (int) (90 * density)));
	}

	private LatLngBounds bounds() {
		// start and end are always included, so the box has points even when the path's polyline
		// is empty.
		LatLngBounds.Builder b = LatLngBounds.builder().include(start).include(end);
		for (LatLonPoint p : walkPath.getPolyline()) {
			b.include(new LatLng(p.getLatitude(), p.getLongitude()));
		}
		return b.build();
	}
}
