/*
 * Holder for one episode: id, name, path and url strings behind plain accessors; SelectionAdapter
 * lists a set of these.
 */
package com.valmelia.bean;

/**
 * 节目的一集
 */
public class MovieItemInfo {
	private String id;
	private String name;
	private String path;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
