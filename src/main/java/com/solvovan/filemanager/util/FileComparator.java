/*
 * Orders FileBean entries with directories first, then by name ignoring case.
 */
package com.solvovan.filemanager.util;

import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;

import java.io.File;
import java.util.Comparator;

/**
 * @Description 文件排序比较器
 */
public class FileComparator implements Comparator<BaseFile> {

	/**
	 * Both arguments are cast to FileBean, so any other BaseFile type fails here. Entries that are
	 * neither directory nor file fall through to the name comparison.
	 */
	public int compare(BaseFile fb1, BaseFile fb2) {
		File f1 = ((FileBean) fb1).getFile();
		File f2 = ((FileBean) fb2).getFile();
		if (f1.isDirectory() && f2.isDirectory()) {
			return (f1.getName()).compareToIgnoreCase(f2.getName());
		} else if (f1.isDirectory() && f2.isFile())
			return -1;
		else if (f1.isFile() && f2.isDirectory())
			return 1;
		else
			return (f1.getName()).compareToIgnoreCase(f2.getName());
	}
}
