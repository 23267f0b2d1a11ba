/*
 * Checks that choices made in SettingActivity are followed by MainActivity. Three visible files
 * and one hidden file are created, and the default listing is recorded. MainActivity is paused and
 * SettingActivity changes the view style, sort, hidden files and thumbnails through its preference
 * list and dialogs. The test then checks that the resumed screen re-sorts and shows the hidden
 * file, and that a new MainActivity uses the tile layout.
 */
package com.solvovan.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** S1: the chosen view, sort and hidden-file settings are followed by MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void mainActivityFollowsChosenSettings() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// ".d.txt" starts with a dot, so it is hidden until the hidden-files preference is
		// switched.
		for (String name : new String[] { "a.zip", "b.mp3", "c.txt", ".d.txt" }) {
			new File(Environment.getExternalStorageDirectory(), name).createNewFile();
		}
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// The default order leaves the hidden file out.
		assertEquals("b.mp3 c.txt a.zip ", rows(main.get()));
		main.pause();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView prefs = setting.getListView();
		click(prefs, 0);
		// Entry 1 of the view-style dialog selects tiles; entry 0 of the sort dialog is by name.
		click(dialog().getListView(), 1); // Tiles
		click(prefs, 1);
		AlertDialog sort = dialog();
		click(sort.getListView(), 0); // Name
		// The negative button of the sort dialog chooses descending order.
		sort.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // descending
		click(prefs, 2); // hidden files
		click(prefs, 3); // thumbnails off
		setting.finish();
		Robolectric.buildActivity(SettingActivity.class).setup().get().finish();
		// The thumbnail flag is read straight from the preference file to show that the click
		// stored false.
		assertFalse(setting.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE).getBoolean("thumbnail", true));
		main.resume();
		ShadowLooper.idleMainLooper();
		// Descending by name puts ".d.txt" last because '.' sorts before every letter.
		assertEquals("c.txt b.mp3 a.zip .d.txt ", rows(main.get()));
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		// The tile choice takes effect when a MainActivity is created, giving 3 columns.
		assertEquals(3, ((GridView) again.findViewById(R.id.container)).getNumColumns());
	}

	private AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(ListView list, int position) {
		// Clicking passes the built row view, so the preference list's listener sees a real view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	private String rows(MainActivity activity) {
		GridView grid = (GridView) activity.findViewById(R.id.container);
		String s = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			// Tile rows lack file_name and are read through name instead.
			s += ((TextView) (row.findViewById(R.id.file_name) != null ? row.findViewById(R.id.file_name) : row.findViewById(R.id.name))).getText() + " ";
		}
		return s;
	}
}
