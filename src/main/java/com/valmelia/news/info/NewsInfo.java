/*
 * Bean for one news item, built by the news MyParse.NewsInfoParser. traffic starts as an empty
 * string, and images stays null when the item has no images array, so check images for null before
 * use. The parser never sets isReaded, so it stays false until setIsReaded is called.
 */
package com.valmelia.news.info;

import java.util.List;

/**
 * 一条新闻
 */
public class NewsInfo {
	private String title;
	/** yyyy-MM-dd HH:mm:ss */
	private String time;
	/** 浏览量 */
	private String traffic = "";
	/**
	 * Null when the server item has no images array; otherwise holds the URLs in server order.
	 */
	private List<String> images;
	/** 新闻页地址，带参数 uniqueID */
	private String recordJumpUrl;
	private String createType;
	private boolean isReaded;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getRecordJumpUrl() {
		return recordJumpUrl;
	}

	public void setRecordJumpUrl(String recordJumpUrl) {
		this.recordJumpUrl = recordJumpUrl;
	}

	public String getCreateType() {
		return createType;
	}

	public void setCreateType(String createType) {
		this.createType = createType;
	}

	public boolean isReaded() {
		return isReaded;
	}

	public void setIsReaded(boolean isReaded) {
		this.isReaded = isReaded;
	}
}
