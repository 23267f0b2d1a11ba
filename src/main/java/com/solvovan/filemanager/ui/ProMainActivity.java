/*
 * Runs the home screen of the file manager. It shows free and total space for the primary external
 * storage and for the first entry of sdcards, shows media and app counts from
 * ContentResolverUtils, and offers shortcuts that open FileListActivity. onCreate binds views,
 * wires listeners and fills data, then starts a background thread that scans the storage roots
 * into sourceFileExternalSd and sourceFileInternalSd. Picking a type in the drop-down popup sets
 * searchstyle. Pressing search posts message 700 to handler, which reads key and searchstyle from
 * the fields to start the search.
 */
package com.solvovan.filemanager.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovan.filemanager.R;
import com.solvovan.filemanager.util.ContentResolverUtils;
import com.solvovan.filemanager.util.FileSearchUtil;

import java.io.File;

public class ProMainActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = "MainAcftivity";
	private ImageView iv_res_type;
	private Button bt_search;
	private Button bt_main_refresh;
	private TextView et_search_key;
	private TextView sd_name1;
	private TextView sd_name2;
	private LinearLayout ll_device;
	private LinearLayout ll_sdcard;
	private Button bt_disc_analyze;
	private LinearLayout iv_all;
	private LinearLayout iv_img;
	private LinearLayout iv_music;
	private LinearLayout iv_vedio;
	private LinearLayout iv_books;
	private LinearLayout iv_app;
	private PopupWindow popuWindow;
	private TextView tv_device_size;
	private ProgressBar pb_device_size;
	private TextView tv_sdcard_size;
	private ProgressBar pb_sdcard_size;
	private TextView tv_img_count;
	private TextView tv_music_count;
	private TextView tv_vedio_count;
	private TextView tv_books_count;
	private TextView tv_apps_count;
	private SharedPreferences sharedPreferences;
	private LinearLayout ll_type_image;
	private LinearLayout ll_type_music;
	private LinearLayout ll_type_vedio;
	private LinearLayout ll_type_books;
	private LinearLayout ll_type_apps;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pro_main);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
		// setupView must come first, because setListener and fillData use the views it binds and
		// the popup it creates.
		setupView();
		setListener();
		fillData();
		// The scan runs off the UI thread so onCreate does not block. With two or more entries in
		// sdcards, the first is scanned into sourceFileExternalSd and the second into
		// sourceFileInternalSd; with one entry, that entry goes into sourceFileInternalSd. sdcards
		// must hold at least one entry, or get(0) throws.
		Thread thread = new Thread(){
			public void run() {
				if(sdcards.size()>1){
					FileSearchUtil.getFileList(sdcards.get(0).getPath(), sourceFileExternalSd);
					FileSearchUtil.getFileList(sdcards.get(1).getPath(), sourceFileInternalSd);
				}else{
					FileSearchUtil.getFileList(sdcards.get(0).getPath(), sourceFileInternalSd);
				}
			};
		};
		thread.start();
		
	}
	
