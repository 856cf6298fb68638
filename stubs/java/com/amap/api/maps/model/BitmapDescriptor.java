// Stand-in for AMap's map model: a marker image, from a resource or from a drawn bitmap.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
	private final int resId;
	private Bitmap bitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		this.resId = resId;
		this.bitmap = bitmap;
	}

	public int getResId() {
		return resId;
	}

	/** The image, decoded from the resource on first use. */
	public Bitmap getBitmap(Context context) {
		if (bitmap == null && resId != 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		}
		return bitmap;
	}
}
