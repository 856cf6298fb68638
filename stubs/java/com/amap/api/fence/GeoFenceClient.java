// Stand-in for AMap's geofence SDK: keeps round fences, computes for each whether the device's last
// known position (Android's LocationManager) is inside, and reports each addition on the main looper.
package com.amap.api.fence;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
	public static final int GEOFENCE_IN = 1;
	public static final int GEOFENCE_OUT = 2;
	public static final int GEOFENCE_STAYED = 4;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final LocationManager manager;
	private final List<GeoFence> fences = new ArrayList<GeoFence>();
	private GeoFenceListener listener;
	/**
	 * Kept but unused: this stub never reports entering or leaving a fence as the device moves,
	 * which AMap's client does.
	 */
	private int activateAction = GEOFENCE_IN;

	public GeoFenceClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setGeoFenceListener(GeoFenceListener listener) {
		this.listener = listener;
	}

	/** Which changes (GEOFENCE_IN, OUT, STAYED, or'ed) the app wants to hear of. */
	public void setActivateAction(int action) {
		activateAction = action;
	}

	public void addGeoFence(DPoint center, float radius, final String customId) {
		final GeoFence fence = new GeoFence(customId, center, radius);
		Location last = lastKnown();
		if (last != null) {
			fence.locate(last.getLatitude(), last.getLongitude());
		}
		fences.add(fence);
		final GeoFenceListener l = listener;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					List<GeoFence> added = new ArrayList<GeoFence>();
					added.add(fence);
					l.onGeoFenceCreateFinished(added, GeoFence.ADDGEOFENCE_SUCCESS, customId);
				}
			}
		});
	}

	public List<GeoFence> getAllGeoFence() {
		return new ArrayList<GeoFence>(fences);
	}

	public void removeGeoFence() {
		fences.clear();
	}

	private Location lastKnown() {
		Location best = null;
		try {
			for (String p : manager.getProviders(true)) {
				Location l = manager.getLastKnownLocation(p);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// no permission: the status stays unknown
		}
		return best;
	}
}
