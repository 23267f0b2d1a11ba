/*
 * Runs the file list screen through Robolectric against real files made under the emulated
 * external storage. It also uses a provider registered under the authority "media" that answers
 * from files the tests add, and packages installed in the shadow package manager. Helpers open the
 * screen with a pathtype and extras, then poll the grid adapter, the breadcrumb bar, or the latest
 * dialog or popup until the expected state appears. Loaders deliver their results through the main
 * looper after a delay. Each test covers one job: browsing, opening, categories, search, sort,
 * view style, refresh, selection, paste, delete, rename, share, properties, bookmarks, creation,
 * apps and storage usage.
 */
package com.solvovan.filemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvovan.filemanager.DelService;
import com.solvovan.filemanager.MainActivity;
import com.solvovan.filemanager.PasteService;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.util.CommonFileutil;
import com.solvovan.filemanager.util.FileSearchUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs F1-F18 of the file list, run through the screen on files made on the external storage. The media store is
 * stood in by {@link Media}, which answers from the files a test adds to it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
	private Application app;
	private File root;
	/**
	 * The screen under test; each open() replaces it, so every helper acts on the most recently
	 * opened screen.
	 */
	private FileListActivity a;

	/** Threads of earlier tests, whose loopers lost their messages. */
	private final Set<Thread> earlier = Thread.getAllStackTraces().keySet();

	@Before
	public void setUp() {
		// Storage must be mounted before the screen resolves and lists the external storage
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = RuntimeEnvironment.getApplication();
		root = Environment.getExternalStorageDirectory();
		// markpath and Media's lists are static and outlive a single test, so they are reset
		// before each one.
		MainActivity.markpath = "";
		Media.files.clear();
		Media.deleted.clear();
		// "media" is the MediaStore authority, so the screen's MediaStore queries and deletes
		// reach this provider.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/** The media store: rows of the added files whose MIME type fits the table asked for. */
	public static class Media extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance, and tests reach the data
		 * through the class.
		 */
		static List<File> files = new ArrayList<File>();
		/**
		 * Holds what each delete call received; the delete test checks it for the media row id.
		 */
		static List<String> deleted = new ArrayList<String>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			String table = uri.getPathSegments().get(1).replace("images", "image");
			for (int i = 0; i < files.size(); i++) {
				File f = files.get(i);
				String type = CommonFileutil.getMIMEType(f);
				// The file table matches when the MIME type is among the selection args, and other
				// tables match by MIME prefix. MatrixCursor.addRow throws unless the caller's
				// projection has exactly five columns, because each row has five values.
				if (table.equals("file") ? Arrays.asList(args).contains(type) : type.startsWith(table)) {
					// Row values are id, path, name, length and modification time in seconds. Ids
					// are the list index plus one, so the first added media file has id 1.
					c.addRow(new Object[] { i + 1, f.getPath(), f.getName(), f.length(), f.lastModified() / 1000 });
				}
			}
			return c;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Records the first arg, or the raw selection when there are no args, and always
			// reports one row deleted.
			deleted.add(args == null ? selection : args[0]);
			return 1;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	// ---- helpers: the disk, the screen, waiting for its loaders

	private File mk(String path, String... text) throws Exception {
		// A path ending in "/" is made as a directory. Any other path becomes a file containing
		// the given text, or its own path by default, so default files are never empty.
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		if (path.endsWith("/")) {
			f.mkdirs();
		} else {
			FileWriter w = new FileWriter(f);
			w.write(text.length > 0 ? text[0] : path);
			w.close();
		}
		return f;
	}

	/**
	 * Creates the file and adds it to what Media queries return.
	 */
	private File media(String path) throws Exception {
		File f = mk(path);
		Media.files.add(f);
		return f;
	}

	private String s(int id) {
		return app.getString(id);
	}

	/**
	 * Extras come in name/value pairs: Integer values become int extras, and any other value is
	 * cast to String, so another type throws ClassCastException.
	 */
	private void open(String pathtype, Object... extras) throws Exception {
		Intent i = new Intent(app, FileListActivity.class).putExtra("pathtype", pathtype);
		for (int k = 0; k < extras.length; k += 2) {
			if (extras[k + 1] instanceof Integer) {
				i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			} else {
				i.putExtra((String) extras[k], (String) extras[k + 1]);
			}
		}
		a = Robolectric.buildActivity(FileListActivity.class, i).setup().get();
		idle();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Fails with "timed out" after 500 passes, about ten seconds. Each pass sleeps 20 ms and
		// idles the main looper so results posted by background work are delivered.
		for (int i = 0; !done.call(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void idle() throws Exception {
		// The sleep gives background work started by the last action time to post before the
		// looper is idled.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private GridView grid() {
		return (GridView) a.findViewById(R.id.container);
	}

	private View row(int i) {
		return grid().getAdapter().getView(i, null, grid());
	}

	private List<String> rows() {
		List<String> r = new ArrayList<String>();
		// A null adapter counts as no rows. List rows carry file_name and grid rows carry name, so
		// whichever exists is read.
		for (int i = 0; grid().getAdapter() != null && i < grid().getAdapter().getCount(); i++) {
			TextView t = (TextView) row(i).findViewById(R.id.file_name);
			r.add((t != null ? t : (TextView) row(i).findViewById(R.id.name)).getText().toString());
		}
		return r;
	}

	/** Waits until the screen lists these rows, in this order. */
	private void rows(final String... names) throws Exception {
		// On timeout the comparison is repeated with assertEquals so the failure shows both the
		// expected and the actual rows.
		try {
			waitFor(() -> rows().equals(Arrays.asList(names)));
		} catch (AssertionError e) {
			assertEquals(Arrays.asList(names), rows());
		}
	}

	private List<String> crumbs() {
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.file_list_path_type);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			r.add(((TextView) bar.getChildAt(i)).getText().toString());
		}
		return r;
	}

	private void lastCrumb(final String name) throws Exception {
		// The last view in the breadcrumb bar is the folder being shown.
		waitFor(() -> crumbs().get(crumbs().size() - 1).equals(name));
	}

	/** Waits until the screen lists the visible entries of the device root "/". */
	private void atDeviceRoot() throws Exception {
		final List<String> names = new ArrayList<String>();
		// Hidden entries are dropped from the expectation. The match ignores order but needs the
		// same number of rows and a single "/" crumb.
		for (File f : new File("/").listFiles()) {
			if (!f.isHidden()) {
				names.add(f.getName());
			}
		}
		waitFor(() -> rows().size() == names.size() && rows().containsAll(names) && crumbs().equals(Arrays.asList("/")));
	}

	private int pos(final String name) throws Exception {
		waitFor(() -> rows().contains(name));
		return rows().indexOf(name);
	}

	private void tap(String name) throws Exception {
		int p = pos(name);
		grid().performItemClick(row(p), p, 0);
		idle();
	}

	private void longPress(String name) throws Exception {
		int p = pos(name);
		// Invokes the registered long-click listener directly with a freshly built row view and
		// its position.
		grid().getOnItemLongClickListener().onItemLongClick(grid(), row(p), p, 0);
		idle();
	}

	private void click(int id) throws Exception {
		a.findViewById(id).performClick();
		idle();
	}

	private void back() throws Exception {
		// A down event followed by an up event makes one back press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private View popup() {
		// Takes the content view of the latest popup window shown in the application.
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** Clicks a view of the latest dialog, after typing text into its edit field if given. */
	private void inDialog(int id, int edit, String text) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		if (text != null) {
			((EditText) d.findViewById(edit)).setText(text);
		}
		d.findViewById(id).performClick();
		idle();
	}

	/** Long press, select the named rows, then press the bottom button (and the entry of the more popup). */
	private void select(int button, int more, String... names) throws Exception {
		// The long press only enters selection mode; the f9 test shows 0/3 after it. The following
		// taps then select each named row, the first one included.
		longPress(names[0]);
		for (String n : names) {
			tap(n);
		}
		click(button);
		// A nonzero id is an entry of the popup opened by the button.
		if (more != 0) {
			popup().findViewById(more).performClick();
			idle();
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	private void button(int which) throws Exception {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private Intent started() {
		return shadowOf(a).getNextStartedActivity();
	}

	private void install(String pkg, String label, long size) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = "1.0";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.processName = pkg;
		// FLAG_INSTALLED and the PackageStats codeSize give an installed app with that size; 2048
		// is the size shown in the app dialog of the apps test.
		pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		pi.applicationInfo.nonLocalizedLabel = label;
		PackageStats stats = new PackageStats(pkg);
		stats.codeSize = size;
		shadowOf(app.getPackageManager()).addPackage(pi, stats);
		// A Main activity with a MAIN/LAUNCHER filter makes the package launchable; the apps test
		// removes that filter to check the unlaunchable case.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	/** Runs the service with the intent the screen started, as the system does. */
	private void runService(Class<? extends android.app.Service> c) {
		// Takes the service intent the screen sent, checks its class, then runs onCreate and
		// onStartCommand with flags 0 and start id 1 on the test thread.
		Intent sent = shadowOf(a).getNextStartedService();
		assertEquals(c.getName(), sent.getComponent().getClassName());
		Robolectric.buildService(c, sent).create().startCommand(0, 1);
	}

	// ---- the jobs

	@Test
	public void f1BrowseVolumesEnterFoldersAndGoBack() throws Exception {
		// "cache" is also part of the storage path (".../external-cache")
		mk("cache/inner/");
		mk("cache/d.txt");
		mk("b.txt");
		open(s(R.string.sdcarddir));
		// Folders are listed before files and each group by name, so the folder "cache" comes
		// before the file "b.txt".
		rows("cache", "b.txt");
		lastCrumb(root.getName());
		tap("cache");
		rows("inner", "d.txt");
		tap("inner");
		rows();
		lastCrumb("inner");
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.file_list_path_type);
		// The second-to-last crumb is the parent folder, and clicking it goes up one level.
		bar.getChildAt(bar.getChildCount() - 2).performClick();
		rows("inner", "d.txt");
		lastCrumb("cache");
		// Back from cache returns to the storage root, and label_back below does the same.
		back();
		rows("cache", "b.txt");
		tap("cache");
		click(R.id.label_back);
		rows("cache", "b.txt");
		// With sdcardpath, the screen opens that folder directly.
		open(s(R.string.internalSdcard), "sdcardpath", new File(root, "cache").getPath());
		rows("inner", "d.txt");
		open(s(R.string.cellphonedir));
		atDeviceRoot();
	}
	private void opened(File f, String type) {
		Intent i = started();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(f), i.getData());
		assertEquals(type, i.getType());
	}

	@Test
	public void f2OpenFilesWithTheirTypes() throws Exception {
		File txt = mk("b.txt");
		File mp3 = media("Music/s.mp3");
		File mp4 = media("Movies/v.mp4");
		File pdf = media("Books/r.pdf");
		File png = media("Pics/a.png");
		open(s(R.string.sdcarddir));
		rows("Books", "Movies", "Music", "Pics", "b.txt");
		tap("b.txt");
		opened(txt, "text/plain");
		open("type_music");
		tap("s.mp3");
		opened(mp3, "audio/*");
		open("type_vedio");
		tap("v.mp4");
		opened(mp4, "video/*");
		open("type_books");
		tap("r.pdf");
		opened(pdf, "application/pdf");
		// The image category lists folders first, so the picture is reached by tapping its folder.
		open("type_image_dir");
		tap("Pics");
		tap("a.png");
		opened(png, "image/png");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void f3Categories() throws Exception {
		media("Pics/a.png");
		media("Pics/b.jpg");
		media("Cam/c.png");
		media("Music/s.mp3");
		media("Movies/v.mp4");
		media("Books/r.pdf");
		media("Books/t.txt");
		install("com.example.one", "One", 2048);
		open("type_image_dir");
		// Image folders follow the order of the media rows, not their names, since by name Cam
		// would come first.
		rows("Pics", "Cam");
		tap("Pics");
		rows("a.png", "b.jpg");
		// The crumbs show the image library label followed by the folder.
		assertEquals(Arrays.asList(s(R.string.library_image), "Pics"), crumbs());
		back();
		rows("Pics", "Cam");
		open("type_music");
		rows("s.mp3");
		// the video's thumbnail, a black 80 px frame, gets the 24 px play mark sampled down by a tenth of its side
		String v = new File(root, "Movies/v.mp4").getPath();
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "80");
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "80");
		ShadowMediaMetadataRetriever.addMetadata(v, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
		Bitmap frame = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.BLACK);
		ShadowMediaMetadataRetriever.addFrame(v, 0, frame);
		open("type_vedio");
		rows("v.mp4");
		// The wait ends once the row's image is a BitmapDrawable, the form the thumbnail takes
		// once loaded.
		waitFor(() -> ((ImageView) row(0).findViewById(R.id.file_img)).getDrawable() instanceof BitmapDrawable);
		int[] px = new int[96 * 96];
		((BitmapDrawable) ((ImageView) row(0).findViewById(R.id.file_img)).getDrawable()).getBitmap().getPixels(px, 0, 96, 0, 0, 96, 96);
		// A 96 by 96 region is read, so the thumbnail must be at least that size, and exactly 12 *
		// 12 = 144 of its pixels must differ from black.
		assertEquals(12 * 12, Arrays.stream(px).filter(c -> c != Color.BLACK).count());
		open("type_books");
		rows("r.pdf", "t.txt");
		open("type_apps");
		// Installed apps are listed by their labels.
		rows("One");
	}
	@Test
	public void f4CategorySwitchFromTheDropMenu() throws Exception {
		mk("b.txt");
		media("Music/s.mp3");
		media("Pics/a.png");
		open(s(R.string.sdcarddir));
		rows("Music", "Pics", "b.txt");
		// The type popup switches the listing in place, and its "all" entry returns to the device
		// root.
		click(R.id.iv_res_type);
		popup().findViewById(R.id.iv_music).performClick();
		rows("s.mp3");
		click(R.id.iv_res_type);
		popup().findViewById(R.id.iv_img).performClick();
		rows("Pics");
		click(R.id.iv_res_type);
		popup().findViewById(R.id.iv_all).performClick();
		atDeviceRoot();
	}

	@Test
	public void f5Search() throws Exception {
		mk("Docs/report.txt");
		mk("Docs/sub/deep.log");
		mk("b.txt");
		media("Music/song.mp3");
		// Writes the list of files under the storage root to internalFileList.txt before any
		// search runs.
		FileSearchUtil.getFileList(root.getPath(), root + "/internalFileList.txt");
		// Keys match regardless of case: "Song" finds song.mp3 and "notes" finds Notes.pdf, which
		// was added to the media rows after the list file was written.
		open("type_search", "key", "deep", "searchstyle", 0);
		rows("deep.log");
		open("type_search", "key", "Song", "searchstyle", 3);
		rows("song.mp3");
		media("Books/Notes.pdf");
		open("type_search", "key", "notes", "searchstyle", 5);
		rows("Notes.pdf");
		open("type_search", "key", "nothing", "searchstyle", 0);
		// A search with no match shows the file_unsearch toast and leaves the list empty.
		waitFor(() -> s(R.string.file_unsearch).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList(), rows());
		open(s(R.string.sdcarddir));
		// Inside a folder, the search box filters that folder's listing by name.
		tap("Docs");
		((EditText) a.findViewById(R.id.et_search_content)).setText("report");
		click(R.id.search);
		rows("report.txt");
	}

	/**
	 * Clicks the sort item, then closes the dialog with the given button, which together set the
	 * order checked after each call.
	 */
	private void sort(int item, int button) throws Exception {
		click(R.id.sort);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		button(button);
	}

	@Test
	public void f6SortFilesAndApps() throws Exception {
		// Contents and times make the orders differ: b.txt has 5 bytes and the oldest time, c.zip
		// 3 bytes and the middle time, and a.log 1 byte and the newest time.
		mk("b.txt", "bbbbb").setLastModified(1000000);
		mk("a.log", "a").setLastModified(3000000);
		mk("c.zip", "ccc").setLastModified(2000000);
		install("p.beta", "Beta", 10);
		install("p.alpha", "Alpha", 20);
		open(s(R.string.sdcarddir));
		rows("a.log", "b.txt", "c.zip");
		sort(2, AlertDialog.BUTTON_NEGATIVE);
		rows("b.txt", "c.zip", "a.log");
		sort(3, AlertDialog.BUTTON_POSITIVE);
		rows("b.txt", "c.zip", "a.log");
		sort(1, AlertDialog.BUTTON_NEGATIVE);
		rows("c.zip", "b.txt", "a.log");
		sort(0, AlertDialog.BUTTON_POSITIVE);
		rows("a.log", "b.txt", "c.zip");
		open(s(R.string.internalSdcard), "sdcardpath", root.getPath());
		rows("a.log", "b.txt", "c.zip");
		sort(2, AlertDialog.BUTTON_POSITIVE);
		rows("a.log", "c.zip", "b.txt");
		open("type_apps");
		// Both apps are waited for before sorting. Beta has code size 10 and Alpha 20, so an order
		// by size is not the order by label.
		waitFor(() -> rows().size() == 2);
		sort(0, AlertDialog.BUTTON_NEGATIVE);
		rows("Beta", "Alpha");
		sort(1, AlertDialog.BUTTON_NEGATIVE);
		rows("Alpha", "Beta");
	}

	@Test
	public void f7ListGridToggleIsRemembered() throws Exception {
		mk("b.txt");
		open(s(R.string.sdcarddir));
		rows("b.txt");
		// One column with file_name rows is list mode. The toggle gives four columns with name
		// rows, and a newly opened screen still has four, so the choice outlives the activity.
		assertEquals(1, grid().getNumColumns());
		assertTrue(row(0).findViewById(R.id.file_name) != null);
		click(R.id.showstyle);
		assertEquals(4, grid().getNumColumns());
		assertTrue(row(0).findViewById(R.id.name) != null);
		open(s(R.string.sdcarddir));
		rows("b.txt");
		assertEquals(4, grid().getNumColumns());
		click(R.id.showstyle);
		assertEquals(1, grid().getNumColumns());
	}

	@Test
	public void f8Refresh() throws Exception {
		mk("b.txt");
		open(s(R.string.sdcarddir));
		rows("b.txt");
		mk("a.txt");
		// Refresh rereads the folder, picking up a.txt made after opening; in a category it reruns
		// the media query.
		click(R.id.refresh);
		rows("a.txt", "b.txt");
		media("Music/s.mp3");
		open("type_music");
		rows("s.mp3");
		media("Music/t.mp3");
		click(R.id.refresh);
		rows("s.mp3", "t.mp3");
		media("Pics/a.png");
		open("type_image_dir");
		tap("Pics");
		media("Pics/b.png");
		click(R.id.refresh);
		rows("a.png", "b.png");
		// With no media files left, refreshing the image folder lists nothing.
		Media.files.clear();
		click(R.id.refresh);
		rows();
		// every loader's thread of this test ends a while after its work, its looper quitting
		waitFor(() -> {
			// Each pass advances the main looper by up to one second so delayed messages get to
			// run.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			// Only threads created during this test are checked, and the wait lasts while any of
			// them still has a FileListActivity inner-class frame on its stack.
			return Thread.getAllStackTraces().entrySet().stream().filter(t -> !earlier.contains(t.getKey()))
					.flatMap(t -> Arrays.stream(t.getValue()))
					.noneMatch(f -> f.getClassName().startsWith(FileListActivity.class.getName() + "$"));
		});
	}

	private boolean marked(int i) {
		// A row counts as selected when its file_selected image was created from
		// R.drawable.selected.
		return shadowOf(((android.widget.ImageView) row(i).findViewById(R.id.file_selected)).getDrawable()).getCreatedFromResId() == R.drawable.selected;
	}

	@Test
	public void f9MultiSelectAndSelectAll() throws Exception {
		mk("a.txt");
		mk("b.txt");
		mk("c.txt");
		open(s(R.string.sdcarddir));
		rows("a.txt", "b.txt", "c.txt");
		longPress("a.txt");
		assertTrue(a.findViewById(R.id.multi_choic_title).isShown());
		TextView count = (TextView) a.findViewById(R.id.tv_select_num);
		assertEquals("0/3", count.getText().toString());
		click(R.id.selectflag);
		assertEquals("3/3", count.getText().toString());
		// Delete is clickable only while at least one row is selected.
		assertTrue(marked(0) && marked(2) && a.findViewById(R.id.bt_type_del).isClickable());
		click(R.id.selectflag);
		assertEquals("0/3", count.getText().toString());
		assertFalse(a.findViewById(R.id.bt_type_del).isClickable());
		tap("b.txt");
		assertEquals("1/3", count.getText().toString());
		assertTrue(marked(1) && !marked(0));
		// With only b.txt selected, rightselectflag selects all rows and keeps b.txt selected.
		click(R.id.rightselectflag);
		assertTrue(marked(0) && marked(1) && marked(2));
		assertEquals("3/3", count.getText().toString());
		back();
		assertFalse(a.findViewById(R.id.multi_choic_title).isShown());
		// a new session starts with nothing selected, so select all selects all again
		longPress("a.txt");
		click(R.id.rightselectflag);
		assertEquals("3/3", count.getText().toString());
		back();
		longPress("a.txt");
		click(R.id.selectflag);
		assertEquals("3/3", count.getText().toString());
		back();
		// After a copy is started and cancelled, a new long press plus one tap counts 1/3, so no
		// earlier selection is kept.
		select(R.id.bt_type_copy, 0, "a.txt");
		click(R.id.cancel);
		longPress("a.txt");
		tap("c.txt");
		assertEquals("1/3", count.getText().toString());
		install("p.one", "One", 1);
		open("type_apps");
		longPress("One");
		// In the app category a selection hides the operation button, while app rows reached from
		// the browser's app label show the app operations bar.
		assertFalse(a.findViewById(R.id.operation).isShown());
		open(s(R.string.sdcarddir));
		click(R.id.label_app);
		longPress("One");
		assertTrue(a.findViewById(R.id.ll_mulit_app_operate).isShown());
		open("type_search", "key", "o", "searchstyle", 1);
		longPress("One");
		// Apps found by search get the app bar and no operation button, and back closes the bar.
		assertTrue(a.findViewById(R.id.ll_mulit_app_operate).isShown() && !a.findViewById(R.id.operation).isShown());
		back();
		assertFalse(a.findViewById(R.id.ll_mulit_app_operate).isShown());
	}
	@Test
	public void f10CopyAndCutThenPasteThroughPasteService() throws Exception {
		mk("a.txt", "new");
		File b = mk("b.txt");
		File c = mk("c.txt");
		File kept = mk("dst/a.txt", "old");
		// The storage root opened this way lists the folder dst before the files.
		open(s(R.string.externalSdcard), "sdcardpath", root.getPath());
		rows("dst", "a.txt", "b.txt", "c.txt");
		select(R.id.bt_type_copy, 0, "a.txt", "b.txt");
		assertTrue(a.findViewById(R.id.rl_cutOrPaste).isShown());
		tap("dst");
		click(R.id.ok);
		// Before stats are registered for root, paste shows the without_size toast and starts no
		// service; 600000 free blocks then allow it.
		assertEquals(s(R.string.without_size), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedService());
		ShadowStatFs.registerStats(root, 600000, 600000, 600000);
		back();
		rows("dst", "a.txt", "b.txt", "c.txt");
		select(R.id.bt_type_copy, 0, "a.txt", "b.txt");
		tap("dst");
		click(R.id.ok);
		// dst already holds a.txt, so a dialog asks first, and the negative button leaves
		// dst/a.txt with its "old" content while b.txt is copied.
		button(AlertDialog.BUTTON_NEGATIVE);
		runService(PasteService.class);
		rows("a.txt", "b.txt");
		assertEquals("old", new String(java.nio.file.Files.readAllBytes(kept.toPath())));
		// Copy keeps the source, while the cut below removes c.txt after pasting.
		assertTrue(b.exists());
		open(s(R.string.sdcarddir));
		select(R.id.bt_type_cut, 0, "c.txt");
		tap("dst");
		click(R.id.ok);
		runService(PasteService.class);
		rows("a.txt", "b.txt", "c.txt");
		assertFalse(c.exists());
	}

	@Test
	public void f11DeleteThroughDelService() throws Exception {
		File docs = mk("Docs/d.txt").getParentFile();
		File b = mk("b.txt");
		mk("c.txt");
		final List<String> gone = new ArrayList<String>();
		// Collects the file_path of each deletion broadcast.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				gone.add(intent.getStringExtra("file_path"));
			}
		}, new IntentFilter(FileListActivity.File_DEl_SUSSCESS));
		open(s(R.string.sdcarddir));
		select(R.id.bt_type_del, 0, "Docs", "b.txt");
		// The confirmation ends with the first selected name and the number of selected items.
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_del_check).endsWith("Docs...(2)?"));
		inDialog(R.id.bt_open, 0, null);
		runService(DelService.class);
		rows("c.txt");
		// After deleting, selection mode stays open with the count reset over the single remaining
		// row.
		assertEquals("0/1", text(a.getWindow().getDecorView(), R.id.tv_select_num));
		tap("c.txt");
		assertEquals("1/1", text(a.getWindow().getDecorView(), R.id.tv_select_num));
		assertFalse(docs.exists() || b.exists());
		waitFor(() -> gone.size() == 2);
		// One broadcast arrives per selected item, in selection order, and the folder is reported
		// once, not once per file inside it.
		assertEquals(Arrays.asList(docs.getPath(), b.getPath()), gone);
		media("Music/s.mp3");
		media("Music/t.mp3");
		open("type_music");
		select(R.id.bt_type_del, 0, "s.mp3");
		inDialog(R.id.bt_open, 0, null);
		runService(DelService.class);
		rows("t.mp3");
		// In a category the media row is deleted too, and s.mp3 was added first, so its id is "1".
		assertEquals(Arrays.asList("1"), Media.deleted);
		mk("report1.txt");
		mk("report2.txt");
		open("type_search", "key", "report", "searchstyle", 0);
		select(R.id.bt_type_del, 0, "report1.txt");
		inDialog(R.id.bt_open, 0, null);
		runService(DelService.class);
		// Deletion also works on search results.
		rows("report2.txt");
	}

	@Test
	public void f12Rename() throws Exception {
		File b = mk("b.txt");
		mk("c.txt");
		open(s(R.string.sdcarddir));
		select(R.id.bt_type_more, R.id.tv_rename, "b.txt");
		// A name that already exists shows rename_exist_error and renames nothing, while a free
		// name renames both on disk and in the list.
		inDialog(R.id.bt_open, R.id.et_rename, "c.txt");
		assertEquals(s(R.string.rename_exist_error), ShadowToast.getTextOfLatestToast());
		select(R.id.bt_type_more, R.id.tv_rename, "b.txt");
		inDialog(R.id.bt_open, R.id.et_rename, "e.txt");
		rows("c.txt", "e.txt");
		assertTrue(new File(root, "e.txt").exists() && !b.exists());
	}

	@Test
	public void f13ShareAndSend() throws Exception {
		File b = mk("b.txt");
		install("com.android.bluetooth", "Bluetooth", 1);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
		send.addDataType("*/*");
		ComponentName bt = new ComponentName("com.android.bluetooth", "com.android.bluetooth.Main");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(bt, send);
		open(s(R.string.sdcarddir));
		select(R.id.bt_type_more, R.id.tv_share, "b.txt");
		// Two passes: first the intent started by share, then null, which triggers send, whose
		// intent must name the Bluetooth component. Both must carry the file as a single stream.
		for (Intent i : new Intent[] { started(), null }) {
			if (i == null) {
				select(R.id.bt_type_more, R.id.tv_send, "b.txt");
				i = started();
				assertEquals(bt, i.getComponent());
			}
			assertEquals(Intent.ACTION_SEND_MULTIPLE, i.getAction());
			assertEquals("*/*", i.getType());
			assertEquals(Arrays.asList(Uri.fromFile(b)), i.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void f14PropertiesOfFolderFileAndApp() throws Exception {
		mk("Docs/d.txt", "dd");
		mk("Docs/e/f.txt", "fff");
		mk("b.txt", "bbbbbbb");
		install("com.example.one", "One", 2048);
		open(s(R.string.sdcarddir));
		select(R.id.bt_type_more, R.id.tv_attr, "Docs");
		final Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Docs", text(d, R.id.file_name));
		// The values appear later, hence the waits. A size of 5 sums d.txt's 2 bytes and e/f.txt's
		// 3, so nested files are included.
		waitFor(() -> text(d, R.id.tv_sub_file_count).equals(app.getString(R.string.file_count, 2L)));
		waitFor(() -> text(d, R.id.file_size).equals(s(R.string.file_size) + Formatter.formatFileSize(app, 5)));
		d.findViewById(R.id.ok).performClick();
		tap("Docs");
		// Tapping Docs again deselects it, so the properties shown are those of b.txt alone, whose
		// 7 bytes are "bbbbbbb".
		tap("b.txt");
		click(R.id.bt_type_more);
		popup().findViewById(R.id.tv_attr).performClick();
		assertEquals(s(R.string.file_size) + Formatter.formatFileSize(app, 7), text(ShadowDialog.getLatestDialog(), R.id.file_size));
		open("type_apps");
		// For an app, properties open the system app details screen for its package.
		select(R.id.bt_app_attrs, 0, "One");
		Intent i = started();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", i.getAction());
		assertEquals(Uri.parse("package:com.example.one"), i.getData());
	}

	private GridView panel() throws Exception {
		// The bookmark button opens a popup whose grid lists the stored bookmarks.
		click(R.id.label_bookmark);
		return (GridView) popup().findViewById(R.id.bookmarkcontent);
	}

	@Test
	public void f15BookmarksAddOpenDelete() throws Exception {
		File docs = mk("Docs/d.txt").getParentFile();
		mk("Pics/a.png");
		open(s(R.string.sdcarddir));
		longPress("Docs");
		tap("Docs");
		click(R.id.operation);
		// Item 4 of the operation dialog bookmarks the selected folder, as the DAO read that
		// follows shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		idle();
		assertEquals(docs.getPath(), new BookmarkDao(app).getbookmark().get(0).getPathname());
		GridView panel = panel();
		assertEquals("Docs", text(panel.getAdapter().getView(0, null, panel), R.id.name));
		// Tapping a bookmark opens its folder.
		panel.performItemClick(null, 0, 0);
		rows("d.txt");
		lastCrumb("Docs");
		// Long-pressing a bookmark asks for confirmation, and the positive button deletes it,
		// after which the panel shows its empty text.
		panel().getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
		button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new BookmarkDao(app).getbookmark().isEmpty());
		assertEquals(View.VISIBLE, popup().findViewById(R.id.emptytext).getVisibility());
		// The panel's fixed entries open the picture category and the device root.
		popup().findViewById(R.id.mypicturelayout).performClick();
		rows("Pics");
		panel();
		popup().findViewById(R.id.cellphonelayout).performClick();
		atDeviceRoot();
	}

	@Test
	public void f16NewFolderAndFile() throws Exception {
		mk("b.txt");
		open(s(R.string.sdcarddir));
		rows("b.txt");
		click(R.id.new_file);
		// new_file opens a chooser, and tv_new_dir or tv_new_file then leads to a name dialog
		// whose content field is filled and confirmed.
		inDialog(R.id.tv_new_dir, 0, null);
		inDialog(R.id.bt_open, R.id.content, "NewDir");
		click(R.id.new_file);
		inDialog(R.id.tv_new_file, 0, null);
		inDialog(R.id.bt_open, R.id.content, "n.txt");
		rows("NewDir", "b.txt", "n.txt");
		assertTrue(new File(root, "NewDir").isDirectory() && new File(root, "n.txt").isFile());
	}

	@Test
	public void f17AppsLaunchUninstallShortcut() throws Exception {
		install("com.example.one", "One", 2048);
		open(s(R.string.sdcarddir));
		// The browser's app label also lists installed apps.
		click(R.id.label_app);
		rows("One");
		open("type_apps");
		rows("One");
		tap("One");
		Dialog d = ShadowDialog.getLatestDialog();
		// Tapping an app shows its label, its version and its code size formatted by Formatter.
		assertEquals(Arrays.asList("One", "1.0", Formatter.formatFileSize(app, 2048)),
				Arrays.asList(text(d, R.id.tv_name), text(d, R.id.tv_app_version), text(d, R.id.tv_app_size)));
		d.findViewById(R.id.bt_open).performClick();
		ComponentName main = new ComponentName("com.example.one", "com.example.one.Main");
		assertEquals(main, started().getComponent());
		select(R.id.bt_uninstall, 0, "One");
		Intent u = started();
		assertEquals(Intent.ACTION_DELETE, u.getAction());
		assertEquals(Uri.parse("package:com.example.one"), u.getData());
		// The last broadcast must be the launcher's INSTALL_SHORTCUT carrying the app's label and
		// an intent for its Main activity.
		click(R.id.bt_to_desktop);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("One", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(main, ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent());
		// an app with no launcher activity cannot be opened: a toast, not a crash
		install("com.example.keys", "Keys", 1);
		shadowOf(app.getPackageManager()).clearIntentFilterForActivity(new ComponentName("com.example.keys", "com.example.keys.Main"));
		open("type_apps");
		tap("Keys");
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_open).performClick();
		assertEquals(s(R.string.app_open_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void f18StorageUsagePopup() throws Exception {
		// 100 blocks with 40 free means 60 used. The popup must show used over total, each
		// multiplied by ShadowStatFs.BLOCK_SIZE and formatted.
		ShadowStatFs.registerStats(root, 100, 40, 40);
		open(s(R.string.sdcarddir));
		panel();
		popup().findViewById(R.id.sdlayout).performClick();
		idle();
		long block = ShadowStatFs.BLOCK_SIZE;
		assertEquals(Formatter.formatFileSize(app, 60 * block) + "/" + Formatter.formatFileSize(app, 100 * block), text(popup(), R.id.sd));
		// RAM and ROM figures come from the test environment, so only their used/total form is
		// checked.
		assertTrue(text(popup(), R.id.ram).contains("/") && text(popup(), R.id.rom).contains("/"));
	}
}
