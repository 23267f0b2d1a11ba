/*
 * Drives MainActivity through Robolectric the way a user would, covering scenarios M1 to M24.
 * setUp mounts a shadow external storage with registered disk stats and writes two files. Each
 * test then calls open() and works the screen through the helpers: key() and click() for input,
 * tap() and longPress() for grid rows, pick() and button() for dialogs, and menu() for the popup
 * menu. Background work is polled with until(), which keeps idling the main looper. For copy,
 * delete and zip, service() runs the service from the intent the screen sent, and jobEnded() or
 * ended() then checks that its threads have finished.
 */
package com.solvovan.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.po.PasteBean;
import com.solvovan.filemanager.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The old main screen (M1-M24) as a user runs it: keys, taps and dialogs, with the services run
 * from the intents that the screen sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Root of the shadow external storage; every test file is created under it.
	 */
	private File sd;
	private ActivityController<MainActivity> controller;
	private MainActivity a;
	private GridView grid;

	/**
	 * Threads that existed when this test instance was built; ended() skips them so leftovers of
	 * earlier tests don't count.
	 */
	private final Set<Thread> earlier = Thread.getAllStackTraces().keySet();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sd = Environment.getExternalStorageDirectory();
		// The arguments are block count, free blocks and available blocks; with the shadow's
		// 4096-byte blocks m16 expects 500 of 1000 blocks used on storage and 1500 of 2000 on the
		// data directory.
		ShadowStatFs.registerStats(sd, 1000, 500, 500);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 500, 500);
		// These statics of MainActivity keep their values across tests in one process, so each
		// test starts from the same state.
		MainActivity.exitvalue = 0;
		MainActivity.markpath = "";
		// "hello" is 5 bytes and b.txt is empty; m14 and m23 rely on these sizes.
		write("docs/a.txt", "hello");
		write("b.txt", "");
	}

	private void write(String name, String text) throws Exception {
		File f = new File(sd, name);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes());
		out.close();
	}

	private void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		a = controller.get();
		grid = (GridView) a.findViewById(R.id.container);
		idle();
	}

	private static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Polls at most 500 times with a 20 ms sleep, about ten seconds, idling the looper each round
	 * so results posted from worker threads are delivered; if the condition never holds, the final
	 * assert fails.
	 */
	private static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.call());
	}

	/** The names that the grid's rows show. */
	private static List<String> texts(GridView g) {
		// Idles first so adapter changes that are still posted are applied before the rows are
		// read.
		idle();
		List<String> rows = new ArrayList<String>();
		Adapter ad = g.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, g);
			// List rows carry file_name and tile and bookmark rows carry name, so whichever id the
			// row has is read.
			TextView name = (TextView) v.findViewById(v.findViewById(R.id.file_name) != null ? R.id.file_name : R.id.name);
			rows.add(name.getText().toString());
		}
		return rows;
	}

	private List<String> rows() {
		return texts(grid);
	}

	private List<String> list(String... names) {
		return Arrays.asList(names);
	}

	private String attrs(String name) {
		// The name must be listed: if it is not, indexOf returns -1 and getView is asked for
		// position -1.
		return ((TextView) grid.getAdapter().getView(rows().indexOf(name), null, grid).findViewById(R.id.file_attrs)).getText().toString();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private String address() {
		return ((TextView) a.findViewById(R.id.address)).getText().toString();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private void tap(String name) {
		int i = rows().indexOf(name);
		assertTrue(name, i >= 0);
		// The click goes through the grid's item listener with a null view, so the listener must
		// not need the row view.
		grid.performItemClick(null, i, 0);
		idle();
	}

	/** Long-presses a row and picks an entry of its menu. */
	private void longPress(String name, int item) {
		// The view argument is null here too; only the position matters.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, rows().indexOf(name), 0);
		pick(a.getString(item));
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void pick(String item) {
		CharSequence[] items = shadowOf(dialog()).getItems();
		// The entry is matched by exact display text, so a renamed string breaks the lookup with a
		// failed assertion naming it.
		int i = Arrays.asList(items).indexOf(item);
		assertTrue(item, i >= 0);
		shadowOf(dialog()).clickOnItem(i);
		idle();
	}

	private static void button(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	private void type(int id, String text) {
		((EditText) dialog().findViewById(id)).setText(text);
	}

	private void key(int code) {
		View decor = a.getWindow().getDecorView();
		// A full press, down then up, is sent through the decor view so the activity's key
		// handling sees it as a device key would be delivered.
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	private PopupWindow popup() {
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	/** MENU opens the screen's menu; taps the entry with that name. */
	private void menu(int name) {
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(popup().isShowing());
		GridView g = (GridView) popup().getContentView().findViewById(R.id.menugrid);
		// The entry is found by the position of the string id in the adapter's names.
		int i = Arrays.asList(((MenuAdapter) g.getAdapter()).names).indexOf(name);
		g.performItemClick(null, i, 0);
		idle();
	}

	private Intent started() {
		return shadowOf(a).getNextStartedActivity();
	}

	private Thread.UncaughtExceptionHandler crash;

	/** Runs the service from the intent that the screen sent it. */
	private void service(Class<? extends MyIntentService> c) {
		// The default crash handler is recorded before the service runs, so jobEnded() can check
		// it is unchanged afterwards.
		crash = Thread.getDefaultUncaughtExceptionHandler();
		Intent i = shadowOf(a.getApplication()).getNextStartedService();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// startCommand(0, 1) delivers the captured intent with flags 0 and start id 1, as the
		// system would after the screen's startService.
		Robolectric.buildService(c, i).create().startCommand(0, 1);
	}

	/**
	 * No thread of this test is left running code of that class: its workers end with their job,
	 * their loopers quitting a while after. Threads of earlier tests lost their loopers' messages.
	 */
	private boolean ended(Class<?> c) {
		// Main looper time is advanced by a second so delayed messages run before the threads are
		// inspected.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (earlier.contains(t.getKey())) {
				continue;
			}
			for (StackTraceElement e : t.getValue()) {
				// Stack frames of nested or anonymous classes of c carry the "$"-suffixed outer
				// class name, so any such frame means work is still running.
				if (e.getClassName().startsWith(c.getName() + "$")) {
					return false;
				}
			}
		}
		return true;
	}

	/** The service's job threads end, and the process's crash handler stays as it was. */
	private void jobEnded(Class<? extends MyIntentService> s) throws Exception {
		until(() -> ended(s));
		assertEquals(crash, Thread.getDefaultUncaughtExceptionHandler());
	}

	private File file(String name) {
		return new File(sd, name);
	}

	/**
	 * A negative size registers the package and then removes its stats, so the size lookup for
	 * that app fails.
	 */
	private void addApp(String pkg, String label, long size) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = label;
		p.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats s = new PackageStats(pkg);
		s.codeSize = size;
		shadowOf(a.getPackageManager()).addPackage(p, s);
		if (size < 0) {
			// no stats: the size lookup fails
			((Map<?, ?>) ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap")).remove(pkg);
		}
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.packageName = pkg;
		r.activityInfo.name = pkg + ".Main";
		// The launcher resolve info makes the app appear in the app list and gives the launch
		// intent its component, "<pkg>.Main".
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), r);
		shadowOf(a.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(a.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void m1BrowseStorageAndDeviceTree() {
		open();
		assertEquals(sd.getPath(), address());
		assertEquals(list("docs", "b.txt"), rows());
		// in the storage view the home button stands in for the phone button: the tree from "/"
		click(R.id.label_home);
		assertEquals("/", address());
		assertTrue(a.findViewById(R.id.label_cell).isShown());
		// For a path such as "/storage/emulated/0", split("/") gives "", "storage", … so index 1
		// is the first folder under "/".
		String top = sd.getPath().split("/")[1];
		tap(top);
		assertEquals("/" + top, address());
		click(R.id.label_back);
		assertEquals("/", address());
		// Walking every segment of the storage path from "/" ends inside the storage folder
		// itself.
		for (String dir : sd.getPath().substring(1).split("/")) {
			tap(dir);
		}
		// entering the storage from the tree is the storage view again
		assertTrue(a.findViewById(R.id.label_home).isShown());
		assertEquals(list("docs", "b.txt"), rows());
		tap("docs");
		assertEquals(file("docs").getPath(), address());
		assertEquals(list("a.txt"), rows());
		click(R.id.label_back);
		assertEquals(sd.getPath(), address());
		assertEquals(list("docs", "b.txt"), rows());
	}

	@Test
	public void m2OpenFile() {
		open();
		tap("docs");
		tap("a.txt");
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(file("docs/a.txt")), i.getData());
		assertEquals("text/plain", i.getType());
	}

	@Test
	public void m3AppsWithSizeLaunch() {
		open();
		addApp("org.example.notes", "Notes", 3000000);
		click(R.id.label_app);
		// In the app view the address bar shows the application label rather than a path.
		assertEquals(a.getString(R.string.application), address());
		assertEquals(list("Notes"), rows());
		assertEquals(Formatter.formatFileSize(a, 3000000), attrs("Notes"));
		tap("Notes");
		Intent i = started();
		assertEquals("org.example.notes.Main", i.getComponent().getClassName());
		assertTrue(i.hasCategory(Intent.CATEGORY_LAUNCHER));
		// sorted by size once every app has its answer: one size can't be read, one app is gone
		new PreferenceUtil(a).setsortname("size", 1);
		new PreferenceUtil(a).setsorttype("descending", 1);
		addApp("org.example.clock", "Clock", -1);
		addApp("org.example.maps", "Maps", 5000000);
		click(R.id.label_app);
		// App sizes arrive asynchronously, so a second of looper time passes before the order is
		// checked.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(list("Maps", "Notes", "Clock"), rows());
		// After the package is removed, reopening the app list drops Notes.
		shadowOf(a.getPackageManager()).removePackage("org.example.notes");
		click(R.id.label_app);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(list("Maps", "Clock"), rows());
		// leaving while a size is still awaited
		addApp("org.example.books", "Books", 1);
		click(R.id.label_app);
		// The activity is destroyed while the Books size is still pending; the test passes if the
		// late answer causes no failure.
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void m4AppLongPress() {
		open();
		addApp("org.example.notes", "Notes", 1000);
		click(R.id.label_app);
		longPress("Notes", R.string.uninstall);
		Intent i = started();
		assertEquals(Intent.ACTION_DELETE, i.getAction());
		assertEquals("package:org.example.notes", i.getDataString());
		longPress("Notes", R.string.shortcut);
		i = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", i.getAction());
		assertEquals("Notes", i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("org.example.notes.Main", ((Intent) i.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		longPress("Notes", R.string.apkattrs);
		i = started();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
		assertEquals("package:org.example.notes", i.getDataString());
	}

	@Test
	public void m5Sort() throws Exception {
		write("z.log", "abc");
		open();
		// The starting order puts the folder first, then the files by size, z.log (3 bytes) before
		// b.txt (0).
		assertEquals(list("docs", "z.log", "b.txt"), rows());
		click(R.id.sort);
		pick("Name");
		button(DialogInterface.BUTTON_POSITIVE);
		// Name with the positive button sorts ascending; the negative button in the next dialog
		// reverses it.
		assertEquals(list("b.txt", "docs", "z.log"), rows());
		click(R.id.sort);
		button(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(list("z.log", "docs", "b.txt"), rows());
	}

	@Test
	public void m6ListTileToggle() {
		open();
		click(R.id.showstyle);
		// Tile view uses 3 columns and is saved as "tile" in the preferences; list view goes back
		// to 1.
		assertEquals(3, grid.getNumColumns());
		assertEquals("tile", new PreferenceUtil(a).getviewstyle());
		assertEquals(list("docs", "b.txt"), rows());
		// Tile rows have no file_name view, which is how texts() tells the two layouts apart.
		assertEquals(null, grid.getChildAt(0).findViewById(R.id.file_name));
		click(R.id.showstyle);
		assertEquals(1, grid.getNumColumns());
		assertTrue(grid.getChildAt(0).findViewById(R.id.file_name) != null);
	}

	private void batch(String operation, String... names) {
		menu(R.string.multiplechoice);
		for (String n : names) {
			tap(n);
		}
		click(R.id.operation);
		pick(operation);
	}

	@Test
	public void m7MultiSelect() {
		open();
		menu(R.string.multiplechoice);
		assertTrue(a.findViewById(R.id.title).isShown());
		// Multi-select swaps the normal label bar for the selection title bar.
		assertFalse(a.findViewById(R.id.label).isShown());
		tap("b.txt");
		ImageView mark = (ImageView) grid.getChildAt(1).findViewById(R.id.operation);
		assertEquals(R.drawable.selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// After selectflag both rows are taken, since Add bookmark then stores two bookmarks.
		click(R.id.selectflag);
		click(R.id.operation);
		pick("Add bookmark");
		// Finishing a batch operation leaves multi-select mode.
		assertFalse(a.findViewById(R.id.title).isShown());
		assertEquals(2, new BookmarkDao(a).getbookmark().size());
		batch("Share", "docs", "b.txt");
		Intent i = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, i.getAction());
		assertEquals(2, i.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		batch("Copy", "docs");
		// Copy and Cut open the paste drawer listing the chosen names; cancel closes it before the
		// next batch.
		assertTrue(a.findViewById(R.id.drawer).isShown());
		assertEquals(list("docs"), texts((GridView) a.findViewById(R.id.pastecontent)));
		click(R.id.cancel);
		batch("Cut", "b.txt");
		assertEquals(list("b.txt"), texts((GridView) a.findViewById(R.id.pastecontent)));
		click(R.id.cancel);
		batch("Delete", "docs", "b.txt");
		button(DialogInterface.BUTTON_POSITIVE);
		// The delete intent carries a PasteBean with both names; the service itself is not run in
		// this test.
		PasteBean b = (PasteBean) shadowOf(a.getApplication()).getNextStartedService().getSerializableExtra("bean");
		assertEquals(2, b.getList().size());
	}

	@Test
	public void m8CopyCutPaste() throws Exception {
		open();
		longPress("b.txt", R.string.copy);
		assertTrue(a.findViewById(R.id.drawer).isShown());
		tap("docs");
		click(R.id.ok);
		// Confirming the paste closes the drawer and starts PasteService, which copies on its own
		// thread, so the row is awaited.
		assertFalse(a.findViewById(R.id.drawer).isShown());
		service(PasteService.class);
		until(() -> rows().contains("b.txt"));
		assertTrue(file("docs/b.txt").exists() && file("b.txt").exists());
		click(R.id.label_back);
		longPress("b.txt", R.string.cut);
		tap("docs");
		// the long-press menu's Paste does what the drawer's does
		longPress("a.txt", R.string.paste);
		assertEquals(a.getString(R.string.sametitle), shadowOf(dialog()).getTitle());
		button(DialogInterface.BUTTON_POSITIVE);
		service(PasteService.class);
		// Confirming overwrites, and the cut removes the original from the storage root.
		until(() -> !file("b.txt").exists());
		click(R.id.label_back);
		// Only the folder remains at the root once b.txt has been moved.
		assertEquals(list("docs"), rows());
		jobEnded(PasteService.class);
	}

	@Test
	public void m9Delete() throws Exception {
		open();
		longPress("docs", R.string.delete);
		button(DialogInterface.BUTTON_POSITIVE);
		service(DelService.class);
		until(() -> rows().equals(list("b.txt")));
		assertFalse(file("docs").exists());
		jobEnded(DelService.class);
	}

	@Test
	public void m10Rename() {
		open();
		longPress("b.txt", R.string.rename);
		((EditText) shadowOf(dialog()).getView()).setText("docs");
		button(DialogInterface.BUTTON_POSITIVE);
		// Renaming to an existing name only shows a toast; the file list is unchanged.
		assertEquals(a.getString(R.string.rename_exist_error), ShadowToast.getTextOfLatestToast());
		longPress("b.txt", R.string.rename);
		((EditText) shadowOf(dialog()).getView()).setText("c.txt");
		button(DialogInterface.BUTTON_POSITIVE);
		assertEquals(list("docs", "c.txt"), rows());
		assertTrue(file("c.txt").exists() && !file("b.txt").exists());
	}

	@Test
	public void m11Zip() throws Exception {
		open();
		longPress("docs", R.string.zip);
		button(DialogInterface.BUTTON_POSITIVE);
		service(ZipService.class);
		until(() -> rows().contains("docs.zip"));
		ZipFile z = new ZipFile(file("docs.zip"));
		// Zipping a folder keeps the folder name as the entry prefix, so the file is stored as
		// "docs/a.txt".
		assertTrue(z.getEntry("docs/a.txt") != null);
		z.close();
		until(() -> ended(ZipService.class));
	}

	@Test
	public void m12UnzipToTypedPathChecksSameNames() throws Exception {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file("pack.zip")));
		for (String e : new String[] { "a/x.txt", "b/y.txt" }) {
			out.putNextEntry(new ZipEntry(e));
			out.write("new".getBytes());
			out.closeEntry();
		}
		out.close();
		write("out/a/x.txt", "old");
		open();
		longPress("pack.zip", R.string.unzip);
		((RadioButton) dialog().findViewById(R.id.defined_path)).setChecked(true);
		// The defined-path option unzips into the typed folder instead of beside the archive.
		type(R.id.path, file("out").getPath());
		button(DialogInterface.BUTTON_POSITIVE);
		// out/a is there already: the user keeps it
		assertEquals(a.getString(R.string.sametitle), shadowOf(dialog()).getTitle());
		button(DialogInterface.BUTTON_NEGATIVE);
		service(ZipService.class);
		until(() -> file("out/b/y.txt").exists());
		assertEquals(3, file("out/a/x.txt").length());
		until(() -> ended(ZipService.class));
	}

	@Test
	public void m13Share() {
		open();
		longPress("b.txt", R.string.share);
		Intent i = started();
		// Sharing one file wraps an ACTION_SEND intent with the file URI in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		i = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals(Uri.fromFile(file("b.txt")), i.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void m14Properties() {
		open();
		longPress("docs", R.string.attrs);
		View v = shadowOf(dialog()).getView();
		assertEquals("docs", text(v, R.id.file_name));
		assertEquals(sd.getPath(), text(v, R.id.file_path));
		// docs holds one file and no folders, and its size is the 5 bytes of "hello".
		assertEquals("Folders:0, Files:1", text(v, R.id.file_contain));
		assertEquals(Formatter.formatFileSize(a, 5), text(v, R.id.file_size));
		longPress("b.txt", R.string.attrs);
		// For a plain file the contents row is not shown.
		assertFalse(shadowOf(dialog()).getView().findViewById(R.id.contain).isShown());
	}

	private GridView bookmarks() {
		click(R.id.label_bookmark);
		assertTrue(popup().isShowing());
		// The bookmark button shows a popup, and its grid is returned.
		return (GridView) popup().getContentView().findViewById(R.id.bookmarkcontent);
	}

	@Test
	public void m15Bookmarks() {
		open();
		longPress("docs", R.string.addbookmark);
		assertEquals(file("docs").getPath(), new BookmarkDao(a).getbookmark().get(0).getPathname());
		GridView g = bookmarks();
		assertEquals(list("docs"), texts(g));
		g.performItemClick(null, 0, 0);
		idle();
		assertFalse(popup().isShowing());
		assertEquals(file("docs").getPath(), address());
		assertEquals(list("a.txt"), rows());
		g = bookmarks();
		g.getOnItemLongClickListener().onItemLongClick(g, null, 0, 0);
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(new BookmarkDao(a).getbookmark().isEmpty());
		// Deleting the last bookmark empties the DAO and shows the empty text in the popup.
		assertTrue(popup().getContentView().findViewById(R.id.emptytext).isShown());
	}

	@Test
	public void m16StorageUsage() {
		ActivityManager.MemoryInfo m = new ActivityManager.MemoryInfo();
		m.totalMem = 4000000000L;
		m.availMem = 1000000000L;
		open();
		shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(m);
		bookmarks();
		popup().getContentView().findViewById(R.id.sdlayout).performClick();
		idle();
		View v = popup().getContentView();
		// RAM reads used/total: 4000000000 - 1000000000 = 3000000000 used, out of 4000000000.
		assertEquals(Formatter.formatFileSize(a, 3000000000L) + "/" + Formatter.formatFileSize(a, 4000000000L), text(v, R.id.ram));
		// Internal: 2000 blocks with 500 available gives 1500 * 4096 bytes used, out of 2000 *
		// 4096.
		assertEquals(Formatter.formatFileSize(a, 1500 * 4096) + "/" + Formatter.formatFileSize(a, 2000 * 4096), text(v, R.id.rom));
		// Storage: 1000 blocks with 500 available gives 500 * 4096 bytes used, out of 1000 * 4096.
		assertEquals(Formatter.formatFileSize(a, 500 * 4096) + "/" + Formatter.formatFileSize(a, 1000 * 4096), text(v, R.id.sd));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void m17ImageFolders() throws Exception {
		write("pics/p.jpg", "");
		write("deep/x/q.PNG", "");
		FileOutputStream out = new FileOutputStream(file("r.png"));
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		open();
		bookmarks();
		popup().getContentView().findViewById(R.id.mypicturelayout).performClick();
		// Image folders are listed by the folder that directly holds the picture ("x", not
		// "deep"), and the upper-case .PNG extension counts; r.png sits in the root itself and is
		// shown as a file.
		until(() -> new HashSet<String>(rows()).equals(new HashSet<String>(list("pics", "x", "r.png"))));
		// the picture decodes in the start command's graphics mode too
		until(() -> ((ImageView) grid.getChildAt(rows().indexOf("r.png")).findViewById(R.id.file_img)).getDrawable() instanceof BitmapDrawable);
		tap("x");
		assertEquals(list("q.PNG"), rows());
		// The picture-scanning work runs in inner classes of MainActivity, which must all have
		// ended.
		until(() -> ended(MainActivity.class));
	}

	@Test
	public void m18SearchFilesAndApps() throws Exception {
		write("clips/va.mp4", "");
		open();
		tap("docs");
		menu(R.string.search);
		type(R.id.searchkey, "a");
		button(DialogInterface.BUTTON_POSITIVE);
		// The first search covers only the current folder, docs, where "a" matches a.txt.
		until(() -> rows().equals(list("a.txt")));
		menu(R.string.search);
		type(R.id.searchkey, "a");
		((RadioButton) dialog().findViewById(R.id.sd)).setChecked(true);
		Spinner style = (Spinner) dialog().findViewById(R.id.searchstyle);
		style.setSelection(Arrays.asList(a.getResources().getStringArray(R.array.searchstyle)).indexOf("Videos"));
		idle();
		button(DialogInterface.BUTTON_POSITIVE);
		// Searching the whole storage for videos containing "a" finds only va.mp4; a.txt is not a
		// video.
		until(() -> rows().equals(list("va.mp4")));
		until(() -> ended(MainActivity.class));
		addApp("org.example.notes", "Notes", 1);
		addApp("org.example.maps", "Maps", 1);
		click(R.id.label_app);
		menu(R.string.search);
		type(R.id.searchappkey, "No");
		button(DialogInterface.BUTTON_POSITIVE);
		// In the app view the search filters by label, and "No" matches only Notes.
		assertEquals(list("Notes"), rows());
	}

	@Test
	public void m19NewFolderAndFile() {
		open();
		menu(R.string.newfile);
		pick("Folder");
		// The new-folder dialog hides the open and cancel buttons.
		assertFalse(dialog().findViewById(R.id.bt_open).isShown() || dialog().findViewById(R.id.bt_cancel).isShown());
		type(R.id.content, "new");
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(file("new").isDirectory());
		menu(R.string.newfile);
		pick("File");
		type(R.id.content, "note");
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(file("note").isFile());
		assertEquals(new HashSet<String>(list("docs", "new", "b.txt", "note")), new HashSet<String>(rows()));
		menu(R.string.newfile);
		pick("File");
		type(R.id.content, "note");
		button(DialogInterface.BUTTON_POSITIVE);
		// Creating a second entry named "note" is refused with a toast.
		assertEquals(a.getString(R.string.create_samename_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void m20Feedback() {
		open();
		menu(R.string.feedback);
		button(DialogInterface.BUTTON_POSITIVE);
		Intent i = started();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("mailto", i.getData().getScheme());
		assertEquals("File Manager feedback", i.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
	}

	@Test
	public void m21More() {
		open();
		menu(R.string.more);
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// More opens a store search for the publisher; the exact URI string is checked.
		assertEquals("market://search?q=pub:\"Sample Developer\"", i.getDataString());
	}

	@Test
	public void m22SettingsAndUsage() {
		open();
		menu(R.string.set);
		assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
		menu(R.string.useage);
		assertEquals(UsageActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void m23FolderSizesInStorageView() throws Exception {
		write("docs/more.txt", "12345");
		open();
		// Folder sizes are computed in the background; docs totals 5 + 5 = 10 bytes, shown at the
		// start of its attributes before a space.
		until(() -> attrs("docs").startsWith(Formatter.formatFileSize(a, 10) + " "));
	}

	@Test
	public void m24Back() {
		open();
		menu(R.string.multiplechoice);
		// The first BACK only leaves multi-select mode.
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(a.findViewById(R.id.title).isShown());
		assertFalse(a.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		// The second BACK shows a toast and the third finishes the activity.
		assertEquals(a.getString(R.string.backmessage), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(a.isFinishing());
	}
}
