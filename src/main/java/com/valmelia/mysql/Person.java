/*
 * Holder for one bookmark row; rowId is the table's _id and is set by DBManager.query, while id
 * holds the news id.
 */
package com.valmelia.mysql;

/**
 * 一条收藏：标题、内容、网址、编号、图片
 */
public class Person {
	public int rowId;
	public String title;
	public String content;
	public String url;
	public String id;
	public String imgUrl;

	public Person() {
	}

	public Person(String title, String content, String url, String id, String imgUrl) {
		this.title = title;
		this.content = content;
		this.url = url;
		this.id = id;
		this.imgUrl = imgUrl;
	}
}
