package com.valmelia.util;

import android.os.Environment;

/**
 * 本地文件目录
 */
public class OtherFinals {
	/** 本地图片目录，以分隔符结尾 */
	public static String DIR_IMG = Environment.getExternalStorageDirectory().getPath() + "/zanhuang/img/";
}
