package com.valmelia.util;

/**
 * 常量
 */
public class OtherFinals {
	/** 本地图片目录，以分隔符结尾；MyApp启动时设为应用自己的目录 */
	public static String DIR_IMG = "";
}
