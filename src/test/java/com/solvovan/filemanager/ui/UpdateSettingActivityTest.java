package com.solvovan.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.server.StandInServer;
import com.solvovan.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateSettingActivityTest {

	/**
	 * Re-evaluates the condition up to 500 times, sleeping 20 ms and idling the main looper
	 * between tries so a reply posted from a worker thread gets delivered; fails after about ten
	 * seconds.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void toggleStoresAutoCheckAndCheckNowAsksTheServer() throws Exception {
		UpdateSettingActivity activity = Robolectric.buildActivity(UpdateSettingActivity.class).setup().get();
		activity.findViewById(R.id.ctv_auto_update).performClick();
		assertTrue(activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("auto_check_update", false));
		// A second build has to read the stored flag back, showing the checked state comes from
		// preferences rather than from the previous view.
		activity = Robolectric.buildActivity(UpdateSettingActivity.class).setup().get();
		assertTrue(((CheckedTextView) activity.findViewById(R.id.ctv_auto_update)).isChecked());

		StandInServer server = new StandInServer().start(80);
		try {
			// the installed versionCode is 1
			server.update = MoreAppInfo.UpdateResponse.newBuilder().setVersionCode(1).build();
			final View checkNow = activity.findViewById(R.id.ctv_immediately_update);
			checkNow.performClick();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("No update available", ShadowToast.getTextOfLatestToast());
			server.update = MoreAppInfo.UpdateResponse.newBuilder().setVersionCode(2).setVersionName("2.0").build();
			checkNow.performClick();
			// Two quick clicks must still yield a dialog whose title carries the served version
			// name.
			checkNow.performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(com.nordetix.apps.R.id.textview_rc_update_title);
			assertEquals("New version 2.0", title.getText().toString());
		} finally {
			server.stop();
		}
	}
}
