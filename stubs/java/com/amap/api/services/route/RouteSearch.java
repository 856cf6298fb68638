// Stand-in for AMap's route search, which asks Gaode's servers: a walking route is computed here from
// the two points (a straight path, its real length, at walking speed) and reported on the main looper.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
	public static final int WalkDefault = 0;
	public static final int WalkMultipath = 1;
	public static final int SUCCESS = 1000;
	public static final int ERROR_INVALID_PARAMETER = 1901;
	/** Metres a walker covers in a second. */
	static final double WALKING_SPEED = 1.2;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);

		void onRideRouteSearched(RideRouteResult result, int errorCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class WalkRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		final OnRouteSearchListener l = listener;
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				LatLonPoint from = query.getFromAndTo().getFrom();
				LatLonPoint to = query.getFromAndTo().getTo();
				if (from == null || to == null) {
					l.onWalkRouteSearched(null, ERROR_INVALID_PARAMETER);
					return;
				}
				float distance = distance(from, to);
				List<LatLonPoint> line = new ArrayList<LatLonPoint>();
				line.add(from);
				line.add(to);
				List<WalkPath> paths = new ArrayList<WalkPath>();
				// Only one path is returned, and the query's mode is never read, so WalkMultipath
				// gives the same single two-point path. The AMap search can return several paths,
				// each with walking steps.
				paths.add(new WalkPath(distance, Math.round(distance / WALKING_SPEED), line));
				l.onWalkRouteSearched(new WalkRouteResult(paths, from, to), SUCCESS);
			}
		});
	}

	static float distance(LatLonPoint a, LatLonPoint b) {
		double la1 = Math.toRadians(a.getLatitude()), la2 = Math.toRadians(b.getLatitude());
		double dLat = la2 - la1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (float) (2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
	}
}
