/*
 * Exercises the more-apps feature against a local server on port 80 that serves a two-app list:
 * the loader task and its callbacks, the stored list, getNextApp's rotation, the more-apps page,
 * and the update check. setUp clears the loader and database singletons, so each test starts from
 * an empty list and a new database bound to the current application. waitFor sleeps 20 ms and
 * drains the main looper between checks, failing after 500 misses, because loading and the
 * callbacks run off the test thread.
 */
package com.nordetix.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.GridView;

import com.nordetix.apps.bean.AndroidApp;
import com.nordetix.apps.bean.AppInfo;
import com.nordetix.apps.db.DatabaseHelper;
import com.nordetix.apps.update.ApplicationUpdate;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.OnCheckUpdateStateListener;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.moreapp.util.AndroidAppUtils;
import com.nordetix.server.StandInServer;
import com.solvovan.filemanager.ui.TestActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
	private StandInServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		// the singletons keep the list and the database of an earlier test's application
		for (Class<?> c : new Class<?>[] { LoadAppInfoTask.class, DatabaseHelper.class }) {
			Field f = c.getDeclaredField("sInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		context = RuntimeEnvironment.getApplication();
		server = new StandInServer().start(80);
		server.apps = MoreAppInfo.AppListResponse.newBuilder()
				.addApp(MoreAppInfo.App.newBuilder().setId(1).setName("One").setPack("p.one"))
				.addApp(MoreAppInfo.App.newBuilder().setId(2).setName("Two").setPack("p.two")).build();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Records the app ids in delivery order, and whether delivery happened on the main thread.
	 */
	static class Callback implements LoadAppInfoTask.MoreAppsLoadingCallbacks {
		List<Integer> ids;
		boolean onMain;

		@Override
		public void onLoaded(List<AppInfo> appinfos, boolean hasNew, String data) {
			ids = new ArrayList<Integer>();
			for (AppInfo app : appinfos) {
				ids.add(app.getAppId());
			}
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onFailed() {
		}
	}

	@Test
	public void appListLoadsIntoDatabaseAndReachesEveryCallback() throws Exception {
		LoadAppInfoTask task = LoadAppInfoTask.getInstance(context);
		final Callback before = new Callback(), during = new Callback(), after = new Callback();
		task.addLoadingCallback(before);
		// Callbacks are added before the start, while it runs, and after it has finished. All
		// three must get the same list, so a late callback is still served.
		task.startExcute();
		task.addLoadingCallback(during);
		waitFor(() -> before.ids != null && during.ids != null);
		task.addLoadingCallback(after);
		waitFor(() -> after.ids != null);
		for (Callback c : Arrays.asList(before, during, after)) {
			assertEquals(Arrays.asList(1, 2), c.ids);
			assertTrue(c.onMain);
		}
		List<AndroidApp> stored = DatabaseHelper.getDatabase(context).getApps();
		// The stored list keeps the server's order, so index 1 is app 2.
		assertEquals("p.two", stored.get(1).getPackageName());
		assertEquals(2, stored.size());
	}

	@Test
	public void getNextAppMovesPastTheLastShownApp() {
		// App 2 uses this application's own package, so it counts as installed.
		List<AndroidApp> apps = Arrays.asList(app(1, "p.one"), app(2, context.getPackageName()), app(3, "p.three"));
		// With false, installed apps are not skipped, so the app after 1 is 2. With true, 2 is
		// skipped for 3, and after 3 the rotation wraps to 1.
		assertEquals(2, AndroidAppUtils.getNextApp(context, 1, apps, false).getAppId());
		// app 2 is installed
		assertEquals(3, AndroidAppUtils.getNextApp(context, 1, apps, true).getAppId());
		assertEquals(1, AndroidAppUtils.getNextApp(context, 3, apps, true).getAppId());
	}

	private static AndroidApp app(int id, String pack) {
		return new AndroidApp(id, "", pack, "", "", "", 0, "", 0, "", 0, "");
	}

	@Test
	public void moreAppsPageShowsTheListAndLogsPageAndClick() throws Exception {
		MoreApplicationsActivity activity = Robolectric.buildActivity(MoreApplicationsActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gv_apps);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// The item at position 1, with id 2, is the second app, so its store page opens.
		grid.performItemClick(null, 1, 2);
		assertEquals("market://details?id=p.two", shadowOf(activity).getNextStartedActivity().getDataString());
		// Opening the page and the click each send a log, and together their cids are 0 and 2.
		waitFor(() -> server.logs.size() == 2);
		HashSet<Integer> cids = new HashSet<Integer>();
		for (MoreAppInfo.AppLogRequest log : server.logs) {
			cids.add(log.getCid());
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 2)), cids);
	}

	@Test
	public void checkUpdateReportsNoUpdateUpdateAndError() throws Exception {
		Activity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		server.update = MoreAppInfo.UpdateResponse.newBuilder().setVersionCode(1).build();
		// A server version of 1 is not above the installed one, so no update is reported.
		assertEquals("no update", check(activity));
		server.update = MoreAppInfo.UpdateResponse.newBuilder().setVersionCode(2).setVersionName("2.0").build();
		assertEquals("update 2", check(activity));
		// The update-now button opens this app's own store page, not the page of the version
		// returned.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_rc_update_rightnow).performClick();
		assertEquals("market://details?id=" + context.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		// With the server stopped, the check must report an error.
		server.stop();
		assertEquals("error", check(activity));
		// The server is restarted so that tearDown can stop it.
		server.start(80);
	}

	private static String check(Activity activity) throws Exception {
		final String[] state = new String[1];
		final CheckUpdateTask task = new CheckUpdateTask(activity, new OnCheckUpdateStateListener() {

			@Override
			public void onCheckStart() {
			}

			@Override
			public void onNoUpdate() {
				state[0] = "no update";
			}

			@Override
			public void onHasUpdate(ApplicationUpdate applicationUpdate) {
				state[0] = "update " + applicationUpdate.getVersionCode();
			}

			@Override
			public void onError() {
				state[0] = "error";
			}
		}, UpdateCheckMode.HAND);
		task.execute();
		// AsyncTask sets FINISHED only after its result step has run on the main thread, and
		// waitFor drains the looper so that step can run.
		waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		return state[0];
	}
}
