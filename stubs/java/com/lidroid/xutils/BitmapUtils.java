// Stand-in for xUtils 2's BitmapUtils: loads the image into the view (or its background) through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class BitmapUtils {
	private int loadingImage;
	private int failedImage;

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
		return this;
	}

	public void display(ImageView view, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(loadingImage)
				.showImageForEmptyUri(failedImage).showImageOnFail(failedImage).cacheInMemory().cacheOnDisc().build();
		ImageLoader.getInstance().displayImage(uri, view, options);
	}

	/** Any other view: the image becomes its background. */
	public void display(final View view, String uri) {
		// Unlike xUtils, which also shows the configured loading and failed images on a
		// non-ImageView container, this path sets no placeholder. A failed load leaves the
		// background unchanged.
		ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), loadedImage));
			}
		});
	}
}
