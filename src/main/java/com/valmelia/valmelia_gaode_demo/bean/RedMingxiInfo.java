/*
 * Getter/setter holder for one balance record; all eight fields are Strings and stay null until
 * set.
 */
package com.valmelia.valmelia_gaode_demo.bean;

/**
 * 红包明细的一条：flag "0" 收入，"1" 提现（ctype "0" 处理中，"1" 成功）
 */
public class RedMingxiInfo {
	private String alipayno;
	private String businessname;
	/**
	 * ctype and flag hold their codes as text, so compare them with equals against "0" or "1", not
	 * as numbers.
	 */
	private String ctype;
	private String customerid;
	private String flag;
	/**
	 * handledate and receivedate keep the text they were set with; nothing here parses them.
	 */
	private String handledate;
	/**
	 * The field is named momey, and its accessors are getMomey and setMomey.
	 */
	private String momey;
	private String receivedate;

	public String getAlipayno() {
		return alipayno;
	}

	public void setAlipayno(String alipayno) {
		this.alipayno = alipayno;
	}

	public String getBusinessname() {
		return businessname;
	}

	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}

	public String getCtype() {
		return ctype;
	}

	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getHandledate() {
		return handledate;
	}

	public void setHandledate(String handledate) {
		this.handledate = handledate;
	}

	public String getMomey() {
		return momey;
	}

	public void setMomey(String momey) {
		this.momey = momey;
	}

	public String getReceivedate() {
		return receivedate;
	}

	public void setReceivedate(String receivedate) {
		this.receivedate = receivedate;
	}
}
