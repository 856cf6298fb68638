/*
 * Holder pairing one controlId with the items that control shows; the list is stored and returned
 * as given, without a copy.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * 模板页面的一个控件：控件类型和它的内容
 */
public class shouyebean {
	private String controlId;
	private List<shouyeitembean> shouyeitembeans;

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	public List<shouyeitembean> getShouyeitembeans() {
		return shouyeitembeans;
	}

	public void setShouyeitembeans(List<shouyeitembean> shouyeitembeans) {
		this.shouyeitembeans = shouyeitembeans;
	}
}