private void setListener() {
		
		iv_res_type.setOnClickListener(this);
		bt_search.setOnClickListener(this);
		ll_device.setOnClickListener(this);
		ll_sdcard.setOnClickListener(this);
		bt_disc_analyze.setOnClickListener(this);
		ll_type_image.setOnClickListener(this);
		ll_type_music.setOnClickListener(this);
		ll_type_vedio.setOnClickListener(this);
		ll_type_books.setOnClickListener(this);
		ll_type_apps.setOnClickListener(this);
		bt_main_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Everything up to the music thread runs inside this click on the UI thread: the
				// storage figures are recomputed and all five counts are queried again.
				setDeviceInfo();
				setSdcardInfo();
				final int imageCount = ContentResolverUtils.getImageCount(ProMainActivity.this);
				final int appCount = ContentResolverUtils.getAppCount(ProMainActivity.this);
				final int musicCount = ContentResolverUtils.getAudioCount(ProMainActivity.this);
				final int vedioCount = ContentResolverUtils.getVideoCount(ProMainActivity.this);
				final int booksCount = ContentResolverUtils.getFilesCount(ProMainActivity.this);
				// Each of these loops runs in a single UI-thread pass, so only the final value,
				// the count itself, is drawn; a count of 0 sets "0" once.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i <= imageCount; i++) {
							tv_img_count.setText(i+"");
						}
					}
				});
				// The music count climbs one step per 100 ms, so it sleeps on its own thread and
				// posts each step to the UI thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i <= musicCount; i++) {
							final int count = i;
							runOnUiThread(new Runnable() {
								public void run() {
									tv_music_count.setText(count+"");
								}
							});
							try {
								// At 100 ms a step, a count of 50 takes about five seconds to
								// climb. A second refresh during that time starts another thread
								// writing the same view.
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						
					}
				}).start();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i <= vedioCount; i++) {
							tv_vedio_count.setText(i+"");
						}
						
					}
				});
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i <= booksCount; i++) {
							tv_books_count.setText(i+"");
						}
					}
				});
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						for (int i = 0; i <= appCount; i++) {
							tv_apps_count.setText(i+"");
						}
					}
				});
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning activity resets path_type to its first item, whatever its request or
		// result code. The null check covers a path_type that was never set.
		if (path_type != null) {
			path_type.setSelection(0);
		}
	};
	
	private void setupView() {
		// initPopupWindow creates the popup and its six item views, which showDropMenu later
		// wires, so it must run before any drop-down is opened.
		initPopupWindow();
		loadingprogress = new ProgressDialog(this);
		loadingprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The user can't dismiss the loading dialog; message 800 to handler is what closes it.
		loadingprogress.setCancelable(false);
		loadingprogress.setTitle("Loading ...");
		bt_search = (Button) findViewById(R.id.search);
		et_search_key = (TextView) findViewById(R.id.et_search_key);
		sd_name1 = (TextView) findViewById(R.id.sd_name1);
		sd_name2 = (TextView) findViewById(R.id.sd_name2);
		ll_device = (LinearLayout) findViewById(R.id.ll_device);
		ll_sdcard = (LinearLayout) findViewById(R.id.ll_sdcard);
		bt_disc_analyze = (Button)(findViewById(R.id.bt_disc_analyze));
		iv_res_type = (ImageView) findViewById(R.id.iv_res_type);
		tv_device_size = (TextView) findViewById(R.id.tv_device_size);
		pb_device_size = (ProgressBar) findViewById(R.id.pb_device_size);
		tv_sdcard_size = (TextView) findViewById(R.id.tv_sdcard_size);
		pb_sdcard_size = (ProgressBar) findViewById(R.id.pb_sdcard_size);
		tv_img_count = (TextView) findViewById(R.id.tv_img_count);
		tv_music_count = (TextView) findViewById(R.id.tv_music_count);
		tv_vedio_count = (TextView) findViewById(R.id.tv_vedio_count);
		tv_books_count = (TextView) findViewById(R.id.tv_books_count);
		tv_apps_count = (TextView) findViewById(R.id.tv_apps_count);
		bt_main_refresh = (Button) findViewById(R.id.bt_main_refresh);
		ll_type_image = (LinearLayout) findViewById(R.id.ll_type_image);
		ll_type_music = (LinearLayout) findViewById(R.id.ll_type_music);
		ll_type_vedio = (LinearLayout) findViewById(R.id.ll_type_vedio);
		ll_type_books = (LinearLayout) findViewById(R.id.ll_type_books);
		ll_type_apps = (LinearLayout) findViewById(R.id.ll_type_apps);
	}

	public void fillData() {
		setDeviceInfo();
		setSdcardInfo();
		ArrayAdapter.createFromResource(this, R.array.search_file_type, android.R.layout.simple_spinner_item);
		final int imageCount = ContentResolverUtils.getImageCount(this);
		tv_img_count.setText(imageCount+"");
		final int musicCount = ContentResolverUtils.getAudioCount(this);
		tv_music_count.setText(musicCount+"");
		final int vedioCount = ContentResolverUtils.getVideoCount(this);
		tv_vedio_count.setText(vedioCount+"");
		int booksCount = 0;
		// The files count is queried only from Honeycomb on; below that, the books counter shows
		// 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			booksCount = ContentResolverUtils.getFilesCount(this);
		}
		tv_books_count.setText(booksCount+"");
		final int appCount = ContentResolverUtils.getAppCount(this);
		tv_apps_count.setText(appCount+"");
		
	}
	private void setSdcardInfo() {
		// Uses the first entry of sdcards. The MB figures are cut to whole MB before being turned
		// back into bytes, so 1023.7 MB is counted as 1023 MB.
		File externalSdFile = sdcards.get(0);
		float totalSize = DiscInfoUtils.getSdcardTotalSizeMb(new StatFs(
				externalSdFile.getAbsolutePath()));
		float availSize = DiscInfoUtils.getSdcardFreeSizeMb(new StatFs(
				externalSdFile.getAbsolutePath()));
		String totalSizeStr = Formatter.formatFileSize(this, ((long)totalSize) * 1024*1024);
		String availableSizeStr= Formatter.formatFileSize(this, ((long)availSize) * 1024*1024);
		tv_sdcard_size.setText(availableSizeStr + "/" + totalSizeStr);
		// The bar shows the used percentage. Example: 2500 MB free of 10000 MB gives freePercent = 25 and a
		// progress of 75.
		float freePercent = (availSize / totalSize) * (100.0f);
		int usedPercent = 100 - (int)freePercent;
		pb_sdcard_size.setProgress(usedPercent);
		Log.i(TAG, totalSize+"");
	}

	private void setDeviceInfo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Stores the primary external storage directory in internalSdFile as a side effect. If
			// storage is not mounted, nothing here runs and both views keep their previous values.
			internalSdFile = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(internalSdFile.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			long availableBlocks = stat.getAvailableBlocks();
			// Block size and counts are held as long so the products can't overflow int: 4096-byte
			// blocks times 1,000,000 blocks is 4,096,000,000 bytes.
			long totalSize = blockSize * totalBlocks;
			long availableSize = availableBlocks * blockSize;
			String totalSizeStr = Formatter.formatFileSize(this, totalSize);
			String availableSizeStr= Formatter.formatFileSize(this, availableSize);
			tv_device_size.setText(availableSizeStr + "/" + totalSizeStr);
			// The float cast avoids long division, which would give 0 for any partly used disk.
			// Example: 1 GB free of 4 GB gives freePercent 25 and a progress of 75.
			float freePercent = (availableSize / (float)totalSize) * (100.0f);
			int usedPercent = 100 - (int) freePercent;
			pb_device_size.setProgress(usedPercent);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each popup item sets a searchstyle code and an icon, then closes the popup: all 0, image
		// 6, video 4, music 3, apps 1, books 5. handler reads the code only when a search runs.
		case R.id.iv_all:
			searchstyle = 0;
			iv_res_type.setImageResource(R.drawable.all);
			popuWindow.dismiss();
			break;
		case R.id.iv_img:
			searchstyle = 6;
			iv_res_type.setImageResource(R.drawable.img_sel);
			popuWindow.dismiss();
			break;
		case R.id.iv_vedio:
			searchstyle = 4;
			iv_res_type.setImageResource(R.drawable.vedio_unsel);
			popuWindow.dismiss();
			break;
		case R.id.iv_music:
			searchstyle = 3;
			iv_res_type.setImageResource(R.drawable.music_unsel);
			popuWindow.dismiss();
			break;
		case R.id.iv_app:
			searchstyle = 1;
			iv_res_type.setImageResource(R.drawable.app_res_type);
			popuWindow.dismiss();
			break;
		case R.id.iv_books:
			searchstyle = 5;
			iv_res_type.setImageResource(R.drawable.books_unsel);
			popuWindow.dismiss();
			break;
		case R.id.iv_res_type: // 资源类型图标
			showDropMenu(v);
			break;
		case R.id.search: // 搜索
			// The key is trimmed, so input of only spaces counts as empty and shows the toast.
			key = et_search_key.getText().toString().trim();
			if(TextUtils.isEmpty(key)){
			Toast.makeText(getApplicationContext(), R.string.search_key_empty, Toast.LENGTH_LONG).show();
			}else{
				// Posting message 700 defers the search start to handler on the main looper. key
				// and searchstyle are read from the fields when the message is handled.
				Message msg = new Message();
				msg.what = 700;
				msg.obj = "type_search";
				handler.sendMessage(msg);
			}
			break;
		case R.id.ll_type_image: // 图片快捷按钮
			toFileListActivity("type_image_dir");
			break;
		case R.id.ll_type_music: // 音乐快捷按钮
			toFileListActivity("type_music");
			break;
		case R.id.ll_type_vedio: // 视频快捷按钮
			toFileListActivity("type_vedio");
			break;
		case R.id.ll_type_books: // 书籍快捷按钮
			toFileListActivity("type_books");
			break;
		case R.id.ll_type_apps: // 应用快捷按钮
			toFileListActivity("type_apps");
			break;
		case R.id.ll_device:
			// The device and SD card tiles pass a localized string as pathtype, while the type
			// shortcuts pass fixed strings. All of them send the same sdcards root path.
			toFileListActivity(getString(R.string.cellphonedir));
			break;
		case R.id.ll_sdcard:
			toFileListActivity(getString(R.string.externalSdcard));
			break;
		case R.id.bt_disc_analyze:
			Intent intent = new Intent(this, DiscAnalyzeActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	private void showDropMenu(View v) {
		// A background drawable, here transparent, is set so that the outside touches enabled in
		// initPopupWindow can dismiss the window.
		popuWindow.setBackgroundDrawable(new ColorDrawable(0));
		popuWindow.showAsDropDown(v);
		// The item listeners are set again on each opening; each call replaces the listener set
		// before.
		iv_all.setOnClickListener(this);
		iv_img.setOnClickListener(this);
		iv_music.setOnClickListener(this);
		iv_app.setOnClickListener(this);
		iv_vedio.setOnClickListener(this);
		iv_books.setOnClickListener(this);
	}

	private void initPopupWindow() {
		View popupView = getLayoutInflater().inflate(R.layout.drop_menu, null);
		// Full width, height fitted to content. The popup is created once here and reused on every
		// opening.
		popuWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popuWindow.setOutsideTouchable(true);
		iv_all = (LinearLayout) popupView.findViewById(R.id.iv_all);
		iv_img = (LinearLayout) popupView.findViewById(R.id.iv_img);
		iv_music = (LinearLayout) popupView.findViewById(R.id.iv_music);
		iv_app = (LinearLayout) popupView.findViewById(R.id.iv_app);
		iv_vedio = (LinearLayout) popupView.findViewById(R.id.iv_vedio);
		iv_books = (LinearLayout) popupView.findViewById(R.id.iv_books);
	}
	
	private void toFileListActivity(String pathtype){
		Intent intent = new Intent(this, FileListActivity.class);
		intent.putExtra("pathtype", pathtype);
		// sdcards must not be empty, because every shortcut reads get(0).
		intent.putExtra("sdcardpath", sdcards.get(0).getPath());
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitvalue is static, so it is shared across instances. The first back press makes it
			// 1, which is odd, so the toast shows and a reset to 0 is scheduled after 3000 ms. A
			// second press before then makes it 2 and finishes the activity.
			exitvalue ++;
			if (exitvalue %2 == 0) {
				finish();
			} else {
				Toast.makeText(this, R.string.backmessage,Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						exitvalue = 0;
					}
				}, 3000);
				
			}
			// Both branches return false and never call super, so no key gets Activity's default
			// onKeyDown handling here.
			return false;
		} else {
			return false;
		}
	}
	
	private static int exitvalue = 0;
	private File internalSdFile;
	private int searchstyle = 0;
	private ProgressDialog loadingprogress;
	private String key;
	
	/**
	 * Created on the main thread as the activity is built, so its messages run on the main looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 700:
				String pathtype = (String) msg.obj;
				Intent searchIntent = new Intent(ProMainActivity.this, FileListActivity.class);
				searchIntent.putExtra("pathtype", pathtype);
				searchIntent.putExtra("key", key);
				searchIntent.putExtra("searchstyle", searchstyle);
				startActivity(searchIntent);
				break;

			case 800:
				// Dismisses only a dialog that exists and is showing, so a repeated 800 does
				// nothing.
				if (loadingprogress != null && loadingprogress.isShowing()) {
					loadingprogress.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A popup still showing when the activity is destroyed would leak its window.
		if (popuWindow.isShowing()) {
			popuWindow.dismiss();
		}
	}
	
	
}
