package com.solvovan.filemanager;

import java.io.File;

/**
 * 
 * 文件列表的监听器
 * 
 */
public interface OnFileListListener {

	/**
	 * 文件夹项目点击事件
	 * 
	 * @param path
	 *            文件夹地址
	 */
	void onFolderItemClick(String path);

	/**
	 * 文件项目点击事件
	 * 
	 * @param f
	 *            文件
	 */
	void onFileItemClick(File f, String path);

	/**
	 * Long press on a file item; receives the pressed file.
	 */
	void onFileItemLongClick(File f);

}
