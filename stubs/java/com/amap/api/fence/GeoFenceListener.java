// Stand-in for AMap's geofence SDK: told when fences have been added.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
	void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
