/*
 * Holder for a column: id, name and its sub-columns, filled by setters; the list is stored and
 * returned by reference.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * 点播栏目（页签）：编号、名称和子栏目
 */
public class DianboInfo {
	private String id;
	private String name;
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

	public List<channelList> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<channelList> channelList) {
		this.channelList = channelList;
	}
}
