/*
 * Holder for a generic reply: a result code, a message and three output slots, all Strings filled
 * through setters. Success is tested by comparing vnResult as text.
 */
package com.valmelia.bean;

/**
 * 通用接口的返回：vnResult（"0"成功）、vsResultmsg、vsOutData0..2
 */
public class UpdateInfo {
	private String vnResult;
	private String vsResultmsg;
	/**
	 * The output slots carry whatever the particular call returns; this class gives them no
	 * meaning.
	 */
	private String vsOutData0;
	private String vsOutData1;
	private String vsOutData2;

	public String getVnResult() {
		return vnResult;
	}

	public void setVnResult(String vnResult) {
		this.vnResult = vnResult;
	}

	public String getVsResultmsg() {
		return vsResultmsg;
	}

	public void setVsResultmsg(String vsResultmsg) {
		this.vsResultmsg = vsResultmsg;
	}

	public String getVsOutData0() {
		return vsOutData0;
	}

	public void setVsOutData0(String vsOutData0) {
		this.vsOutData0 = vsOutData0;
	}

	public String getVsOutData1() {
		return vsOutData1;
	}

	public void setVsOutData1(String vsOutData1) {
		this.vsOutData1 = vsOutData1;
	}

	public String getVsOutData2() {
		return vsOutData2;
	}

	public void setVsOutData2(String vsOutData2) {
		this.vsOutData2 = vsOutData2;
	}
}
