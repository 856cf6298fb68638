package com.valmelia.activity;

import android.os.Handler;
import android.webkit.WebView;

/**
 * 应用内浏览器
 */
public class WebActivity extends BaseActivity {
	public static String url = "";
	public static String type = "";
	public static String share_title = "";
	public static String share_content = "";
	public static String share_img = "";
	public static String share_ip = "";
	public static String share_id = "";
	public static WebView webview3;
	public static Handler handler;
}
