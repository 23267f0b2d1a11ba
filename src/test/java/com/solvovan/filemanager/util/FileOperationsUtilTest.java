/*
 * Exercises FileOperationsUtil on real files in a JUnit temporary folder: copy, cut, delete with
 * counting, zip and unzip with a skip list of clashing names, and rename. Each test builds the
 * same tree of two files holding three bytes and compares contents byte for byte through the write
 * and read helpers.
 */
package com.solvovan.filemanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileOperationsUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit builds a new test object for each test method, so this instance and counters such as
	 * getPastedBytes and getDelcount are not shared between tests.
	 */
	private FileOperationsUtil foUtil = new FileOperationsUtil();

	/** a/x.txt and a/sub/y.txt */
	private File tree(File parent) throws Exception {
		File a = new File(parent, "a");
		new File(a, "sub").mkdirs();
		write(new File(a, "x.txt"), "x");
		write(new File(a, "sub/y.txt"), "yy");
		return a;
	}

	private void assertTree(File a) throws Exception {
		assertEquals("x", read(new File(a, "x.txt")));
		assertEquals("yy", read(new File(a, "sub/y.txt")));
	}

	private static void write(File f, String s) throws Exception {
		// UTF-8 on both sides keeps the byte counts checked later equal to the characters: "x"
		// plus "yy" is 3 bytes.
		Files.write(f.toPath(), s.getBytes("UTF-8"));
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void copyAndCutKeepTheTree() throws Exception {
		File a = tree(tmp.newFolder("src"));
		File copyTo = tmp.newFolder("copy");
		// The folder itself, not just its contents, goes under the target, which is why the tree
		// is checked at copy/a.
		foUtil.copyFolderTo(a, copyTo);
		assertTree(a);
		assertTree(new File(copyTo, "a"));
		// Only file contents are counted: 1 byte for x.txt plus 2 for sub/y.txt gives 3, with
		// nothing added for the folders.
		assertEquals(3, foUtil.getPastedBytes());

		File cutTo = tmp.newFolder("cut");
		// The cut moves the same source just copied, so copying must have left it in place.
		foUtil.cutFolderTo(a, cutTo);
		assertFalse(a.exists());
		assertTree(new File(cutTo, "a"));
	}

	@Test
	public void deleteRemovesTheTreeAndCountsItsFiles() throws Exception {
		File a = tree(tmp.getRoot());
		FileBean fb = new FileBean();
		fb.setFile(a);
		List<BaseFile> list = Collections.<BaseFile>singletonList(fb);
		// Files inside the listed folder are counted recursively and folders are not: x.txt and
		// sub/y.txt give 2.
		assertEquals(2, foUtil.gettotal(list));
		assertTrue(foUtil.delFolder(a));
		assertFalse(a.exists());
		// The delete count after removing the tree equals the gettotal figure of 2.
		assertEquals(2, foUtil.getDelcount());
	}

	@Test
	public void zipThenUnzipRestoresTheTreeAndSkipsKeptClashes() throws Exception {
		File a = tree(tmp.newFolder("src"));
		File zip = new File(tmp.getRoot(), "a.zip");
		assertTrue(foUtil.zipFiles(a, zip));
		File out = tmp.newFolder("out");
		assertTrue(foUtil.unzipfile(zip, out.getPath(), new ArrayList<String>()));
		assertTree(new File(out, "a"));

		// a folder of the same name is kept when its name is in the skip list
		File other = tmp.newFolder("other");
		new File(other, "a").mkdir();
		write(new File(other, "a/x.txt"), "old");
		// Only the top-level clash other/a is listed, not the x.txt inside it that also exists,
		// and names are full paths under the target.
		List<String> names = foUtil.getzipgilename(zip, other.getPath());
		assertEquals(Arrays.asList(new File(other, "a").getPath()), names);
		foUtil.unzipfile(zip, other.getPath(), names);
		assertEquals("old", read(new File(other, "a/x.txt")));
		// Skipping other/a skips everything beneath it: the old x.txt stays and sub is never
		// created.
		assertFalse(new File(other, "a/sub").exists());
		// without it the archive replaces it
		foUtil.unzipfile(zip, other.getPath(), new ArrayList<String>());
		assertTree(new File(other, "a"));
	}

	@Test
	public void renameKeepsTheFileInItsFolder() throws Exception {
		File f = tmp.newFile("old.txt");
		write(f, "x");
		// The new name is bare; the file stays in its own folder, as the read from the root shows.
		assertTrue(foUtil.reName(f, "new.txt"));
		assertFalse(f.exists());
		assertEquals("x", read(new File(tmp.getRoot(), "new.txt")));
	}
}
