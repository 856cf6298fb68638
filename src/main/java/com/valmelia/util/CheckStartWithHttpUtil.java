/*
 * Joins base and path with exactly one slash between them, e.g. "a/" with "/b" and "a" with "b"
 * both give "a/b". An http(s) path or a null base returns path, and a null path returns base.
 */
package com.valmelia.util;

/**
 * 地址以http开头时原样返回，否则加上服务器地址
 */
public class CheckStartWithHttpUtil {
	public static String isStartHttp(String base, String path) {
		if (path == null) {
			return base;
		}
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		if (base == null) {
			return path;
		}
		if (base.endsWith("/") && path.startsWith("/")) {
			return base + path.substring(1);
		}
		if (!base.endsWith("/") && !path.startsWith("/") && path.length() > 0) {
			return base + "/" + path;
		}
		return base + path;
	}
}
