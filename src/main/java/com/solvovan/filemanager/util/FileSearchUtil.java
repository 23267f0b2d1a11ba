package com.solvovan.filemanager.util;

import com.solvovan.filemanager.po.FileBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Locale;

/**
 * 文件搜索: through an index file of a volume, or by walking its folders. type is the search
 * style: 0 any file, 3 music, 4 video, 5 books, 6 images.
 */
public class FileSearchUtil {

	/**
	 * Writes the index: every file below root, one path relative to root a line.
	 */
	public static void getFileList(String root, String txtFile) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(txtFile));
			writeList(new File(root), "", out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void writeList(File dir, String prefix, PrintWriter out) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				writeList(f, prefix + f.getName() + "/", out);
			} else {
				out.println(prefix + f.getName());
			}
		}
	}

	/**
	 * Adds the indexed files under root that match; false when the index cannot be read.
	 */
	public static boolean searchFileByFile(String txtFile, String root, int type, String filter,
			List<FileBean> list) {
		try {
			BufferedReader in = new BufferedReader(new FileReader(txtFile));
			String line;
			while ((line = in.readLine()) != null) {
				File f = new File(root, line);
				if (match(f, type, filter)) {
					list.add(bean(f));
				}
			}
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Adds the matching files of dir, and of its sub folders while depth is below maxDepth.
	 */
	public static void searchFileByDir(File dir, String filter, int type, List<FileBean> list,
			int depth, int maxDepth) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				if (depth < maxDepth) {
					searchFileByDir(f, filter, type, list, depth + 1, maxDepth);
				}
			} else if (match(f, type, filter)) {
				list.add(bean(f));
			}
		}
	}

	private static boolean match(File f, int type, String filter) {
		String name = f.getName();
		if (!name.toLowerCase(Locale.US).contains(filter.toLowerCase(Locale.US))) {
			return false;
		}
		switch (type) {
		case 3:
			return FileType.isAudio(name);
		case 4:
			return FileType.isVideo(name);
		case 5:
			return FileType.isBook(name);
		case 6:
			return FileType.isImage(name);
		default:
			return true;
		}
	}

	private static FileBean bean(File f) {
		FileBean fb = new FileBean();
		fb.setFile(f);
		fb.setName(f.getName());
		fb.setPath(f.getPath());
		fb.setSize(f.length());
		return fb;
	}
}
