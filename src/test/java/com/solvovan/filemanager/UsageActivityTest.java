/*
 * Checks the usage screen against activity event lines written into the file named by the
 * LOGCAT_EVENTS environment variable. Three apps are installed in the shadow package manager, and
 * each list row is read back as "label count HH:mm;". A first batch of lines must produce counts
 * only for restart events of installed packages. The app must then empty the file, and a second
 * batch must add to the stored counts. Finally the sort dialog is driven through its first three
 * items.
 */
package com.solvovan.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovan.filemanager.po.LogRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

/** S2: launch counts read from the stand-in logcat, merged into userecord, shown and sorted. */
@RunWith(RobolectricTestRunner.class)
public class UsageActivityTest {

	/**
	 * Evaluated when the test instance is created, so an unset variable makes new File(null) throw
	 * NullPointerException before any test runs.
	 */
	private final File events = new File(System.getenv("LOGCAT_EVENTS"));

	@Test
	public void launchCountsMergedShownAndSorted() throws Exception {
		// The lowercased label forms the package name, e.g. "Alpha" gives com.example.alpha, which
		// matches the package that log() writes for "alpha".
		for (String name : new String[] { "Alpha", "Beta", "Gamma" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.example." + name.toLowerCase();
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			info.applicationInfo.name = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		// com.example.gone is not installed: its record is dropped; a resume is not a launch
		log("08:00 restart alpha", "08:10 restart gone", "08:20 resume beta", "08:30 restart gamma", "09:00 restart alpha");
		// Alpha's two restarts give count 2 with the later time 09:00, while Beta's resume and the
		// uninstalled gone package produce no row.
		assertEquals("Alpha 2 09:00;Gamma 1 08:30;", rows(open()));
		// A line carrying am_destroy_activity must parse to TAG_DESTROY, next to the restart and
		// resume forms written by log().
		assertEquals(LogRecord.TAG_DESTROY, new LogRecord("01-02 08:40:00.000 I/am_destroy_activity( 321): [0,41,7,com.example.beta/.Main]").getTag());
		// Polls up to 50 times at 100 ms, about five seconds, for the file to be emptied before
		// asserting.
		for (int i = 0; i < 50 && events.length() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("the log is cleared after reading", 0, events.length());
		// Counts accumulate with the stored ones: Alpha 2+1 = 3 at 09:30 and Gamma 1+1 = 2 at
		// 10:00, while Beta now appears with 1 because this batch has a restart for it.
		log("09:30 restart alpha", "10:00 restart gamma", "11:00 restart beta");
		UsageActivity activity = open();
		assertEquals("Alpha 3 09:30;Beta 1 11:00;Gamma 2 10:00;", rows(activity));
		// descending by count, time and name
		assertEquals("Alpha 3 09:30;Gamma 2 10:00;Beta 1 11:00;", sort(activity, 0));
		// Item 1 orders by time descending: 11:00, 10:00, 09:30.
		assertEquals("Beta 1 11:00;Gamma 2 10:00;Alpha 3 09:30;", sort(activity, 1));
		// Item 2 orders by label descending: Gamma, Beta, Alpha.
		assertEquals("Gamma 2 10:00;Beta 1 11:00;Alpha 3 09:30;", sort(activity, 2));
	}

	/**
	 * Overwrites the file with one line per "HH:mm event package" entry. For example, "08:00
	 * restart alpha" becomes "01-02 08:00:00.000 I/am_restart_activity( 321):
	 * [0,41,7,com.example.alpha/.Main]". The month and day are always 01-02, which rows() relies
	 * on.
	 */
	private void log(String... lines) throws Exception {
		FileWriter out = new FileWriter(events);
		for (String line : lines) {
			String[] f = line.split(" ");
			out.write("01-02 " + f[0] + ":00.000 I/am_" + f[1] + "_activity( 321): [0,41,7,com.example." + f[2] + "/.Main]\n");
		}
		out.close();
	}

	private UsageActivity open() {
		UsageActivity activity = Robolectric.buildActivity(UsageActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Opens the sort dialog, clicks the list item at the given index and presses the negative
	 * button, after which the rows are read in their new order.
	 */
	private String sort(UsageActivity activity, int item) {
		activity.findViewById(R.id.sort).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		return rows(activity);
	}

	private String rows(UsageActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		String s = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String time = ((TextView) row.findViewById(R.id.time)).getText().toString();
			// The line carries no year, so only the month, day and zero seconds are fixed. The
			// first 11 characters are year, month, day and a space, so substring(11, 16) is HH:mm,
			// e.g. "…01.02 09:30:00" gives "09:30".
			assertTrue(time, time.matches("\\d{4}\\.01\\.02 \\d\\d:\\d\\d:00"));
			s += ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText() + " " + time.substring(11, 16) + ";";
		}
		return s;
	}
}
