/*
 * Holds one entry of the user's report list as parsed from the server. MainActivity reads its id
 * to open the record. checkStatus stays a string, so it must be compared with string values such
 * as "-1".
 */
package com.valmelia.reporter.bean;

/**
 * 我的报料：标题、图片和审核状态（"0"编辑中，"1"审核中，"-1"审核通过）
 */
public class ExamineBean {
	private String id;
	private String img;
	private String recordtitle;
	private String checkStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getRecordtitle() {
		return recordtitle;
	}

	public void setRecordtitle(String recordtitle) {
		this.recordtitle = recordtitle;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
}
