/*
 * Home screen of a file manager: it shows how much of the first one or two roots in sdcards is
 * used and counts images, music, videos, documents and apps. It also opens search, category lists
 * and disc analysis. onCreate wires the views, then fillData starts ProgressThread workers that
 * animate the arc gauges and CountThread workers that post rising counts to countHandler, which
 * writes the count labels on the main thread. Each worker counts down the latch in
 * runningThreadNum when it ends; after a refresh, a waiter thread blocks on that latch and then
 * sends message 10 to enable the refresh button again. A launch counter in the "config"
 * preferences is raised in onDestroy and checked in onCreate to decide when the support dialog
 * appears.
 */
package com.solvovan.filemanager.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovan.filemanager.CrashApplication;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.util.ContentResolverUtils;
import com.solvovan.filemanager.util.EventUtil;
import com.solvovan.filemanager.util.FileSearchUtil;
import com.solvovan.filemanager.view.MyArcProgress;
import com.google.android.gcm.ServerUtilities;
import com.nordetix.ad.AdmobLayout;
import com.nordetix.ad.RCAd;
import com.nordetix.ad.widget.ExitAd;
import com.nordetix.ad.widget.ExitAd.ExitCallBack;
import com.nordetix.apps.ApplicationStartOperation;
import com.nordetix.apps.LoadAppInfoTask;
import com.nordetix.apps.bean.AndroidApp;
import com.nordetix.apps.db.DatabaseHelper;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.UpdateCheckMode;
import com.nordetix.moreapp.util.RCAppUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 存储空间占用统计分析
 * 
 */
