/*
 * Round-trips one bookmark and one use record through their DAOs on the Robolectric application.
 * Each object is added, read back field by field, then deleted, after which the list must be
 * empty. The use record is updated between add and read, so the read must return the updated count
 * rather than the added one.
 */
package com.solvovan.filemanager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvovan.filemanager.R;
import com.solvovan.filemanager.po.BookMark;
import com.solvovan.filemanager.po.UseRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Test
	public void bookmarksRoundTrip() {
		BookmarkDao dao = new BookmarkDao(RuntimeEnvironment.getApplication());
		BookMark b = new BookMark();
		b.setPathname("/sdcard/Music");
		b.setName("Music");
		b.setIcontype(R.drawable.folder);
		dao.add(b);
		List<BookMark> marks = dao.getbookmark();
		assertEquals(1, marks.size());
		assertEquals("/sdcard/Music", marks.get(0).getPathname());
		assertEquals("Music", marks.get(0).getName());
		assertEquals(R.drawable.folder, marks.get(0).getIcontype());
		dao.delete(marks.get(0));
		assertTrue(dao.getbookmark().isEmpty());
	}

	@Test
	public void useRecordsRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		UserecordDao dao = new UserecordDao(context);
		UseRecordBean r = new UseRecordBean();
		r.setPackagename("com.example.app");
		r.setUsecount(1);
		// 5000000000 is beyond the int range, so reading it back unchanged shows the time is
		// stored and read as a full long.
		r.setLastusetime(5000000000L);
		dao.add(r);
		r.setUsecount(4);
		dao.update(r);
		List<UseRecordBean> records = dao.getrecord();
		assertEquals(1, records.size());
		assertEquals("com.example.app", records.get(0).getPackagename());
		assertEquals(4, records.get(0).getUsecount());
		assertEquals(5000000000L, records.get(0).getLastusetime());
		dao.delete(records.get(0));
		// A new UserecordDao instance does the final read, so the empty result does not depend on
		// state held by the instance that deleted.
		assertTrue(new UserecordDao(context).getrecord().isEmpty());
	}
}
