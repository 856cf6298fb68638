/*
 * Plain holder for one report paragraph; either field may be null, and nothing here checks them.
 */
package com.valmelia.reporter.bean;

/**
 * 报料内容的一段：文字和图片
 */
public class txtandpicBean {
	private String txt;
	private String pic;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
