/*
 * Checks SortUtil.basefilesort on three files for four sort keys, ascending and descending. Before
 * each call, the key and direction are written to PreferenceUtil rather than passed in. The list
 * is reordered in place, so each case starts from the order the previous one left.
 */
package com.solvovan.filemanager.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FileBean bean(String name, long size, long time) throws Exception {
		File f = tmp.newFile(name);
		f.setLastModified(time);
		FileBean fb = new FileBean();
		fb.setFile(f);
		fb.setSize(size);
		return fb;
	}

	private static String firstLetters(List<BaseFile> list) {
		StringBuilder sb = new StringBuilder();
		for (BaseFile b : list) {
			sb.append(((FileBean) b).getFile().getName().charAt(0));
		}
		return sb.toString();
	}

	@Test
	public void ordersByNameTypeSizeAndTimeBothWays() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<BaseFile> list = new ArrayList<BaseFile>();
		list.add(bean("a.mp3", 30, 2000000000000L));
		list.add(bean("b.txt", 10, 1000000000000L));
		list.add(bean("c.jpg", 20, 3000000000000L));
		PreferenceUtil p = new PreferenceUtil(context);
		// Expected orders: type by extension, jpg < mp3 < txt, gives c, a, b; size 10 < 20 < 30
		// gives b, c, a; time 1e12 < 2e12 < 3e12 ms gives b, a, c.
		String[][] cases = { { "name", "abc" }, { "type", "cab" }, { "size", "bca" }, { "time", "bac" } };
		for (String[] c : cases) {
			p.setsortname(c[0], 0);
			p.setsorttype("ascending", 0);
			SortUtil.basefilesort(context, "file", p, null, list, new HashMap<String, Long>());
			assertEquals(c[0], c[1], firstLetters(list));
			p.setsorttype("descending", 0);
			SortUtil.basefilesort(context, "file", p, null, list, new HashMap<String, Long>());
			// Descending is checked as the exact reverse of ascending, which holds only because no
			// two files share a name, extension, size or time.
			assertEquals(c[0], new StringBuilder(c[1]).reverse().toString(), firstLetters(list));
		}
	}
}
