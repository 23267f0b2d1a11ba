package com.solvovan.filemanager.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 压缩、解压任务 for ZipService
 */
public class ZipBean implements Serializable {
	/**
	 * 0 压缩, 1 解压
	 */
	private int tag;
	/**
	 * zip: the archive to write; unzip: the folder to unpack into
	 */
	private String name;
	/**
	 * 刷新的目录
	 */
	private String path;
	private BaseFile file;
	/**
	 * unzip: the clashing entries to leave as they are
	 */
	private List<String> names = new ArrayList<String>();

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public BaseFile getFile() {
		return file;
	}

	public void setFile(BaseFile file) {
		this.file = file;
	}

	public List<String> getNames() {
		return names;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}
}
