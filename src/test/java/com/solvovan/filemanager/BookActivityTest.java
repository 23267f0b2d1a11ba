/*
 * Drives the bookmark screen against a mounted shadow external storage. Two folders are bookmarked
 * through BookmarkDao, MainActivity is set up, and BookActivity is built over it after
 * MainActivity is paused. The single test checks three paths. A tap finishes BookActivity and
 * makes the resumed MainActivity show that folder. A long press confirmed in the dialog removes
 * the bookmark from both the grid and the database. The sd view finishes the screen with
 * MainActivity back at the storage root.
 */
package com.solvovan.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.po.BookMark;
import com.solvovan.filemanager.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** S3: the bookmark grid; a tap opens the path in MainActivity, a long press deletes, sd opens storage. */
@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

	@Test
	public void bookmarksOpenDeleteAndStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		// Each folder is made on disk as well as bookmarked, since MainActivity must list its
		// contents after the tap; "photos" is stored second yet shown first at the assertion
		// below.
		for (String name : new String[] { "music", "photos" }) {
			new File(sd, name).mkdir();
			BookMark b = new BookMark();
			b.setPathname(new File(sd, name).getPath());
			b.setName(name);
			b.setIcontype(Constants.imgResIds[0]);
			new BookmarkDao(RuntimeEnvironment.getApplication()).add(b);
		}
		// One file in "photos" makes the count of 1 checked after the tap identify that folder's
		// listing.
		new File(sd, "photos/cat.png").createNewFile();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TextView address = (TextView) main.get().findViewById(R.id.address);

		BookActivity book = open(main);
		GridView grid = (GridView) book.findViewById(R.id.bookmarkcontent);
		assertEquals("photos music ", names(grid));
		// Position 0 is "photos", as the names check just above shows.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertTrue(book.isFinishing());
		// MainActivity was paused by open(), so it is resumed and the looper idled before its
		// address and grid are read.
		main.resume();
		ShadowLooper.idleMainLooper();
		assertEquals(new File(sd, "photos").getPath(), address.getText().toString());
		assertEquals(1, ((GridView) main.get().findViewById(R.id.container)).getAdapter().getCount());

		book = open(main);
		grid = (GridView) book.findViewById(R.id.bookmarkcontent);
		// Position 1 is "music", so after the positive button only "photos" is left, both in the
		// grid and in the DAO.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("photos ", names(grid));
		assertEquals(1, new BookmarkDao(book).getbookmark().size());

		book.findViewById(R.id.sd).performClick();
		assertTrue(book.isFinishing());
		main.resume();
		ShadowLooper.idleMainLooper();
		assertEquals(sd.getPath(), address.getText().toString());
		// The storage root holds the two folders made above, hence 2 entries.
		assertEquals(2, ((GridView) main.get().findViewById(R.id.container)).getAdapter().getCount());
	}

	/**
	 * Runs pending main-thread work, pauses MainActivity as if it went to the background, then
	 * sets up a fresh BookActivity; the caller resumes MainActivity afterwards.
	 */
	private BookActivity open(ActivityController<MainActivity> main) {
		ShadowLooper.idleMainLooper();
		main.pause();
		return Robolectric.buildActivity(BookActivity.class).setup().get();
	}

	/**
	 * Joins each row's name with a trailing space, e.g. "photos music ", using a fresh view per
	 * position rather than the grid's children.
	 */
	private String names(GridView grid) {
		String s = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			s += ((TextView) item.findViewById(R.id.name)).getText() + " ";
		}
		return s;
	}
}
