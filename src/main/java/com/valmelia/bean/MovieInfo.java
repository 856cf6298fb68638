/*
 * Holder for one programme, filled through setters. Every scalar is a String, including playNo and
 * sort. Two lists hang off it: the episodes in childItem and the sub-columns in channelList. Both
 * lists are stored and returned by reference, so a change made through a returned list shows up in
 * this object.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * 点播节目：海报、播放地址、导演、主演、简介和分集
 */
public class MovieInfo {
	private String id;
	private String name;
	private String path;
	private String url;
	private String director;
	private String actor;
	private String showIntro;
	private String channelType;
	/**
	 * playNo and sort are text; any numeric ordering needs parsing by the caller.
	 */
	private String playNo;
	private String sort;
	/**
	 * SelectionAdapter builds a MovieInfo with only this list set, so the other fields can be null
	 * in that use.
	 */
	private List<MovieItemInfo> childItem;
	private List<channelList> channelList;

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

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getShowIntro() {
		return showIntro;
	}

	public void setShowIntro(String showIntro) {
		this.showIntro = showIntro;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getPlayNo() {
		return playNo;
	}

	public void setPlayNo(String playNo) {
		this.playNo = playNo;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public List<MovieItemInfo> getChildItem() {
		return childItem;
	}

	public void setChildItem(List<MovieItemInfo> childItem) {
		this.childItem = childItem;
	}

	public List<channelList> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<channelList> channelList) {
		this.channelList = channelList;
	}
}