public class VersionProMainActivity extends BaseActivity implements
		OnClickListener {

	protected static final String TAG = "MainAcftivity";
	private ProgressDialog loadingprogress;
	private TextView tv_device_percent;
	private TextView tv_sdcard_percent;
	private File internalSdFile;
	private ImageView iv_res_type;
	private ImageButton bt_disc_analyze;

	/**
	 * Drive the device and second-storage gauges; refresh reads their running flag so that a gauge
	 * still drawing is not restarted.
	 */
	private ProgressThread deviceProgressThread;
	private ProgressThread sdProgressThread;

	private RelativeLayout ll_type_image;
	private RelativeLayout ll_type_music;
	private RelativeLayout ll_type_vedio;
	private RelativeLayout ll_type_books;
	private RelativeLayout ll_type_apps;
	private EditText et_search_content;
	private TextView tv_img_count;// 照片数量
	private TextView tv_music_count;// 音乐数量
	private TextView tv_vedio_count;// 视频数量
	private TextView tv_books_count;// 书籍数量
	private TextView tv_apps_count;// 应用数量
	private FrameLayout ll_device;// 内存
	private FrameLayout ll_sdcard;// sd卡
	private TextView tv_device_size;// 内存大小
	private TextView tv_sdcard_size;// sd卡大小
	private TextView sd_name1;
	private TextView sd_name2;
	/** 内存占用百分比背景颜色 */
	private LinkedHashMap<Long, Integer> deviceProgressColors;
	/** sdcard占用百分比背景颜色 */
	private LinkedHashMap<Long, Integer> sdcardProgressColors;
	/** 手机内存占用Map **/
	private MyArcProgress mpv_device;
	/** sdcard占用Map **/
	private MyArcProgress mpv_sdcard;
	private ImageButton bt_main_refresh;
	private ImageButton bt_search;
	private String key;
	/**
	 * Collects one count-down per finished worker and is replaced by a fresh latch at the start of
	 * fillData and of each refresh. Workers count down whichever latch this field holds at the
	 * moment they end.
	 */
	private CountDownLatch runningThreadNum;
	/**
	 * On refresh, each of these is replaced by a new thread only when its running flag is false.
	 */
	private CountThread appCountThread;
	private CountThread bookCountThread;
	private CountThread imageCountThread;
	private CountThread musicCountThread;
	private CountThread vedioCountThread;
	// 下拉view的组件对象
	private LinearLayout iv_all;
	private LinearLayout iv_img;
	private LinearLayout iv_music;
	private LinearLayout iv_app;
	private LinearLayout iv_vedio;
	private LinearLayout iv_books;
	// 下拉view对应的PopupWindow
	private PopupWindow popuWindow;
	/**
	 * Type code chosen in the drop menu and sent with a search: 0 all, 1 apps, 3 music, 4 videos,
	 * 5 documents, 6 images, matching the what codes the count threads use.
	 */
	private int searchstyle = 0;
	private CheckUpdateTask mCheckUpdateTask;
	/**
	 * Built on the first back press that finds the menu closed, then reused.
	 */
	private ExitAd mExitAd;
	/** 广告 **/
	private AdmobLayout admobLayout;
	private SharedPreferences sharedPreferences;

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread. The
	 * what codes 1, 3, 4, 5 and 6 carry an Integer count for apps, music, videos, documents and
	 * images; 10 enables refresh again; other codes are ignored.
	 */
	private Handler countHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int app = (Integer) msg.obj;
				tv_apps_count.setText(app + "");
				break;
			case 3:
				int music = (Integer) msg.obj;
				tv_music_count.setText(music + "");
				break;
			case 4:
				int vedio = (Integer) msg.obj;
				tv_vedio_count.setText(vedio + "");
				break;
			case 5:
				int books = (Integer) msg.obj;
				tv_books_count.setText(books + "");
				break;
			case 6:
				int img = (Integer) msg.obj;
				tv_img_count.setText(img + "");
				break;
			// Sent only by the waiter thread in the refresh listener, once the latch reaches zero.
			case 10:// 刷新
				bt_main_refresh.setEnabled(true);
				bt_main_refresh.setClickable(true);
			}

		};
	};
	/**
	 * Local copy of the launch_times preference; the stored value is what counts.
	 */
	private int launch_times = 0;// 启动次数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.revision_pro_main);
		super.onCreate(savedInstanceState);
		// google cloud message start
		try {
			ServerUtilities.register(this);
			ServerUtilities.setInAppBroadcastAction("com.solvovan.filemanager.GCM");
		} catch (Exception e) {
		}
		// google cloud message end

		sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
		// The prompt shows on every third counted launch (3, 6, ...) unless no_remind is set, and
		// a value of 0 never triggers it. Example: after three onDestroy calls the stored value is
		// 3, 3 % 3 == 0, the counter is written back as 0 and the dialog shows; the next onDestroy
		// then stores 1.
		launch_times = sharedPreferences.getInt("launch_times", 0);
		boolean no_remind = sharedPreferences.getBoolean("no_remind", false);
		if (!no_remind && launch_times != 0 && launch_times % 3 == 0) {
			Editor editor = sharedPreferences.edit();
			editor.putInt("launch_times", 0);
			editor.commit();
			showSupportUsDialog();
		}

		// 执行应用启动操作
		ApplicationStartOperation.getApplicationStartOperation()
				.doAllStartOperation(this, R.string.app_name, R.drawable.icon,
						false, false, getClass().getName());
		// 检查更新
		checkUpdate();
		// 加载应用列表
		LoadAppInfoTask.getInstance(this).startExcute();

		// Order matters: setListener and fillData use the views that setupView looks up and would
		// fail on null fields if run before it.
		setupView();
		setListener();
		fillData();
		// Fills the source file lists off the main thread. With two or more roots, index 0 goes
		// into sourceFileExternalSd and index 1 into sourceFileInternalSd; with one root, index 0
		// goes into sourceFileInternalSd. Roots past index 1 are not scanned.
		Thread thread = new Thread() {
			public void run() {
				if (sdcards.size() > 1) {
					FileSearchUtil.getFileList(sdcards.get(0).getPath(),
							sourceFileExternalSd);
					FileSearchUtil.getFileList(sdcards.get(1).getPath(),
							sourceFileInternalSd);
				} else {
					FileSearchUtil.getFileList(sdcards.get(0).getPath(),
							sourceFileInternalSd);
				}
			};
		};
		thread.start();

	}

	/**
	 * 支持一下对话框
	 */
	private void showSupportUsDialog() {
		// Three choices: no remind sets no_remind so the prompt never returns, later only closes,
		// and immediately opens the store listing for this app's package name.
		View view = View.inflate(this, R.layout.support_us_dialog, null);
		Button bt_no_remind = (Button) view.findViewById(R.id.bt_no_remind);
		Button bt_later = (Button) view.findViewById(R.id.bt_later);
		Button bt_immediately = (Button) view
				.findViewById(R.id.bt_immediately);
		final Dialog dialog = new Dialog(VersionProMainActivity.this,
				R.style.AttrDialog);
		dialog.setContentView(view);

		bt_no_remind.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Editor editor = sharedPreferences.edit();
				editor.putBoolean("no_remind", true);
				editor.commit();
			}
		});

		bt_later.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		bt_immediately.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				RCAppUtils.searchAppInGooglePlay(
						VersionProMainActivity.this, getPackageName());
			}
		});

		dialog.show();
	}

	/**
	 * 手势监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.err.println("onTouch");
		// The gesture detector alone decides whether the touch is consumed.
		return gestureDetector.onTouchEvent(event);
	}

	private void checkUpdate() {
		// The update check runs only when auto_check_update is true (default false); the task is
		// kept so that onDestroy can cancel it while it runs.
		boolean auto_check_update = sharedPreferences.getBoolean(
				"auto_check_update", false);
		if (auto_check_update) {
			mCheckUpdateTask = new CheckUpdateTask(this, UpdateCheckMode.AUTO);
			mCheckUpdateTask.execute();
		}

	}

	/**
	 * This activity is the one click handler for the gauges, the category rows, search and
	 * analyze; refresh has its own listener.
	 */
	private void setListener() {
		iv_res_type.setOnClickListener(this);
		bt_search.setOnClickListener(this);
		mpv_device.setOnClickListener(this);
		mpv_sdcard.setOnClickListener(this);
		bt_disc_analyze.setOnClickListener(this);
		ll_type_image.setOnClickListener(this);
		ll_type_music.setOnClickListener(this);
		ll_type_vedio.setOnClickListener(this);
		ll_type_books.setOnClickListener(this);
		ll_type_apps.setOnClickListener(this);
		bt_main_refresh.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				EventUtil.Home.home_refresh(VersionProMainActivity.this);
				Log
						.e(".....",
								"...... refresh");
				// One count-down per gauge, for up to two roots, plus five for the count threads.
				// Example: with a single root the latch waits for 1 + 5 = 6 count-downs.
				runningThreadNum = new CountDownLatch(Math.min(sdcards.size(), 2) + 5);
				// Stays disabled until message 10 arrives, so a second tap cannot start another
				// round while this latch is pending.
				bt_main_refresh.setEnabled(false);
				bt_main_refresh.setClickable(false);
				// A gauge is reset to 0 and refilled only when its thread is not animating; a thread
				// still running counts down this latch when it ends. Storage not mounted at launch
				// made no device thread, so setDeviceInfo starts one or counts the latch down.
				if (deviceProgressThread == null) {
					setDeviceInfo();
				} else if (!deviceProgressThread.running) {
					Log.e(
									".....",
									"...... clear");
					deviceProgressThread.progress = 0;
					mpv_device.resetCount(VersionProMainActivity.this, 0);
					setDeviceInfo();
				}
				// Only touched when two roots exist; it reads sdProgressThread directly and so
				// depends on setSdcardInfo having run in fillData.
				if (sdcards.size() > 1 && !sdProgressThread.running) {
					sdProgressThread.progress = 0;
					mpv_sdcard.resetCount(VersionProMainActivity.this, 1);
					setSdcardInfo();
				}

				// Counts are queried on the main thread before any count thread starts; only the
				// climbing labels run in the background.
				int imageCount = ContentResolverUtils
						.getImageCount(VersionProMainActivity.this);
				int appCount = ContentResolverUtils
						.getAppCount(VersionProMainActivity.this);
				int musicCount = ContentResolverUtils
						.getAudioCount(VersionProMainActivity.this);
				int vedioCount = ContentResolverUtils
						.getVideoCount(VersionProMainActivity.this);
				int booksCount;
				// From Honeycomb on, documents come from a content query. Older releases search
				// the roots with type 5 and an empty key and use the size of the result list.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					booksCount = ContentResolverUtils
							.getFilesCount(VersionProMainActivity.this);
				} else {
					booksCount = ContentResolverUtils.getFiles(sdcards,
							5, "").size();
				}
				// A thread still posting is left alone and keeps its old target; because it counts
				// down the activity's latch field, it still counts toward this new latch.
				if (!appCountThread.running) {
					appCountThread = new CountThread(runningThreadNum, 1,
							appCount);
					appCountThread.start();
				}
				if (!imageCountThread.running) {
					imageCountThread = new CountThread(runningThreadNum, 6,
							imageCount);
					imageCountThread.start();
				}
				if (!musicCountThread.running) {
					musicCountThread = new CountThread(runningThreadNum, 3,
							musicCount);
					musicCountThread.start();
				}
				if (!vedioCountThread.running) {
					vedioCountThread = new CountThread(runningThreadNum, 4,
							vedioCount);
					vedioCountThread.start();
				}
				if (!bookCountThread.running) {
					bookCountThread = new CountThread(runningThreadNum, 5,
							booksCount);
					bookCountThread.start();
				}
				// Waits off the main thread for every count-down, then asks countHandler to enable
				// refresh again; the message is sent even after an interrupt.
				new Thread() {
					public void run() {
						try {
							runningThreadNum.await();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						countHandler.sendEmptyMessage(10);
					};
				}.start();
			}
		});
	}

	/**
	 * 类型选择监听事件，在点击返回按钮后spinner重置为默认选项
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (path_type != null) {
			path_type.setSelection(0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化控件对象
	 */
	private void setupView() {
		admobLayout = ((AdmobLayout) findViewById(R.id.admob));
		mpv_device = (MyArcProgress) findViewById(R.id.mpv_device);
		mpv_sdcard = (MyArcProgress) findViewById(R.id.mpv_sdcard);
		// Each gauge gets two asset fonts, one for the progress text and one for the percent text,
		// with text sizes and arc width taken from dimension resources.
		Typeface progressTypeFace = Typeface.createFromAsset(getAssets(),
				"font/ITC_Avant_Garde_CE_Gothic_Book.ttf");
		Typeface percentTypeFace = Typeface.createFromAsset(getAssets(),
				"font/Roboto-Black.ttf");

		int devicePercentTextSize;
		int deviceProgressTextSize;
		mpv_device.setProgressTypeFace(progressTypeFace);
		mpv_device.setPercentTypeFace(percentTypeFace);
		devicePercentTextSize = getResources().getDimensionPixelSize(
				R.dimen.device_percent_text_size);
		mpv_device.setPercentTxetSize(devicePercentTextSize);
		deviceProgressTextSize = getResources().getDimensionPixelSize(
				R.dimen.device_progress_text_size);
		mpv_device.setProgressTextSize(deviceProgressTextSize);
		mpv_device.setmArcWidth(getResources().getDimensionPixelSize(
				R.dimen.device_progress_width));

		int sdcardProgressTextSize = getResources().getDimensionPixelSize(
				R.dimen.sdcard_progress_text_size);

		mpv_sdcard.setPercentTypeFace(percentTypeFace);
		int sdcardPercentTextSize = getResources().getDimensionPixelSize(
				R.dimen.sdcard_percent_text_size);
		mpv_sdcard.setPercentTxetSize(sdcardPercentTextSize);
		mpv_sdcard.setProgressTypeFace(progressTypeFace);
		mpv_sdcard.setProgressTextSize(sdcardProgressTextSize);
		mpv_sdcard.setmArcWidth(getResources().getDimensionPixelSize(
				R.dimen.sdcard_progress_width));

		// 数据加载进度条
		loadingprogress = new ProgressDialog(this);
		loadingprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingprogress.setCancelable(false);
		loadingprogress.setTitle("Loading ...");
		bt_search = (ImageButton) findViewById(R.id.search);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		Typeface robotoMediumTypeface = Typeface.createFromAsset(getAssets(),
				"font/Roboto-Medium.ttf");
		sd_name1 = (TextView) findViewById(R.id.sd_name1);
		sd_name2 = (TextView) findViewById(R.id.sd_name2);
		sd_name1.setTypeface(robotoMediumTypeface);
		sd_name2.setTypeface(robotoMediumTypeface);
		ll_device = (FrameLayout) findViewById(R.id.ll_device);
		ll_sdcard = (FrameLayout) findViewById(R.id.ll_sdcard);
		bt_disc_analyze = (ImageButton) findViewById(R.id.bt_disc_analyze);
		iv_res_type = (ImageView) findViewById(R.id.iv_res_type);

		Typeface robotoBlackTypeface = Typeface.createFromAsset(getAssets(),
				"font/Roboto-Black.ttf");

		tv_device_size = (TextView) findViewById(R.id.tv_device_size);
		tv_sdcard_size = (TextView) findViewById(R.id.tv_sdcard_size);
		tv_device_size.setTypeface(robotoBlackTypeface);
		tv_sdcard_size.setTypeface(robotoBlackTypeface);

		tv_img_count = (TextView) findViewById(R.id.tv_img_count);
		tv_music_count = (TextView) findViewById(R.id.tv_music_count);
		tv_vedio_count = (TextView) findViewById(R.id.tv_vedio_count);
		tv_books_count = (TextView) findViewById(R.id.tv_books_count);
		tv_apps_count = (TextView) findViewById(R.id.tv_apps_count);
		bt_main_refresh = (ImageButton) findViewById(R.id.bt_main_refresh);
		ll_type_image = (RelativeLayout) findViewById(R.id.ll_type_image);
		ll_type_music = (RelativeLayout) findViewById(R.id.ll_type_music);
		ll_type_vedio = (RelativeLayout) findViewById(R.id.ll_type_vedio);
		ll_type_books = (RelativeLayout) findViewById(R.id.ll_type_books);
		ll_type_apps = (RelativeLayout) findViewById(R.id.ll_type_apps);
		// Builds the type drop menu, whose items report back through onClick.
		initPopupWindow();
	}

	/**
	 * 填充进度条
	 */
	public void fillData() {
		// The latch must exist before setDeviceInfo and the count threads start, since each of
		// them counts it down. Here it expects one count-down per entry in sdcards plus five.
		runningThreadNum = new CountDownLatch(sdcards.size() + 5);
		// The device gauge appears only while external storage is mounted; otherwise its frame is
		// hidden and no device thread starts here.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ll_device.setVisibility(android.view.View.VISIBLE);
			setDeviceInfo();
		} else {
			ll_device.setVisibility(View.GONE);
		}
		// A second root makes the second gauge visible and starts its animation.
		if (sdcards.size() > 1) {
			ll_sdcard.setVisibility(android.view.View.VISIBLE);
			setSdcardInfo();
		}

		// 设置主页中文件的数量
		int imageCount = ContentResolverUtils
				.getImageCount(VersionProMainActivity.this);
		int appCount = ContentResolverUtils
				.getAppCount(VersionProMainActivity.this);
		int musicCount = ContentResolverUtils
				.getAudioCount(VersionProMainActivity.this);
		int vedioCount = ContentResolverUtils
				.getVideoCount(VersionProMainActivity.this);
		int booksCount;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			booksCount = ContentResolverUtils
					.getFilesCount(VersionProMainActivity.this);
		} else {
			booksCount = ContentResolverUtils.getFiles(sdcards,
					5, "").size();
		}
		// The what codes match the countHandler cases: 1 apps, 6 images, 3 music, 4 videos, 5
		// documents.
		appCountThread = new CountThread(runningThreadNum, 1, appCount);
		appCountThread.start();
		imageCountThread = new CountThread(runningThreadNum, 6, imageCount);
		imageCountThread.start();

		musicCountThread = new CountThread(runningThreadNum, 3, musicCount);
		musicCountThread.start();
		vedioCountThread = new CountThread(runningThreadNum, 4, vedioCount);
		vedioCountThread.start();
		bookCountThread = new CountThread(runningThreadNum, 5, booksCount);
		bookCountThread.start();
		ArrayAdapter.createFromResource(this, R.array.search_file_type,
				android.R.layout.simple_spinner_item);
	}

	/**
	 * 设置sd卡内存大小
	 */
	public void setSdcardInfo() {

		// Always measures index 1, so both callers check for at least two roots first.
		File externalSdFile = sdcards.get(1);
		float totalSize = DiscInfoUtils.getSdcardTotalSizeMb(new StatFs(
				externalSdFile.getAbsolutePath()));
		float availSize = DiscInfoUtils.getSdcardFreeSizeMb(new StatFs(
				externalSdFile.getAbsolutePath()));
		// Values are treated as megabytes: each is truncated to a whole number and multiplied by
		// 1024 * 1024 in long arithmetic for Formatter. Example: 30000.7 becomes 30000, then
		// 31,457,280,000 bytes, with no int overflow.
		float usedSdcardSize = totalSize - availSize;

		String totalSizeStr = Formatter.formatFileSize(this,
				(long) (totalSize) * 1024 * 1024);
		Formatter.formatFileSize(this, (long) (availSize) * 1024 * 1024);
		String usedSdcardSizeStr = Formatter.formatFileSize(this,
				(long) (usedSdcardSize) * 1024 * 1024);

		sd_name2.setText(sdcards.get(1).getName());
		sd_name2.setTextColor(getResources().getColor(android.R.color.white));
		// Gets the megabyte values, so the arc fills to used divided by total, as a percent.
		sdProgressThread = new ProgressThread(runningThreadNum,
				totalSize, usedSdcardSize, mpv_sdcard);
		sdProgressThread.start();
		// Removing every B turns labels such as 12 GB and 29 GB into 12 G/29 G.
		tv_sdcard_size.setText(usedSdcardSizeStr.replace("B", "") + "/"
				+ totalSizeStr.replace("B", ""));
		tv_sdcard_size.setTextColor(getResources().getColor(
				android.R.color.white));
		Log.i(TAG, totalSize + "");
	}

	/**
	 * 设置手机内存大小
	 */
	public void setDeviceInfo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Measures index 0 from StatFs block counts, multiplied in long. Example: 4096-byte
			// blocks with 1,000,000 total and 250,000 free give 4,096,000,000 total bytes and
			// 3,072,000,000 used.
			internalSdFile = sdcards.get(0);
			StatFs stat = new StatFs(internalSdFile.getPath());
			long blockSize = stat.getBlockSize(); // 获取所有数据块大小单位byte
			long totalBlocks = stat.getBlockCount();// 获取所有数据块数
			long availableBlocks = stat.getAvailableBlocks();// 获取空闲数据块数
			long totalSize = totalBlocks * blockSize;
			long availableSize = availableBlocks * blockSize;
			long userdSize = totalSize - availableSize;
			String totalSizeStr = Formatter.formatFileSize(this, totalSize);
			Formatter.formatFileSize(this, availableSize);
			String userdSizeStr = Formatter.formatFileSize(this, userdSize);
			sd_name1.setText(sdcards.get(0).getName());
			// Integer division by 1024 twice turns bytes into megabytes: 3906 total and 2929 used
			// in the example above. The arc then fills to (int)(2929 / 3906 * 100) = 74 percent.
			deviceProgressThread = new ProgressThread(
					runningThreadNum, totalSize / 1024 / 1024,
					(totalSize - availableSize) / 1024 / 1024, mpv_device);
			deviceProgressThread.start();
			tv_device_size.setText(userdSizeStr.replace("B", "") + "/"
					+ totalSizeStr.replace("B", ""));
		} else {
			// No device thread starts, so the refresh latch counts the device down here.
			runningThreadNum.countDown();
		}
	}

	/**
	 * One dispatcher for the main layout's views and the drop-menu items alike.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all:// 文件类型选择。全部
			// Each drop-menu pick sets searchstyle, swaps the type icon and closes the menu; the
			// code goes to FileListActivity with the next search.
			searchstyle = 0;
			iv_res_type.setImageResource(R.drawable.all);
			popuWindow.dismiss();
			break;
		case R.id.iv_img:// spinner中选择图片选项
			searchstyle = 6;
			iv_res_type.setImageResource(R.drawable.image_res_type);
			popuWindow.dismiss();
			break;
		case R.id.iv_vedio:// spinner中选择视频选项
			searchstyle = 4;
			iv_res_type.setImageResource(R.drawable.video_res_type);
			popuWindow.dismiss();
			break;
		case R.id.iv_music:// spinner中选择音乐选项
			searchstyle = 3;
			iv_res_type.setImageResource(R.drawable.music_res_type);
			popuWindow.dismiss();
			break;
		case R.id.iv_app:// spinner中选择程序选项
			searchstyle = 1;
			iv_res_type.setImageResource(R.drawable.app_res_type);
			popuWindow.dismiss();
			break;
		case R.id.iv_books:// spinner中选择文档选项
			searchstyle = 5;
			iv_res_type.setImageResource(R.drawable.books_res_type);
			popuWindow.dismiss();
			break;
		case R.id.iv_res_type:
			if (!popuWindow.isShowing()) {
				showDropMenu(v);
			} else {
				dismissDropMenu();
			}
			break;
		case R.id.search:// 搜索框
			EventUtil.Home.home_searchbutton(this);
			// The trimmed text is the key, so input that is empty or only whitespace shows a toast
			// and starts nothing.
			key = et_search_content.getText().toString().trim();
			if (TextUtils.isEmpty(key)) {
				Toast.makeText(getApplicationContext(),
						R.string.search_key_empty, Toast.LENGTH_LONG).show();
			} else {
				Intent searchIntent = new Intent(this, FileListActivity.class);
				searchIntent.putExtra("pathtype", "type_search");
				searchIntent.putExtra("key", key);
				searchIntent.putExtra("searchstyle", searchstyle);
				startActivity(searchIntent);
			}
			break;
		case R.id.ll_type_image:
			// Category rows open FileListActivity with a type name and an empty path, and log an
			// event.
			toFileListActivity("type_image_dir", "");
			EventUtil.Home.home_image(this);
			break;
		case R.id.ll_type_music:
			toFileListActivity("type_music", "");
			EventUtil.Home.home_music(this);
			break;
		case R.id.ll_type_vedio:
			toFileListActivity("type_vedio", "");
			EventUtil.Home.home_video(this);
			break;
		case R.id.ll_type_books:
			toFileListActivity("type_books", "");
			EventUtil.Home.home_text(this);
			break;
		case R.id.ll_type_apps:
			toFileListActivity("type_apps", "");
			EventUtil.Home.home_app(this);
			break;
		case R.id.bt_disc_analyze:
			// No roots shows a toast; one root opens analysis directly; more roots let the user
			// choose between the first two.
			if (sdcards.size() == 0) {
				Toast.makeText(this, R.string.please_insert_sdcard,
						Toast.LENGTH_LONG).show();
				break;
			} else if (sdcards.size() == 1) {
				Intent discIntent = new Intent(this,
						NewDiscAnalyzeActivity.class);
				discIntent.putExtra("disc_path", sdcards.get(0).getPath());
				startActivity(discIntent);
			} else {
				showSelectDialog();
			}
			EventUtil.Home.home_diskanalysis(this);
			break;
		case R.id.mpv_device:
			// Tapping a gauge browses the root behind it, with a localized root name passed as the
			// path type.
			String devicePath = sdcards.get(0).getPath();
			toFileListActivity(getString(R.string.internalSdcard), devicePath);
			break;
		case R.id.mpv_sdcard:
			String sdcardPath = sdcards.get(1).getPath();
			toFileListActivity(getString(R.string.externalSdcard), sdcardPath);
			break;

		}
	}

	/**
	 * Shows the name of each root, but only the first two rows open NewDiscAnalyzeActivity, the
	 * second only when a second root exists. items[0] requires at least one root.
	 */
	public void showSelectDialog() {
		final Dialog dialog = new Dialog(this, R.style.AttrDialog);
		LinearLayout view = (LinearLayout) View.inflate(this,
				R.layout.select_disc_dialog, null);
		TextView sdcard1 = (TextView) view.findViewById(R.id.sdcard1);
		TextView sdcard2 = (TextView) view.findViewById(R.id.sdcard2);
		String[] items = new String[sdcards.size()];
		for (int i = 0; i < sdcards.size(); i++) {
			items[i] = sdcards.get(i).getName();
		}
		sdcard1.setText(items[0]);
		if (items.length > 1) {
			sdcard2.setText(items[1]);
			sdcard2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(VersionProMainActivity.this,
							NewDiscAnalyzeActivity.class);
					intent.putExtra("disc_path", sdcards.get(1).getPath());
					startActivity(intent);
				}
			});
		}
		sdcard1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(VersionProMainActivity.this,
						NewDiscAnalyzeActivity.class);
				intent.putExtra("disc_path", sdcards.get(0).getPath());
				startActivity(intent);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private void showDropMenu(View v) {
		// The background is set again on every show, and the menu drops 10 pixels left of its
		// anchor.
		popuWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.search_type));
		// 设置popuwidow的显示位置
		popuWindow.showAsDropDown(v, -10, 0);
	}

	/**
	 * 关闭下拉选择文件类型菜单
	 */
	private void dismissDropMenu() {
		popuWindow.dismiss();
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopupWindow() {
		// 获取自定义布局文件drop_menu.xml的视图
		View popupView = getLayoutInflater().inflate(R.layout.drop_menu, null);
		// The menu is 20 pixels narrower than the screen, for example 1080 gives 1060; touches
		// outside it close it.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// 创建PopupWindow实例
		popuWindow = new PopupWindow(popupView, screenWidth - 20,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popuWindow.setOutsideTouchable(true);

		iv_all = (LinearLayout) popupView.findViewById(R.id.iv_all);
		iv_img = (LinearLayout) popupView.findViewById(R.id.iv_img);
		iv_music = (LinearLayout) popupView.findViewById(R.id.iv_music);
		iv_app = (LinearLayout) popupView.findViewById(R.id.iv_app);
		iv_vedio = (LinearLayout) popupView.findViewById(R.id.iv_vedio);
		iv_books = (LinearLayout) popupView.findViewById(R.id.iv_books);

		iv_all.setOnClickListener(this);
		iv_img.setOnClickListener(this);
		iv_music.setOnClickListener(this);
		iv_app.setOnClickListener(this);
		iv_vedio.setOnClickListener(this);
		iv_books.setOnClickListener(this);
	}

	/**
	 * Both extras are always set; category rows pass an empty path.
	 */
	private void toFileListActivity(String pathtype, String sdcardpath) {
		Intent intent = new Intent(this, FileListActivity.class);
		intent.putExtra("pathtype", pathtype);
		intent.putExtra("sdcardpath", sdcardpath);
		startActivity(intent);
	}

	/**
	 * Back first closes the drop menu. Otherwise it shows the cached exit ad, whose callback ends
	 * the whole application through CrashApplication.exit.
	 */
	public void onBackPressed() {
		if (popuWindow.isShowing()) {
			dismissDropMenu();
		} else {
			if (mExitAd == null) {
				AndroidApp app = DatabaseHelper.getShareApp(this);
				mExitAd = new RCAd(this).getExitAd(app, new ExitCallBack() {
					@Override
					public void exit(ExitAd exitAd) {
						((CrashApplication) getApplication()).exit();
					}
				}, false);
			}
			mExitAd.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reads the stored counter rather than the field, so a reset written in onCreate is
		// honored: a stored 0 becomes 1.
		launch_times = sharedPreferences.getInt("launch_times", 0);
		Editor editor = sharedPreferences.edit();
		editor.putInt("launch_times", ++launch_times);
		editor.commit();
		if (popuWindow.isShowing()) {
			popuWindow.dismiss();
		}
		// Only a check still running is cancelled; a finished task is left as it is.
		if (mCheckUpdateTask != null
				&& mCheckUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
			mCheckUpdateTask.cancel(true);
			mCheckUpdateTask = null;
		}
		admobLayout.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The ad layout is paused, resumed and destroyed along with the activity.
		admobLayout.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		admobLayout.resum();
	}

	/**
	 * Animates one arc gauge from its current progress up to the used percentage in one-percent
	 * steps, 10 ms apart. It then clears running and counts down the activity's latch.
	 */
	class ProgressThread extends Thread {

		int progress = 0;
		int percent;
		boolean running;
		float maxSize;
		float usedSize;
		private MyArcProgress progressView;
		private CountDownLatch runningThreadNum;

		ProgressThread(CountDownLatch runningThreadNum, float maxSize,
				float usedSize, MyArcProgress progressView) {

			this.progressView = progressView;
			this.maxSize = maxSize;
			this.usedSize = usedSize;
			this.runningThreadNum = runningThreadNum;
		}

		public void run() {
			running = true;
			// The percent is truncated: 3000 used of 8000 gives 37.5, drawn as 37 steps taking
			// about 370 ms.
			percent = (int) (usedSize / maxSize * 100);
			Log.e("....progress="+progress,
					".....percent"+percent);
			// Starts from the current progress, so a start at or above percent draws nothing and
			// only counts down.
			while (progress < percent) {
				progress++;
				progressView.setProgress(progress);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			running = false;
			// Uses the latch the activity holds now, not the one passed in, so a thread that
			// outlives a refresh counts toward the newer latch.
			VersionProMainActivity.this.runningThreadNum.countDown();
		}
	}

	/**
	 * Holds one label's message code and final count, computed before the thread starts.
	 */
	class CountThread extends Thread {
		int what;
		int count;
		boolean running;
		private CountDownLatch runningThreadNum;

		CountThread(CountDownLatch runningThreadNum, int what, int count) {
			this.what = what;
			this.count = count;
			this.runningThreadNum = runningThreadNum;
		}

		/**
		 * Posts every value from 0 to count, so the label counts up on the UI thread. The latch is
		 * counted down once, after the last post.
		 */
		public void run() {
			running = true;
			// Sends count + 1 messages with no delay. For a count of 250 the label gets 0 through
			// 250, in the order sent, through the one handler.
			for (int i = 0; i <= count; i++) {
				Message msg = Message.obtain();
				msg.what = what;
				msg.obj = i;
				countHandler.sendMessage(msg);

			}
			running = false;
			VersionProMainActivity.this.runningThreadNum.countDown();
		}

	}

}
