/*
 * Bean for one news channel, filled by the news MyParse.ChannelParser; imageUrls becomes an empty
 * string when the server sends no imageUrls key.
 */
package com.valmelia.news.info;

/**
 * 新闻栏目
 */
public class ChannelInfo {
	private String channelID;
	private String channelName;
	/** 栏目头图，多张以逗号分隔，可为空 */
	private String imageUrls;

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}
}
