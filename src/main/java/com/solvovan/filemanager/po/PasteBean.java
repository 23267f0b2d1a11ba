package com.solvovan.filemanager.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 粘贴、删除任务: the files and the current folder, sent to PasteService and DelService
 */
public class PasteBean implements Serializable {
	private List<BaseFile> list;
	private String path;

	public List<BaseFile> getList() {
		return list;
	}

	/**
	 * Keeps a copy, because the callers clear their list once the service is started.
	 */
	public void setList(List<BaseFile> list) {
		this.list = new ArrayList<BaseFile>(list);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
