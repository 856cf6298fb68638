/*
 * Saves a bitmap as a JPEG at quality 90 in dir/fileName, creating missing folders. It returns
 * false for a null bitmap, a failed compress or any exception, which is only logged.
 */
package com.valmelia.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class BitmapUtil {
	/** 把图片以jpg存到目录下，目录不存在时先建好；成功返回true */
	public static boolean saveBitmap2file(Bitmap bitmap, String dir, String fileName) {
		if (bitmap == null) {
			return false;
		}
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, fileName));
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return ok;
		} catch (Exception e) {
			MyLog.w("图片保存失败：" + e);
			return false;
		}
	}
}
