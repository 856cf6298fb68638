// Stand-in for AMap's map utilities: the distance in metres between two points on the earth.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
	public static float calculateLineDistance(LatLng a, LatLng b) {
		double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
		double dLat = la2 - la1, dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
	}
}
