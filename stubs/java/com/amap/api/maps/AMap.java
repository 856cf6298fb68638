// Stand-in for AMap's map object (a renderer that is not rebuilt): keeps the camera, markers, lines and
// listeners; activates the location source while the own-position layer is on; hands taps on to the
// marker and map listeners.
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;
	public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
	public static final int LOCATION_TYPE_MAP_ROTATE = 3;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final Runnable redraw;
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private OnMapClickListener mapClick;
	private OnMapLongClickListener mapLongClick;
	private OnCameraChangeListener cameraChange;
	private OnMapTouchListener mapTouch;
	private OnMarkerClickListener markerClick;
	private LocationSource locationSource;
	private boolean myLocationEnabled, activated;
	private MyLocationStyle myLocationStyle;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private Location myLocation;
	private float downX, downY;

	AMap(final MapView view) {
		this.view = view;
		redraw = new Runnable() {
			@Override
			public void run() {
				view.postInvalidate();
			}
		};
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.step.apply(camera, view.getWidth(), view.getHeight());
		if (cameraChange != null) {
			cameraChange.onCameraChange(camera);
			cameraChange.onCameraChangeFinish(camera);
		}
		redraw.run();
	}

	/** Moves at once (the stand-in draws no in-between frames) and then reports the end. */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(options, redraw);
		markers.add(m);
		redraw.run();
		return m;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline p = new Polyline(options, redraw);
		polylines.add(p);
		redraw.run();
		return p;
	}

	/** Removes every marker and line. */
	public void clear() {
		markers.clear();
		polylines.clear();
		redraw.run();
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		// Unlike AMap, which lists only markers inside the visible screen area, this stub returns
		// every marker that is not removed, even one far off screen.
		List<Marker> list = new ArrayList<Marker>();
		for (Marker m : markers) {
			if (!m.isRemoved()) {
				list.add(m);
			}
		}
		return list;
	}

	List<Polyline> polylines() {
		List<Polyline> list = new ArrayList<Polyline>();
		for (Polyline p : polylines) {
			if (!p.isRemoved()) {
				list.add(p);
			}
		}
		return list;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClick = l;
	}

	/**
	 * Stored only: touch never detects a long press, so this listener is never called here, while
	 * AMap calls it on a long press.
	 */
	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		mapLongClick = l;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		cameraChange = l;
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		mapTouch = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClick = l;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		// The style is only stored; this stub's view never draws an own-position icon, while AMap
		// shows one at the reported location.
		myLocationStyle = style;
	}

	public void setMyLocationType(int type) {
		// Stored only: a new location never moves or turns the camera here, whatever type is set,
		// unlike AMap's follow and rotate types.
		myLocationType = type;
	}

	public void setLocationSource(LocationSource source) {
		if (activated && locationSource != null) {
			locationSource.deactivate();
			activated = false;
		}
		locationSource = source;
		updateLocationSource();
	}

	/** With a location source set, turning the layer on activates it and turning it off deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocationSource();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	private void updateLocationSource() {
		if (locationSource == null) {
			return;
		}
		if (myLocationEnabled && !activated) {
			activated = true;
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
					redraw.run();
				}
			});
		} else if (!myLocationEnabled && activated) {
			activated = false;
			locationSource.deactivate();
		}
	}

	void destroy() {
		if (activated && locationSource != null) {
			activated = false;
			locationSource.deactivate();
		}
	}

	/** A touch on the map view: the touch listener sees it; a tap goes to the marker under it or the map. */
	void touch(MotionEvent e) {
		if (mapTouch != null) {
			mapTouch.onTouch(e);
		}
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downX = e.getX();
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP && Math.abs(e.getX() - downX) < 20 && Math.abs(e.getY() - downY) < 20) {
			Marker hit = view.markerAt(e.getX(), e.getY());
			if (hit != null) {
				if (markerClick != null) {
					// The listener's result is ignored here; AMap, on false, goes on with its
					// default marker-tap handling.
					markerClick.onMarkerClick(hit);
				}
			} else if (mapClick != null) {
				mapClick.onMapClick(getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
			}
		}
	}
}
