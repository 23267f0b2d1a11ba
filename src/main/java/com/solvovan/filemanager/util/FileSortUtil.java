/*
 * Sorts a BaseFile list in place with FileComparator and returns that same list instance.
 */
package com.solvovan.filemanager.util;

import com.solvovan.filemanager.po.BaseFile;

import java.util.Collections;
import java.util.List;

/**
 * @Description 排序类
 */
public class FileSortUtil {

	public static List<BaseFile> sort(List<BaseFile> fbList)
	{
		Collections.sort(fbList,new FileComparator());
		return fbList;
	}
}
