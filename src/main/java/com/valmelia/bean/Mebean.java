/*
 * Read-only entry: name, picture and url are set once in the constructor and only read afterwards.
 */
package com.valmelia.bean;

/**
 * "我的"页的一项：名称、图片和点击后交给JumpInterfaceUtil的地址
 */
public class Mebean {
	private String name;
	private String pictrue;
	private String url;

	public Mebean(String name, String pictrue, String url) {
		this.name = name;
		this.pictrue = pictrue;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getPictrue() {
		return pictrue;
	}

	public String getUrl() {
		return url;
	}
}
