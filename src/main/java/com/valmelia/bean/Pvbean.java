/*
 * Holder for a visit-count reply; data is a String, so a caller parses it, for example "1024" to
 * 1024.
 */
package com.valmelia.bean;

/**
 * 访问量：returnCode为"0"时data是总访问量
 */
public class Pvbean {
	private String data;
	private String returnCode;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
}
