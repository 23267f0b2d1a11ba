package com.solvovan.filemanager.ui;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.solvovan.filemanager.CrashApplication;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.view.MyArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VersionProMainActivityTest {

	@Test
	public void launcherShowsGaugesAndCounts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		VersionProMainActivity activity = Robolectric.buildActivity(VersionProMainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getApplication() instanceof CrashApplication);
		for (int id : new int[] { R.id.mpv_device, R.id.mpv_sdcard }) {
			assertTrue(activity.findViewById(id) instanceof MyArcProgress);
		}
		assertTrue(activity.findViewById(R.id.mpv_device).isShown());
		for (int id : new int[] { R.id.tv_img_count, R.id.tv_music_count, R.id.tv_vedio_count, R.id.tv_books_count, R.id.tv_apps_count }) {
			View count = activity.findViewById(id);
			assertTrue(count.isShown() && ((TextView) count).getText().toString().matches("\\d+"));
		}
	}
}
