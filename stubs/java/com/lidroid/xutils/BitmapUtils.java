// Stand-in for xUtils 2's BitmapUtils: loads the image into the view through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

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
}
