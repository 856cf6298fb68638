// Stand-in for AMap's location SDK: hands on to Android's LocationManager and reports its fixes
// (with Geocoder's address where the device has one) to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
	private final Context context;
	private final LocationManager manager;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private static String apiKey = "";

	/** The app's AMap key (the stand-in needs none). */
	public static void setApiKey(String key) {
		apiKey = key;
	}

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/**
	 * Uses only Android's network and GPS providers and their last-known fixes, unlike AMap, which
	 * also positions through its own service. When a provider is enabled but has no fix yet,
	 * nothing is reported until an update arrives.
	 */
	public void startLocation() {
		started = true;
		try {
			Location last = null;
			boolean anyProvider = false;
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
				if (!manager.isProviderEnabled(provider)) {
					continue;
				}
				anyProvider = true;
				manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
			if (last != null) {
				report(last);
			} else if (!anyProvider) {
				fail(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "no location provider is enabled");
			}
		} catch (SecurityException e) {
			fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission missing");
		}
	}

	public void stopLocation() {
		started = false;
		try {
			manager.removeUpdates(updates);
		} catch (SecurityException e) {
			// nothing was registered
		}
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private void report(Location fix) {
		if (!started || listener == null) {
			return;
		}
		if (option.onceLocation) {
			stopLocation();
		}
		Address address = null;
		// The address comes from Android's Geocoder, not from AMap's reverse geocoding.
		if (Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address = found.get(0);
				}
			} catch (Exception e) {
				// no address for this fix
			}
		}
		listener.onLocationChanged(new AMapLocation(fix, address));
	}

	private void fail(int code, String info) {
		AMapLocationListener l = listener;
		if (option.onceLocation) {
			started = false;
		}
		if (l != null) {
			l.onLocationChanged(new AMapLocation(code, info));
		}
	}
}
