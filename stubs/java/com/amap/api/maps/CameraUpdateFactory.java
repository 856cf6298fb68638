// Stand-in for AMap's camera changes: zoom, move, and fit a box into the map.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate((c, w, h) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate changeLatLng(final LatLng target) {
		return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
	}

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate((c, w, h) -> position);
	}

	/** Centres the box and takes the largest zoom (at most 19) that shows it inside the padding. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate((c, w, h) -> {
			LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
					(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
			int width = Math.max(1, (w > 0 ? w : 720) - 2 * padding);
			int height = Math.max(1, (h > 0 ? h : 1080) - 2 * padding);
			double dx = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
			double dy = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
			double zx = dx <= 0 ? 19 : Math.log(width / dx) / Math.log(2);
			double zy = dy <= 0 ? 19 : Math.log(height / dy) / Math.log(2);
			float zoom = (float) Math.max(3, Math.min(19, Math.min(zx, zy)));
			return new CameraPosition(centre, zoom, 0, 0);
		});
	}
}
