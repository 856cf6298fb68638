/*
 * Serializable holder for one app module record. V1 and V2 are strings, so a caller compares V1 as
 * text and parses V2 itself to get seconds.
 */
package com.valmelia.bean;

import java.io.Serializable;

/**
 * App模块信息：V1为"1"是启动图片（V2为展示秒数），V1为"0"是主界面的模块
 */
public class MainInfo implements Serializable {
	private String Mdico;
	private String V1;
	private String V2;
	private String Mdtpyename;
	/**
	 * The accessors keep the lower-case u: getuRLADR and setuRLADR.
	 */
	private String uRLADR;
	private String Remark;

	public String getMdico() {
		return Mdico;
	}

	public void setMdico(String mdico) {
		Mdico = mdico;
	}

	public String getV1() {
		return V1;
	}

	public void setV1(String v1) {
		V1 = v1;
	}

	public String getV2() {
		return V2;
	}

	public void setV2(String v2) {
		V2 = v2;
	}

	public String getMdtpyename() {
		return Mdtpyename;
	}

	public void setMdtpyename(String mdtpyename) {
		Mdtpyename = mdtpyename;
	}

	public String getuRLADR() {
		return uRLADR;
	}

	public void setuRLADR(String uRLADR) {
		this.uRLADR = uRLADR;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}
}
