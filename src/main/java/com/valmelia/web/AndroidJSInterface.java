/*
 * Object handed to page scripts. setShareInfo copies the page's share fields into static fields on
 * WebActivity, turning null into an empty string. share stores the chosen target in
 * WebActivity.type and starts Share_Activity.
 */
package com.valmelia.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valmelia.activity.Share_Activity;
import com.valmelia.activity.WebActivity;

/**
 * 网页调用的本地方法，网页里是 window.android
 */
public class AndroidJSInterface {
	private final Activity activity;

	public AndroidJSInterface(Activity activity) {
		this.activity = activity;
	}

	public String getInterface() {
		return "android";
	}

	/** 网页的分享内容：标题、简介、图片（网页服务器上的路径或完整地址）、编号 */
	@JavascriptInterface
	public void setShareInfo(String title, String content, String img, String id) {
		WebActivity.share_title = title == null ? "" : title;
		WebActivity.share_content = content == null ? "" : content;
		WebActivity.share_img = img == null ? "" : img;
		WebActivity.share_id = id == null ? "" : id;
	}

	/** 直接分享到一个平台："1"朋友圈，"2"微信好友，"3"QQ，"4"微博 */
	@JavascriptInterface
	public void share(final String type) {
		// JavaScript interface calls arrive off the main thread, so the field write and activity
		// start are posted to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebActivity.type = type;
				activity.startActivity(new Intent(activity, Share_Activity.class));
			}
		});
	}
}
