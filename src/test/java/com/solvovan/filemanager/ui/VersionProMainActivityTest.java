package com.solvovan.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordetix.ad.widget.ExitAd;
import com.nordetix.apps.LoadAppInfoTask;
import com.nordetix.apps.db.DatabaseHelper;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.server.StandInServer;
import com.solvovan.filemanager.CrashApplication;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.view.MyArcProgress;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VersionProMainActivityTest {

	@Before
	public void setUp() {
		// Each test begins with mounted external storage, and tests that need another state change
		// it themselves.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the singletons keep the list and the database of an earlier test's application
		ReflectionHelpers.setStaticField(LoadAppInfoTask.class, "sInstance", null);
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "sInstance", null);
	}

	private static VersionProMainActivity launch() {
		// Builds the activity through create, start and resume, then runs the main looper's queued
		// tasks so work posted during startup is done before views are read.
		VersionProMainActivity activity = Robolectric.buildActivity(VersionProMainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Polls at 20 ms steps for up to 500 tries, idling the main looper each time so background
	 * results are delivered; fails with "timed out" after about ten seconds.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Pops the next started intent and asserts that it targets the given activity class, returning
	 * it for checks on its extras.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int progress(View gauge) {
		// Reads the gauge's field named progress by reflection; tests compare it as an integer
		// percent.
		return ReflectionHelpers.getField(gauge, "progress");
	}

	/** A device volume 75% used (300 of 400 MB) and an sd card 25% used (200 of 800 MB). */
	private static File[] twoVolumes() {
		// Both volume roots sit under the external storage directory, named emulated and sdcard1,
		// and the screen's second-volume label shows that directory name.
		File[] volumes = { new File(Environment.getExternalStorageDirectory(), "emulated"),
				new File(Environment.getExternalStorageDirectory(), "sdcard1") };
		int[][] mb = { { 400, 100 }, { 800, 600 } };
		for (int i = 0; i < 2; i++) {
			volumes[i].mkdirs();
			// ShadowStatFs uses 4096-byte blocks, so 256 blocks make one binary megabyte. The
			// device gets 400 total with 100 free, and the card 800 with 600 free. In decimal
			// megabytes, 300 of 400 used reads 315 M/419 M, and 200 of 800 reads 210 M/839 M.
			ShadowStatFs.registerStats(volumes[i], mb[i][0] * 256, mb[i][1] * 256, mb[i][1] * 256);
			// Registers each directory as a mounted storage volume of the current user, so the
			// activity's volume lookup finds two entries.
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.storage.StorageManager.class))
					.addStorageVolume(new StorageVolumeBuilder("v" + i, volumes[i], volumes[i].getName(), Process.myUserHandle(),
							Environment.MEDIA_MOUNTED).build());
		}
		return volumes;
	}

	/** Installs the given number of user apps more. */
	private static void installApps(int from, int to) {
		// Installs p.app<from> through p.app<to-1>, so adjacent ranges never repeat a name;
		// installApps(0, 2) followed by installApps(2, 5) gives five apps.
		for (int i = from; i < to; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = "p.app" + i;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	@Test
	public void launcherShowsGaugesAndCounts() {
		VersionProMainActivity activity = launch();
		assertTrue(activity.getApplication() instanceof CrashApplication);
		for (int id : new int[] { R.id.mpv_device, R.id.mpv_sdcard }) {
			assertTrue(activity.findViewById(id) instanceof MyArcProgress);
		}
		assertTrue(activity.findViewById(R.id.mpv_device).isShown());
		for (int id : new int[] { R.id.tv_img_count, R.id.tv_music_count, R.id.tv_vedio_count, R.id.tv_books_count, R.id.tv_apps_count }) {
			View count = activity.findViewById(id);
			// A count must be visible and hold only digits; its value depends on the default
			// environment and is not fixed here.
			assertTrue(count.isShown() && ((TextView) count).getText().toString().matches("\\d+"));
		}
	}

	// H1, H5
	@Test
	public void gaugesFillToTheUsedPercentAndOpenTheirVolume() throws Exception {
		File[] volumes = twoVolumes();
		final VersionProMainActivity activity = launch();
		final View device = activity.findViewById(R.id.mpv_device), sdcard = activity.findViewById(R.id.mpv_sdcard);
		assertTrue(sdcard.isShown());
		// The gauges fill over time, so the test polls until the device reads 75 and the card 25.
		waitFor(() -> progress(device) == 75 && progress(sdcard) == 25);
		assertEquals("315 M/419 M", text(activity, R.id.tv_device_size));
		assertEquals("210 M/839 M", text(activity, R.id.tv_sdcard_size));
		assertEquals("sdcard1", text(activity, R.id.sd_name2));
		// The device gauge maps to the internal path type and the first volume's path; the card
		// gauge below maps to the external type and the second volume.
		device.performClick();
		Intent intent = next(activity, FileListActivity.class);
		assertEquals(activity.getString(R.string.internalSdcard), intent.getStringExtra("pathtype"));
		assertEquals(volumes[0].getPath(), intent.getStringExtra("sdcardpath"));
		sdcard.performClick();
		intent = next(activity, FileListActivity.class);
		assertEquals(activity.getString(R.string.externalSdcard), intent.getStringExtra("pathtype"));
		assertEquals(volumes[1].getPath(), intent.getStringExtra("sdcardpath"));
	}

	/**
	 * Joins the five counts in image, music, video, book, app order, so 4, 3, 2, 1 and 2 read as
	 * 43212.
	 */
	private static String counts(Activity activity) {
		return text(activity, R.id.tv_img_count) + text(activity, R.id.tv_music_count) + text(activity, R.id.tv_vedio_count)
				+ text(activity, R.id.tv_books_count) + text(activity, R.id.tv_apps_count);
	}

	// H2, H3
	@Test
	public void countsShowMediaAndAppsAndRefreshRecountsAndRefills() throws Exception {
		// the media store counts 4 images, 3 songs, 2 videos, 1 book
		final int[] media = { 1, 2, 3, 4 };
		ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
			public boolean onCreate() {
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor count = new MatrixCursor(new String[] { "count" });
				// The second path segment names the table, e.g. images in external/images/media,
				// and its index picks the count: images 4, audio 3, video 2, and file 1, which
				// lands in the books count. Writing media[1] later changes only the video count.
				count.addRow(new Object[] { media[Arrays.asList("file", "video", "audio", "images").indexOf(uri.getPathSegments().get(1))] });
				return count;
			}

			public String getType(Uri uri) {
				return null;
			}

			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
		twoVolumes();
		installApps(0, 2);
		final VersionProMainActivity activity = launch();
		final View device = activity.findViewById(R.id.mpv_device), refresh = activity.findViewById(R.id.bt_main_refresh);
		// pressed while the gauges still fill
		refresh.performClick();
		// The wait needs refresh enabled again, all counts settled and the gauge back at 75, so a
		// click made while the gauges fill must leave neither the button stuck nor the gauge
		// short.
		waitFor(() -> refresh.isEnabled() && counts(activity).equals("43212") && progress(device) == 75);
		// Three more apps and zero videos make the expected string 43015.
		installApps(2, 5);
		media[1] = 0;
		refresh.performClick();
		// Right after the click the button is disabled and the gauge has restarted below 75, so
		// refresh refills the gauge from a lower level before settling.
		assertFalse(refresh.isEnabled());
		assertTrue(progress(device) < 75);
		waitFor(() -> refresh.isEnabled());
		assertEquals("43015", counts(activity));
		assertEquals(75, progress(device));
		// storage unmounted after launch, then not mounted at launch: refresh still comes back
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The first button's screen was launched while storage was mounted, the second's after
		// unmounting; both must re-enable.
		for (final View button : new View[] { refresh, launch().findViewById(R.id.bt_main_refresh) }) {
			button.performClick();
			waitFor(() -> button.isEnabled());
		}
	}

	// H4
	@Test
	public void eachCategoryOpensItsFileList() {
		VersionProMainActivity activity = launch();
		int[] ids = { R.id.ll_type_image, R.id.ll_type_music, R.id.ll_type_vedio, R.id.ll_type_books, R.id.ll_type_apps };
		String[] types = { "type_image_dir", "type_music", "type_vedio", "type_books", "type_apps" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			assertEquals(types[i], next(activity, FileListActivity.class).getStringExtra("pathtype"));
		}
	}

	// H6
	@Test
	public void searchNeedsAKeyAndCarriesTheChosenType() {
		VersionProMainActivity activity = launch();
		activity.findViewById(R.id.search).performClick();
		// With an empty key the screen only shows a toast and starts nothing.
		assertEquals(activity.getString(R.string.search_key_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		ImageView type = (ImageView) activity.findViewById(R.id.iv_res_type);
		type.performClick();
		PopupWindow menu = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		// Picking music closes the popup and swaps the type icon, and that choice is expected to
		// travel as searchstyle 3.
		menu.getContentView().findViewById(R.id.iv_music).performClick();
		assertFalse(menu.isShowing());
		assertEquals(R.drawable.music_res_type, shadowOf(type.getDrawable()).getCreatedFromResId());
		((EditText) activity.findViewById(R.id.et_search_content)).setText(" song ");
		// The key was typed with padding, so the key extra below checks trimming.
		activity.findViewById(R.id.search).performClick();
		Intent search = next(activity, FileListActivity.class);
		assertEquals("type_search", search.getStringExtra("pathtype"));
		assertEquals("song", search.getStringExtra("key"));
		assertEquals(3, search.getIntExtra("searchstyle", -1));
	}

	// H7
	@Test
	public void discAnalysisOpensTheOnlyVolumeOrLetsThePick() {
		VersionProMainActivity activity = launch();
		activity.findViewById(R.id.bt_disc_analyze).performClick();
		// With only the default storage, analysis opens directly on the external storage
		// directory.
		assertEquals(Environment.getExternalStorageDirectory().getPath(),
				next(activity, NewDiscAnalyzeActivity.class).getStringExtra("disc_path"));
		File[] volumes = twoVolumes();
		activity = launch();
		activity.findViewById(R.id.bt_disc_analyze).performClick();
		// With two volumes a picker dialog appears instead; its first entry is labeled with the
		// first volume's directory name, and its second entry opens the second volume.
		Dialog select = ShadowDialog.getLatestDialog();
		assertEquals("emulated", ((TextView) select.findViewById(R.id.sdcard1)).getText().toString());
		select.findViewById(R.id.sdcard2).performClick();
		assertFalse(select.isShowing());
		assertEquals(volumes[1].getPath(), next(activity, NewDiscAnalyzeActivity.class).getStringExtra("disc_path"));
	}

	// H8
	@Test
	public void everyThirdLaunchAsksForSupportUntilNoRemind() {
		int[] buttons = { R.id.bt_later, R.id.bt_immediately, R.id.bt_no_remind };
		// the stored count goes up as each launch ends: the 4th, 7th and 10th launches find 3
		for (int launch = 1; launch <= 10; launch++) {
			ShadowDialog.reset();
			ActivityController<VersionProMainActivity> controller = Robolectric.buildActivity(VersionProMainActivity.class).setup();
			Dialog dialog = ShadowDialog.getLatestDialog();
			boolean asks = dialog != null && dialog.isShowing() && dialog.findViewById(R.id.bt_no_remind) != null;
			assertEquals("launch " + launch, launch % 3 == 1 && launch > 1, asks);
			if (asks) {
				// launch / 3 - 1 picks later, immediately and no remind for launches 4, 7 and 10
				// in turn.
				dialog.findViewById(buttons[launch / 3 - 1]).performClick();
				assertFalse(dialog.isShowing());
				Intent store = shadowOf(controller.get()).getNextStartedActivity();
				// Only the immediately button opens the store page; later and no remind start
				// nothing.
				if (launch == 7) {
					assertEquals("market://details?id=com.solvovan.filemanager", store.getDataString());
				} else {
					assertNull(store);
				}
			}
			// Pausing, stopping and destroying is what ends a launch, so the stored count advances
			// before the next build.
			controller.pause().stop().destroy();
		}
		SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
		// No remind, pressed on launch 10, must persist in the config preferences.
		assertTrue(config.getBoolean("no_remind", false));
	}

	// H9
	@Test
	public void launchChecksForUpdateWhenAutoCheckIsSet() throws Exception {
		StandInServer server = new StandInServer().start(80);
		try {
			server.update = MoreAppInfo.UpdateResponse.newBuilder().setVersionCode(2).setVersionName("2.0").build();
			RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
					.putBoolean("auto_check_update", true).commit();
			launch();
			// Waits until the latest dialog is the update dialog, recognized by its right-now
			// button, which appears because auto_check_update was stored before launch.
			waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.nordetix.apps.R.id.button_rc_update_rightnow) != null);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.stop();
		}
	}

	// H10
	@Test
	public void launchOffersShortcutLoadsAppsShowsBannerAndIndexesFiles() throws Exception {
		// A file under Music gives the background indexer an entry, expected in
		// internalFileList.txt as a path relative to the storage root.
		File song = new File(Environment.getExternalStorageDirectory(), "Music/a.mp3");
		song.getParentFile().mkdirs();
		song.createNewFile();
		StandInServer server = new StandInServer().start(80);
		try {
			server.apps = MoreAppInfo.AppListResponse.newBuilder()
					.addApp(MoreAppInfo.App.newBuilder().setId(1).setName("One").setPack("p.one")).build();
			final VersionProMainActivity activity = launch();
			// The first dialog on this launch is expected to be the shortcut prompt; accepting it
			// and idling must send the launcher install-shortcut broadcast.
			AlertDialog shortcut = (AlertDialog) ShadowDialog.getLatestDialog();
			shortcut.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
					shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
			assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.admob)).getChildAt(0).isShown());
			waitFor(() -> DatabaseHelper.getDatabase(activity).getApps().size() == 1);
			final File index = new File(Environment.getExternalStorageDirectory(), "internalFileList.txt");
			waitFor(() -> index.exists() && Files.readAllLines(index.toPath()).contains("Music/a.mp3"));
		} finally {
			server.stop();
		}
	}

	// J2
	@Test
	public void exitDialogExitFinishesEveryOpenScreen() throws Exception {
		// Two screens are launched, so exit must finish the earlier one too and not just the
		// screen where back was pressed.
		final VersionProMainActivity first = launch(), home = launch();
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit instanceof ExitAd && exit.isShowing());
		// The exit view inside the ad dialog starts the shutdown; since finishing may be posted,
		// both flags are polled.
		exit.findViewById(com.nordetix.ad.R.id.tv_exit).performClick();
		waitFor(() -> first.isFinishing() && home.isFinishing());
	}
}
