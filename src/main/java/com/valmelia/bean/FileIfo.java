/*
 * Download record filled in the constructor. It is Serializable, so it can go into an Intent or
 * Bundle as an extra.
 */
package com.valmelia.bean;

import java.io.Serializable;

/**
 * 一个下载任务：文件名、下载地址、总长度和已下载的长度
 */
public class FileIfo implements Serializable {
	private int id;
	private String fileName;
	private String url;
	private int length;
	private int finished;

	public FileIfo(int id, String fileName, String url, int length, int finished) {
		this.id = id;
		this.fileName = fileName;
		this.url = url;
		this.length = length;
		this.finished = finished;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

	public int getLength() {
		return length;
	}

	/**
	 * length and finished are the only fields that can change after construction.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}
}
