/*
 * Holds one file as a list item on top of BaseFile: the File and its path, a media store id, its
 * size and added time, plus two flags about its thumbnail.
 */
package com.solvovan.filemanager.po;

import java.io.File;

/**
 * 文件列表项
 */
public class FileBean extends BaseFile {
	/**
	 * File and path are stored separately and nothing here keeps them in step, so callers set
	 * both.
	 */
	private File file;
	private String path;
	/**
	 * 媒体库中的 _id
	 */
	private long id;
	/**
	 * 字节数; -1 marks a folder whose size is not counted yet.
	 */
	private long size;
	private long addedTime;
	private boolean getThumbnail;
	private boolean failGetThumbnail;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getAddedTime() {
		return addedTime;
	}

	public void setAddedTime(long addedTime) {
		this.addedTime = addedTime;
	}

	public boolean isGetThumbnail() {
		return getThumbnail;
	}

	public void setGetThumbnail(boolean getThumbnail) {
		this.getThumbnail = getThumbnail;
	}

	public boolean isFailGetThumbnail() {
		return failGetThumbnail;
	}

	public void setFailGetThumbnail(boolean failGetThumbnail) {
		this.failGetThumbnail = failGetThumbnail;
	}
}
