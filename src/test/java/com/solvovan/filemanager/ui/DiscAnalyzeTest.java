/*
 * Checks both disc analyzers against volumes made as folders under the app's files directory.
 * Files are sized with setLength, without writing data, and ShadowStatFs reports the volume's
 * total and free space. NewDiscAnalyzeActivity receives a volume path and is polled until its
 * content shows. DiscAnalyzeActivity takes its volumes from the storage manager, with the
 * AsyncTask executor captured so the test decides when each scan runs. Category texts and the
 * rects the cylinder view draws are compared with fixed expectations.
 */
package com.solvovan.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvovan.filemanager.R;
import com.solvovan.filemanager.po.ContentInfo;
import com.solvovan.filemanager.view.CylindricalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscAnalyzeTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Expected text for volumeA, in the order of SIZES. Images are a.jpg plus i.jpeg, 1+1 = 2.
	 * Other is the 50 MB used minus the 2+3+4+5+1 = 15 MB in named categories, so 35.
	 */
	private static final String SIZES_A = "Images: 2 MB, Music: 3 MB, Videos: 4 MB, APK files: 5 MB, Documents: 1 MB, Other: 35 MB, ";

	/** A volume of totalMb with freeMb free, holding files "name:MB". */
	private File volume(String name, int totalMb, int freeMb, String... files) throws Exception {
		File dir = new File(context.getFilesDir(), name);
		for (String f : files) {
			File file = new File(dir, f.split(":")[0]);
			file.getParentFile().mkdirs();
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			// Shifting left by 20 turns megabytes into bytes, e.g. 3 << 20 = 3145728.
			raf.setLength(Long.parseLong(f.split(":")[1]) << 20);
			raf.close();
		}
		// ShadowStatFs counts 4096-byte blocks, so 256 blocks make one megabyte, e.g. 100 MB total
		// is 25600 blocks.
		ShadowStatFs.registerStats(dir, totalMb * 256, freeMb * 256, freeMb * 256);
		return dir;
	}

	private File volumeA() throws Exception {
		return volume("a", 100, 50, "a.jpg:1", "i.jpeg:1", "music/b.mp3:3", "c.mp4:4", "d.apk:5", "e.txt:1", "f.bin:6");
	}

	/**
	 * Appends ", " after every text, so expected strings end with a trailing separator.
	 */
	private static String texts(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((TextView) a.findViewById(id)).getText()).append(", ");
		}
		return sb.toString();
	}

	private static final int[] SIZES = { R.id.tv_img_size, R.id.tv_music_size, R.id.tv_vedio_size, R.id.tv_apkPck_size, R.id.tv_books_size, R.id.tv_other_size };

	@Test
	public void newAnalyzerScansTheVolumeAndShowsTheChartAndSizes() throws Exception {
		Intent intent = new Intent(context, NewDiscAnalyzeActivity.class).putExtra("disc_path", volumeA().getPath());
		NewDiscAnalyzeActivity a = Robolectric.buildActivity(NewDiscAnalyzeActivity.class, intent).setup().get();
		assertEquals("Total: 100 MB", texts(a, R.id.disk_total).replace(", ", ""));
		assertEquals(50, ((ProgressBar) a.findViewById(R.id.pb_analyze_progress)).getMax());
		// Sleeps 20 ms and idles the main looper on each pass, failing after 500 passes, about ten
		// seconds, if the content never shows.
		for (int i = 0; !a.findViewById(R.id.ll_content).isShown(); i++) {
			assertTrue("scan timed out", i < 500);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(a.findViewById(R.id.cv).isShown());
		assertEquals(SIZES_A + "Free: 50 MB, ", texts(a, SIZES) + texts(a, R.id.tv_avail_size));
	}

	@Test
	public void analyzerScansFirstVolumeAndItsDropDownSwitchesVolume() throws Exception {
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		File a = volumeA(), b = volume("b", 200, 150, "x/y/g.png:7", "h.apk:7");
		for (File f : new File[] { a, b }) {
			shadowOf(sm).addStorageVolume(new StorageVolumeBuilder(f.getName(), f, f.getName(), Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		}
		// scans run when the test lets them, so a pick during a scan is seen
		List<Runnable> scans = new ArrayList<Runnable>();
		// Each scan's runnable is queued in scans instead of running, so scans.remove(0).run()
		// runs the oldest pending scan.
		ShadowPausedAsyncTask.overrideExecutor(scans::add);
		DiscAnalyzeActivity activity = Robolectric.buildActivity(DiscAnalyzeActivity.class).setup().get();
		// Before any scan has run, the header already shows volume a's name and its StatFs
		// figures; 50 MB used is 50 << 20 = 52428800 bytes.
		assertEquals("a, Used: 50 MB (52428800 bytes), Total: 100 MB, Used: 50 MB, Free: 50 MB, ",
				texts(activity, R.id.tv_type, R.id.disk_total, R.id.tv_total_size, R.id.tv_use_size, R.id.tv_avail_size));
		activity.findViewById(R.id.fl_tv_type).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.drop_down_menu);
		assertEquals(2, menu.getCount());
		// Picking item 1, volume b, while a's scan is still pending leaves the title on a, and
		// running that scan then fills in a's sizes.
		menu.performItemClick(null, 1, 1);
		assertEquals("a, ", texts(activity, R.id.tv_type));
		scans.remove(0).run();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.findViewById(R.id.cv).isShown());
		assertEquals(SIZES_A, texts(activity, SIZES));
		// Once a's scan has finished, the same pick switches to b and queues b's scan.
		activity.findViewById(R.id.fl_tv_type).performClick();
		menu.performItemClick(null, 1, 1);
		scans.remove(0).run();
		ShadowLooper.idleMainLooper();
		// Volume b holds g.png, 7 MB counted as images even two folders deep, and h.apk, 7 MB as
		// APK files. Other is 50 MB used minus 14, so 36.
		assertEquals("b, Total: 200 MB, Images: 7 MB, Music: 0 MB, Videos: 0 MB, APK files: 7 MB, Documents: 0 MB, Other: 36 MB, ",
				texts(activity, R.id.tv_type, R.id.tv_total_size) + texts(activity, SIZES));
		// one part of the column for each category, equal sizes too
		Canvas canvas = new Canvas();
		activity.findViewById(R.id.cv).draw(canvas);
		// Categories of size zero still count toward the six rects drawn.
		assertEquals(6, shadowOf(canvas).getRectPaintHistoryCount());
		// the cylinder draws its parts at the same place each time, images a quarter of its 400 px
		ContentInfo info = new ContentInfo();
		info.setTotalSize(100);
		info.setImageSize(25);
		CylindricalView cylinder = new CylindricalView(context);
		cylinder.setcInfo(info);
		canvas = new Canvas();
		cylinder.draw(canvas);
		cylinder.draw(canvas);
		// The index 2 rect is read after two draws on the same canvas, so the value depends on the
		// history of both passes.
		assertEquals(200f, shadowOf(canvas).getDrawnRect(2).bottom, 0);
	}
}
