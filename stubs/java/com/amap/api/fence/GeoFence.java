// Stand-in for AMap's geofence SDK: a round fence and whether the device was last inside it.
package com.amap.api.fence;

import com.amap.api.location.DPoint;

public class GeoFence {
	public static final int ADDGEOFENCE_SUCCESS = 0;
	public static final int STATUS_UNKNOWN = 0;
	public static final int STATUS_IN = 1;
	public static final int STATUS_OUT = 2;

	private final String customId;
	private final DPoint center;
	private final float radius;
	private int status = STATUS_UNKNOWN;

	GeoFence(String customId, DPoint center, float radius) {
		this.customId = customId;
		this.center = center;
		this.radius = radius;
	}

	public String getCustomId() {
		return customId;
	}

	public DPoint getCenter() {
		return center;
	}

	public float getRadius() {
		return radius;
	}

	public int getStatus() {
		return status;
	}

	/** Sets the status for a device position: inside when within the radius of the centre. */
	void locate(double latitude, double longitude) {
		float[] d = new float[1];
		android.location.Location.distanceBetween(center.getLatitude(), center.getLongitude(), latitude, longitude, d);
		status = d[0] <= radius ? STATUS_IN : STATUS_OUT;
	}
}
