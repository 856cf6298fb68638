/*
 * Turns news server JSON into beans. Each reply is an object whose data array holds one entry per
 * news item or channel. Required fields are read with getString, so a missing one throws
 * JSONException to the caller; optional fields use optString or optJSONArray.
 */
package com.valmelia.news.utils;

import com.valmelia.news.info.ChannelInfo;
import com.valmelia.news.info.NewsInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 新闻服务器返回数据的解析
 */
public class MyParse {

	/** 新闻列表；没有新闻时返回null */
	public static ArrayList<NewsInfo> NewsInfoParser(String result) throws JSONException {
		JSONArray array = new JSONObject(result).getJSONArray("data");
		// An empty data array gives null, not an empty list, so callers detect "no news" with a
		// null check.
		if (array.length() == 0) {
			return null;
		}
		ArrayList<NewsInfo> list = new ArrayList<NewsInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			NewsInfo info = new NewsInfo();
			info.setTitle(obj.getString("title"));
			info.setTime(obj.getString("time"));
			info.setTraffic(obj.optString("traffic"));
			info.setRecordJumpUrl(obj.getString("recordJumpUrl"));
			info.setCreateType(obj.optString("createType"));
			// When the images array is missing, images is left null instead of being set to an
			// empty list.
			JSONArray images = obj.optJSONArray("images");
			if (images != null) {
				ArrayList<String> urls = new ArrayList<String>();
				for (int j = 0; j < images.length(); j++) {
					// Each element is read with getString, so the URLs keep their server order.
					urls.add(images.getString(j));
				}
				info.setImages(urls);
			}
			list.add(info);
		}
		return list;
	}

	/** 新闻栏目列表 */
	public static ArrayList<ChannelInfo> ChannelParser(String result) throws JSONException {
		JSONArray array = new JSONObject(result).getJSONArray("data");
		ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			ChannelInfo info = new ChannelInfo();
			info.setChannelID(obj.getString("channelID"));
			info.setChannelName(obj.getString("channelName"));
			// A missing imageUrls becomes "", which NewListMainFragment treats as a channel
			// without a head image.
			info.setImageUrls(obj.optString("imageUrls"));
			list.add(info);
		}
		return list;
	}
}
