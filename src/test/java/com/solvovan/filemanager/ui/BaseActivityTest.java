/*
 * Drives the navigation drawer of VersionProMainActivity. Every test starts with the drawer opened
 * by the more button. Rows are tapped through packed positions converted to flat positions. The
 * shadow's next started activity shows which screen and extras each entry leads to. The tests
 * check that groups expand one at a time, that children of groups 0 to 2 open file lists or the
 * disc analyzer, and that taps on groups 3 and 4 themselves leave the screen.
 */
package com.solvovan.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;

import com.nordetix.apps.MoreApplicationsActivity;
import com.solvovan.filemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private VersionProMainActivity activity;
	private ExpandableListView drawer;

	@Before
	public void setUp() {
		// Set before the activity is built so its setup sees mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(VersionProMainActivity.class).setup().get();
		drawer = (ExpandableListView) activity.findViewById(R.id.left_drawer);
		// The drawer must be hidden until more is clicked and the looper has idled.
		assertFalse(drawer.isShown());
		activity.findViewById(R.id.more).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(drawer.isShown());
	}

	/** Taps the row of a group (child -1) or of a child of an expanded group. */
	private void tap(int group, int child) {
		// The packed position becomes a flat list position that counts group rows plus the
		// children of expanded groups. For example, with group 0 expanded to two children, group 1
		// sits at flat position 3.
		long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
				: ExpandableListView.getPackedPositionForChild(group, child);
		int position = drawer.getFlatListPosition(packed);
		View root = activity.getWindow().getDecorView();
		// Measuring and laying out the decor view creates the drawer's row views so getChildAt can
		// return the tapped row. That index is relative to the first visible position.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The id argument is the group index for a group row and the child index for a child row.
		drawer.performItemClick(drawer.getChildAt(position - drawer.getFirstVisiblePosition()), position, child < 0 ? group : child);
	}

	private Intent next(Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	// D1
	@Test
	public void drawerGroupsExpandOneAtATime() {
		tap(0, -1);
		assertTrue(drawer.isGroupExpanded(0));
		tap(2, -1);
		assertTrue(drawer.isGroupExpanded(2));
		// Opening group 2 collapses group 0, and tapping group 2 again collapses it.
		assertFalse(drawer.isGroupExpanded(0));
		tap(2, -1);
		assertFalse(drawer.isGroupExpanded(2));
	}

	// D2
	@Test
	public void drawerEntriesOpenTheirScreens() {
		// Child 0 of group 0 only closes the drawer and starts nothing.
		tap(0, -1);
		tap(0, 0);
		assertFalse(drawer.isShown());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// pathtypes[i] is the expected pathtype extra for entries[i], and index 0 is unused
		// because that entry is checked above. Entries 1 to 7 must open FileListActivity, e.g. {1,
		// 0} with "type_image_dir" and {2, 0} with "type_apps". Entry 8, {2, 1}, must open
		// NewDiscAnalyzeActivity on the external storage path.
		String[] pathtypes = { null, activity.getString(R.string.cellphonedir), activity.getString(R.string.sdcarddir), "type_image_dir",
				"type_music", "type_vedio", "type_books", "type_apps" };
		int[][] entries = { {}, { 0, 1 }, { 0, 2 }, { 1, 0 }, { 1, 1 }, { 1, 2 }, { 1, 3 }, { 2, 0 }, { 2, 1 } };
		for (int i = 1; i < entries.length; i++) {
			// Each entry closes the drawer, so it is reopened before every pair of taps.
			activity.findViewById(R.id.more).performClick();
			tap(entries[i][0], -1);
			tap(entries[i][0], entries[i][1]);
			assertFalse(drawer.isShown());
			if (i < pathtypes.length) {
				assertEquals(pathtypes[i], next(FileListActivity.class).getStringExtra("pathtype"));
			} else {
				assertEquals(Environment.getExternalStorageDirectory().getPath(), next(NewDiscAnalyzeActivity.class).getStringExtra("disc_path"));
			}
		}
	}

	// D3, D4
	@Test
	public void settingsAndShareGroupsLeaveWithTheirIntents() {
		// A tap on group 3 or group 4 itself starts an activity, with no child tap: settings, then
		// a chooser wrapping an ACTION_SEND.
		tap(3, -1);
		next(SettingsActivity.class);
		tap(4, -1);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the download string formatted with the app's package name.
		assertEquals(activity.getString(R.string.download, "com.solvovan.filemanager"), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	// D5
	@Test
	public void moreAppsButtonOpensTheMoreAppsScreen() {
		activity.findViewById(R.id.bt_more_apps).performClick();
		next(MoreApplicationsActivity.class);
	}
}
