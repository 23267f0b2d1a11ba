/*
 * Checks the registry of files in use that Constants keeps. A file is refused before it is added.
 * After add, a separate bean with the same path counts as busy while other paths stay free. A del
 * made on another thread frees the path for the test's thread.
 */
package com.solvovan.filemanager.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	private static FileBean bean(String path) {
		FileBean fb = new FileBean();
		fb.setFile(new File(path));
		return fb;
	}

	@Test
	public void busyFileIsRefusedUntilItsJobCallsDel() throws Exception {
		FileBean f = bean("/sdcard/busy.txt");
		assertFalse(Constants.check(2, f));
		List<BaseFile> job = new ArrayList<BaseFile>();
		job.add(f);
		Constants.add(job);
		// Clearing the caller's list after add must not free the file: the registry keeps its own
		// entries.
		job.clear();
		// the service holds its own copy of the bean
		final FileBean copy = bean("/sdcard/busy.txt");
		assertTrue(Constants.check(1, copy));
		assertFalse(Constants.check(1, bean("/sdcard/other.txt")));
		Thread worker = new Thread() {
			public void run() {
				Constants.del(copy);
			}
		};
		// Joining before the last check makes the worker's del finish first; it releases the copy,
		// yet the originally added bean is free afterwards.
		worker.start();
		worker.join();
		assertFalse(Constants.check(0, f));
	}
}
