// Stand-in for AMap's map view (a renderer that is not rebuilt): a plain view that draws the markers
// and lines its AMap keeps, over a plain background, and hands touches on to the AMap.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends View {
	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * These four lifecycle calls do nothing here, while AMap's real view needs onCreate before it
	 * draws and uses the others to run, pause and save the map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		map.destroy();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only a flat colour lies under the lines and markers; AMap's real view draws the base map
		// and the own-position layer, which this stub leaves out.
		canvas.drawColor(0xffe9e5dc);
		Projection projection = map.getProjection();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		for (Polyline line : map.polylines()) {
			paint.setColor(line.getOptions().getColor());
			paint.setStrokeWidth(line.getOptions().getWidth());
			List<LatLng> points = line.getPoints();
			for (int i = 1; i < points.size(); i++) {
				Point a = projection.toScreenLocation(points.get(i - 1));
				Point b = projection.toScreenLocation(points.get(i));
				canvas.drawLine(a.x, a.y, b.x, b.y, paint);
			}
		}
		paint.setStyle(Paint.Style.FILL);
		for (Marker m : map.getMapScreenMarkers()) {
			RectF r = bounds(m, projection);
			Bitmap icon = icon(m);
			if (r == null) {
				continue;
			}
			if (icon != null) {
				canvas.drawBitmap(icon, null, r, paint);
			} else {
				paint.setColor(0xffe53935);
				canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		map.touch(event);
		return true;
	}

	/** The topmost clickable marker whose image holds the point. */
	Marker markerAt(float x, float y) {
		List<Marker> markers = map.getMapScreenMarkers();
		Projection projection = map.getProjection();
		for (int i = markers.size() - 1; i >= 0; i--) {
			RectF r = bounds(markers.get(i), projection);
			if (markers.get(i).isClickable() && r != null && r.contains(x, y)) {
				return markers.get(i);
			}
		}
		return null;
	}

	private Bitmap icon(Marker m) {
		BitmapDescriptor d = m.getOptions().getIcon();
		return d == null ? null : d.getBitmap(getContext());
	}

	private RectF bounds(Marker m, Projection projection) {
		if (m.getPosition() == null) {
			return null;
		}
		Bitmap icon = icon(m);
		float w = (icon == null ? 40 : icon.getWidth()) * m.getScaleX();
		float h = (icon == null ? 40 : icon.getHeight()) * m.getScaleY();
		Point p = projection.toScreenLocation(m.getPosition());
		float left = p.x - w * m.getOptions().getAnchorU();
		float top = p.y - h * m.getOptions().getAnchorV();
		return new RectF(left, top, left + w, top + h);
	}
}
