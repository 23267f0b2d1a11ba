/*
 * Drives ProMainActivity under Robolectric through one long scenario. It fakes a mounted card,
 * disk stats and two installed packages, then launches the screen. It then checks the usage bars,
 * the app and music counts, a refresh that must not block, the intents opened by the category,
 * card, search and analysis controls, and the two-press back exit. The opened and back helpers
 * wrap the click-then-idle and key-event sequences the scenario repeats.
 */
package com.solvovan.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvovan.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProMainActivityTest {

	/**
	 * Clicks the view, then runs the main looper's pending tasks so work posted by the click lands
	 * before the next started intent is read; returns null when the click started nothing, which
	 * the empty-search check relies on.
	 */
	private static Intent opened(ProMainActivity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Sends a down and then an up event for the back key, so the activity sees one complete press
	 * as a hardware key would deliver it.
	 */
	private static void back(ProMainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void barsCountsCategoriesSearchAnalysisAndBackTwice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sdcard = Environment.getExternalStorageDirectory().getPath();
		// With 6400 of 25600 blocks free the volume is 25% free, so both bars below are expected
		// at 75% used.
		ShadowStatFs.registerStats(sdcard, 25600, 6400, 6400);
		for (String pack : new String[] { "p.one", "p.two" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pack;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pack;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		ProMainActivity activity = Robolectric.buildActivity(ProMainActivity.class).setup().get();
		for (int id : new int[] { R.id.pb_device_size, R.id.pb_sdcard_size }) {
			assertEquals(75, ((ProgressBar) activity.findViewById(id)).getProgress());
		}
		TextView apps = (TextView) activity.findViewById(R.id.tv_apps_count);
		assertEquals("2", apps.getText().toString());
		// 20 songs: the music count climbs without holding the main thread
		for (int i = 0; i < 20; i++) {
			ContentValues song = new ContentValues();
			song.put(MediaStore.Audio.Media.DISPLAY_NAME, "s" + i + ".mp3");
			song.put(MediaStore.Audio.Media.IS_MUSIC, 1);
			activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
		}
		long start = System.currentTimeMillis();
		activity.findViewById(R.id.bt_main_refresh).performClick();
		// Timed before any looper idle, so this bounds only the work done inside the click itself;
		// the app count must still read 2 right after.
		assertTrue("refresh held the main thread", System.currentTimeMillis() - start < 1000);
		assertEquals("2", apps.getText().toString());
		TextView music = (TextView) activity.findViewById(R.id.tv_music_count);
		// Polls up to 500 times at 20 ms, about ten seconds, idling the main looper so results
		// posted by the background recount reach the text view.
		for (int i = 0; !music.getText().toString().equals("20"); i++) {
			assertTrue("music count timed out", i < 500);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}

		Intent intent = opened(activity, R.id.ll_type_image);
		assertEquals(FileListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("type_image_dir", intent.getStringExtra("pathtype"));
		intent = opened(activity, R.id.ll_sdcard);
		assertEquals(activity.getString(R.string.externalSdcard), intent.getStringExtra("pathtype"));
		assertEquals(sdcard, intent.getStringExtra("sdcardpath"));

		assertEquals(null, opened(activity, R.id.search));
		assertEquals("Please enter a search key", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_search_key)).setText(" abc ");
		// The key was typed with surrounding spaces, so the expected "abc" shows the key extra
		// arrives trimmed.
		intent = opened(activity, R.id.search);
		assertEquals("type_search abc", intent.getStringExtra("pathtype") + " " + intent.getStringExtra("key"));
		assertEquals(DiscAnalyzeActivity.class.getName(), opened(activity, R.id.bt_disc_analyze).getComponent().getClassName());

		back(activity);
		assertFalse(activity.isFinishing());
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		back(activity);
		assertTrue(activity.isFinishing());
	}
}
