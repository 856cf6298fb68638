/*
 * Holder for one item read by the grid adapters: IMG is the image address they load, TITLE the
 * text under it, and time is kept as text.
 */
package com.valmelia.bean;

/**
 * 模板控件里的一项：标题、图片、跳转地址、发布时间
 */
public class shouyeitembean {
	private String TITLE;
	private String IMG;
	private String URL;
	private String time;

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getIMG() {
		return IMG;
	}

	public void setIMG(String iMG) {
		IMG = iMG;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
