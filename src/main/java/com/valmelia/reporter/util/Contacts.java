/*
 * Path segment placed after Myurl.ip for report requests and picture paths.
 */
package com.valmelia.reporter.util;

/**
 * 市民报料的接口和图片所在的路径，接在服务器地址后
 */
public class Contacts {
	public static String PATH = "/reporter";
}
