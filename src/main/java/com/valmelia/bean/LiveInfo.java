/*
 * Holder for a live group's name and channel list, stored and returned by reference through plain
 * accessors.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * 直播分组：名称和频道
 */
public class LiveInfo {
	private String name;
	private List<Liveiteminfo> channelList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Liveiteminfo> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<Liveiteminfo> channelList) {
		this.channelList = channelList;
	}
}
