// Stand-in for AMap's search services: a photo of a place.
package com.amap.api.services.poisearch;

public class Photo {
	private final String title;
	private final String url;

	public Photo(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
