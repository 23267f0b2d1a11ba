/*
 * Opens SettingsActivity and checks what its support, update and feedback entries start: both
 * store entries open the same store details page, and feedback wraps a mail-sending intent in a
 * chooser.
 */
package com.solvovan.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.Display;

import com.solvovan.filemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void supportAndUpdateOpenTheStorePageAndFeedbackSendsTheMail() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		for (int id : new int[] { R.id.tv_support_us, R.id.tv_set_update }) {
			activity.findViewById(id).performClick();
			assertEquals("market://details?id=com.solvovan.filemanager", shadowOf(activity).getNextStartedActivity().getDataString());
		}
		activity.findViewById(R.id.tv_response_question).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real mail intent travels inside the chooser as EXTRA_INTENT, so its action, address
		// and body are read from there.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The expected body joins a version string, device model and SDK level, screen width and
		// height, and the language, separated by colons.
		assertEquals("1.0:" + Build.MODEL + Build.VERSION.SDK_INT + ":" + display.getWidth() + "*" + display.getHeight() + ":language:en",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
