/*
 * Builds a small tree and writes an index of it with getFileList. It then checks that
 * searchFileByFile, which reads that index, and searchFileByDir, which walks folders, return the
 * expected hits for a keyword and a type number. Both fill the caller's list. searchFileByFile
 * returns false when the index file is missing.
 */
package com.solvovan.filemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovan.filemanager.po.FileBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class FileSearchUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A TreeSet makes the asserted string sorted and independent of search order; uppercase sorts
	 * first, hence Holiday.JPG before cover.jpg.
	 */
	private static String names(List<FileBean> list) {
		TreeSet<String> names = new TreeSet<String>();
		for (FileBean fb : list) {
			names.add(fb.getFile().getName());
		}
		return names.toString();
	}

	private List<FileBean> byFile(String index, String root, int type, String key) {
		List<FileBean> list = new ArrayList<FileBean>();
		assertTrue(FileSearchUtil.searchFileByFile(index, root, type, key, list));
		return list;
	}

	private List<FileBean> byDir(File root, int type, String key, int depth) {
		List<FileBean> list = new ArrayList<FileBean>();
		FileSearchUtil.searchFileByDir(root, key, type, list, depth, 6);
		return list;
	}

	@Test
	public void indexAndFolderWalkFindFilesByKeywordAndType() throws Exception {
		File root = tmp.newFolder("sd");
		new File(root, "Photos/2019").mkdirs();
		new File(root, "song.mp3").createNewFile();
		new File(root, "notes.txt").createNewFile();
		new File(root, "cover.jpg").createNewFile();
		new File(root, "Photos/2019/Holiday.JPG").createNewFile();
		String index = new File(tmp.getRoot(), "internalFileList.txt").getPath();
		FileSearchUtil.getFileList(root.getPath(), index);

		// An empty keyword matches every name, leaving the type alone to filter.
		assertEquals("[Holiday.JPG, cover.jpg]", names(byFile(index, root.getPath(), 6, "")));
		// The keyword match ignores case: holi finds Holiday.JPG.
		assertEquals("[Holiday.JPG]", names(byFile(index, root.getPath(), 6, "holi")));
		// The folder Photos also contains s but is not returned, so folders are not hits.
		assertEquals("[notes.txt, song.mp3]", names(byFile(index, root.getPath(), 0, "s")));
		assertEquals("[song.mp3]", names(byFile(index, root.getPath(), 3, "")));
		assertFalse(FileSearchUtil.searchFileByFile(index + ".missing", root.getPath(), 0, "", new ArrayList<FileBean>()));

		// Starting the walk at level 1 reaches Holiday.JPG two folders down.
		assertEquals("[Holiday.JPG, cover.jpg]", names(byDir(root, 6, "", 1)));
		assertEquals("[notes.txt]", names(byDir(root, 5, "note", 1)));
		// at the last level only the folder's own files are searched
		assertEquals("[cover.jpg]", names(byDir(root, 6, "", 6)));
	}
}
