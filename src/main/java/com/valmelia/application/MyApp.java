/*
 * Runs once per process at start-up. It keeps the application context in a static, starts
 * Universal Image Loader with default settings, seeds three settings from string resources, and
 * creates the image folder whose path goes into OtherFinals.DIR_IMG.
 */
package com.valmelia.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valmelia.util.OtherFinals;
import com.valmelia.zanhuang.R;

import java.io.File;

public class MyApp extends Application {
	/**
	 * Set only in onCreate, so getContext returns null before then.
	 */
	private static Context context;
	private boolean isDownload;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 随应用发布的设置，写到代码读取它们的 "user" 里
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String[] keys = { "redbagIP", "nearbyshopIP", "areaWeatherId" };
		int[] values = { R.string.redbagIP, R.string.nearbyshopIP, R.string.areaWeatherId };
		for (int i = 0; i < keys.length; i++) {
			// A value already saved is kept, so a later start never overwrites it with the
			// resource text.
			if (!preferences.contains(keys[i])) {
				editor.putString(keys[i], getString(values[i]));
			}
		}
		editor.apply();
		File img = new File(getFilesDir(), "img");
		img.mkdirs();
		// Ends with a separator so a file name can be appended directly.
		OtherFinals.DIR_IMG = img.getPath() + File.separator;
	}

	public static Context getContext() {
		return context;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
}
