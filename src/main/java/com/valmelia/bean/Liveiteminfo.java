/*
 * Holder for one live channel, filled through setters. name is also a public field, so it can be
 * read or written without the accessors.
 */
package com.valmelia.bean;

/**
 * 直播频道：名称、海报和直播地址
 */
public class Liveiteminfo {
	private String chaId;
	public String name;
	private String path;
	private String url;
	private String description;
	/**
	 * Kept as a plain string; nothing here parses it.
	 */
	private String itemVo;

	public String getChaId() {
		return chaId;
	}

	public void setChaId(String chaId) {
		this.chaId = chaId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getItemVo() {
		return itemVo;
	}

	public void setItemVo(String itemVo) {
		this.itemVo = itemVo;
	}
}
