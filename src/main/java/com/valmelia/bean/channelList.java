/*
 * Holder for one sub-column: id, name and channelType strings. The lower-case class name also
 * serves as a field name, as in DianboInfo's channelList.
 */
package com.valmelia.bean;

/**
 * 子栏目
 */
public class channelList {
	private String id;
	private String name;
	private String channelType;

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

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}
}
