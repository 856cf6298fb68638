/*
 * Immutable pair of a title and its details text, both set once in the constructor.
 */
package com.valmelia.valmelia_gaode_demo.utils;

/**
 * 一条问答
 */
public class InfoTast {
	private final String title;
	private final String details;

	public InfoTast(String title, String details) {
		this.title = title;
		this.details = details;
	}

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}
}
