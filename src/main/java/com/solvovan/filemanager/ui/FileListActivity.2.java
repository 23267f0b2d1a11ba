package com.solvovan.filemanager.ui;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.adapter.PathTypeAdapter;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.ContentResolverUtils;
import com.solvovan.filemanager.util.EventUtil;
import com.solvovan.filemanager.util.PreferenceUtil;
import com.solvovan.filemanager.util.SortUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,UpdateCallback{
	
	/**
	 * Static and overwritten by each onCreate, so it holds the metrics of the most recently
	 * created instance.
	 */
	public static DisplayMetrics dm;

	private SharedPreferences sharedpreferences;
	private HorizontalScrollView hsv_path;
	/**
	 * There is no value 2. refereshUI and initUI have no case for it, so it changes neither the
	 * list nor the icon.
	 */
	private int searchstyle = 0;// 0表示搜索所有类型的文件，1表示搜索软件，3表示搜索音乐文件,4表示搜索视频,5表示搜索书籍文件,6表示搜索图片，7表示搜索图片目录
	
	private LinearLayout fl_tv_type;
	
	private PopupWindow dropDownpopuWindow;
	
	private EditText et_search_content;
	private Map<String, List<FileBean>> imageMap;
	private String intentpathtype;
	private ImageView iv_res_type;
	private LinearLayout ll_bt;
	private ImageButton new_file;
	private PackageManager packagemanager;
	private ImageButton refresh;
	private RelativeLayout res_type;
	private String sdcardpath;
	public String currentadapter = "homefile";
	private List<BaseFile> list = new ArrayList<>();
	PreferenceUtil p = new PreferenceUtil(this);
	/**
	 * Guards list while the add methods clear and refill it.
	 */
	private Object listlock = new Object();
	private int actioncode = 0;
	private boolean showhidden = false;
	HashMap<String, Long> sizemap = new HashMap<>();
	private int currentOperationType = -1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.file_list);
		super.onCreate(savedInstanceState);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		
		initPopupWindow();
		init();
		// sharedpreferences is dereferenced here, so it must already be assigned once init()
		// returns.
		showhidden = sharedpreferences.getBoolean("hiddenfile", false);
		
		Intent intent = getIntent();
		intentpathtype = intent.getStringExtra("pathtype");
		if (getString(R.string.cellphonedir).equals(intentpathtype)) {
			handler.sendEmptyMessage(700);
		} else if (getString(R.string.sdcarddir).equals(intentpathtype)) {
			handler.sendEmptyMessage(700);
		}
		else if (getString(R.string.internalSdcard).equals(intentpathtype)) {
			sdcardpath = intent.getStringExtra("sdcardpath");
			handler.sendEmptyMessage(700);
		} else if (getString(R.string.externalSdcard).equals(intentpathtype)) {
			sdcardpath = intent.getStringExtra("sdcardpath");
			handler.sendEmptyMessage(700);
		} else if ("type_image_dir".equals(intentpathtype)) { // 显示所有的文件夹为图片
			searchstyle = 7;
			handler.sendEmptyMessage(700);
			initUI(getString(R.string.type_image_dir));
		} else if ("type_music".equals(intentpathtype)) { // 音乐
			searchstyle = 3;
			handler.sendEmptyMessage(700);
			initUI(getString(R.string.type_music));
		} else if ("type_vedio".equals(intentpathtype)) { // 视频
			searchstyle = 4;
			handler.sendEmptyMessage(700);
			initUI(getString(R.string.type_vedio));
		} else if ("type_books".equals(intentpathtype)) { // 文档
			searchstyle = 5;
			handler.sendEmptyMessage(700);
			initUI(getString(R.string.type_books));
		} else if ("type_apps".equals(intentpathtype)) { // 应用软件
			searchstyle = 1;
			handler.sendEmptyMessage(700);
			initUI(getString(R.string.type_apps));
		} else if ("type_search".equals(intentpathtype)) { // 搜索文件
			// The search itself runs when the handler takes message 701. The key and searchstyle
			// travel in its Bundle, so the values read here stay tied to that message.
			String key = intent.getStringExtra("key");
			searchstyle = intent.getIntExtra("searchstyle", 0);
			et_search_content.setText(key);
			Message searchmsg = new Message();
			Bundle data = new Bundle();
			data.putString("key", key);
			data.putInt("searchstyle", searchstyle);
			searchmsg.what = 701;
			searchmsg.setData(data);
			handler.sendMessage(searchmsg);
			initUI(getString(R.string.type_search));
		}
		

	}
	

	private void initDropDownPopupWindow() {
		View popupView = getLayoutInflater().inflate(R.layout.drop_down_pop_menu, null);
		// 创建PopuWindow对象
		dropDownpopuWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopuWindow外部区域是否可触摸
		dropDownpopuWindow.setOutsideTouchable(true);
		
		path_type = (ListView) popupView.findViewById(R.id.drop_down_menu);
		// These three fixed entries must stay first; initUI counts on them to tell the fixed items
		// from the single category entry it appends.
		pathTypeList.add(getString(R.string.mainpage));
		pathTypeList.add(getString(R.string.cellphonedir));
		pathTypeList.add(getString(R.string.sdcarddir));
		pathTypeAdapter = new PathTypeAdapter(this, pathTypeList);

		path_type.setAdapter(pathTypeAdapter);

	}
	
	
	/**
	 * 显示菜单项
	 * 
	 */
	private void showDropDownMenu(View v) {
		// 设置PopuWindow弹出窗体的背景
		dropDownpopuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white));
		// 在v下方显示PopuWindow弹出窗体
		dropDownpopuWindow.showAsDropDown(v);
		
		
		// The listener is set again on every show and reads pathTypeList at click time, so it
		// always sees the latest category entry.
		path_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String pathtype = pathTypeList.get(position);
				dropDownpopuWindow.dismiss();
				if (getString(R.string.mainpage).equals(pathtype)) {
					// getClass() gives the runtime class, so an activity running as
					// VersionProMainActivity stays open. Any other activity opens the main page
					// and finishes itself.
					if (!getClass().getSimpleName().equals("VersionProMainActivity")) {
						Intent intent = new Intent(FileListActivity.this, VersionProMainActivity.class);
						startActivity(intent);
						finish();
					}
				} else if (getString(R.string.cellphonedir).equals(pathtype)) {
					intentpathtype = getString(R.string.cellphonedir);
					handler.sendEmptyMessage(700);
				} else if (getString(R.string.sdcarddir).equals(pathtype)) {
					intentpathtype = getString(R.string.sdcarddir);
					handler.sendEmptyMessage(700);
				}
			}
		});
		
	}
	
	
	
	private void searchFile(String key, int searchstyle) {
		refereshUI(key, searchstyle, Thread.currentThread(), 100L);
	}
	
	
	/**
	 * Each branch sets currentadapter before filling the list, because the add methods pick their
	 * sort rules from it. An empty key lists everything for apps, music, video, images and image
	 * folders. An empty result clears the list and still sends 800 so the screen redraws. A
	 * searchstyle with no case, such as 2, leaves the list untouched.
	 */
	private void refereshUI(String key, int searchstyle, Thread thread, long delay) {
		switch (searchstyle) {
		case 0:
			EventUtil.Home.home_searchcategory_all(FileListActivity.this);
			// This name is neither "homefile" nor "file", so addSearchFile skips its sort step for
			// these results.
			currentadapter = "internalSdcardFile";
			List<FileBean> fbList = ContentResolverUtils.getFiles(sdcards, 0, key);
			if (fbList != null && fbList.size() != 0) {
				addSearchFile(fbList);
			} else {
				list.clear();
				mHandler.sendEmptyMessage(2);
				handler.sendEmptyMessage(800);
			}
			break;

		case 1:
			EventUtil.Home.home_searchcategory_app(FileListActivity.this);
			currentadapter = "app";
			List<AppBean> appBeanList = null;
			if ("".equals(key)) {
				appBeanList = ContentResolverUtils.getAppFiles(FileListActivity.this);
			} else {
				appBeanList = searchInAppFile(key);
			}

			if (appBeanList != null && appBeanList.size() != 0) {
				addSearchAppFile(appBeanList);
			} else {
				list.clear();
				mHandler.sendEmptyMessage(2);
				handler.sendEmptyMessage(800);
			}
			break;
		case 3:
			EventUtil.Home.home_searchcategory_music(FileListActivity.this);
			currentadapter = "music";
			if ("".equals(key)) {
				musicfbList = ContentResolverUtils.getAudioFiles(FileListActivity.this);
			} else {
				musicfbList = searchInMusicFile(key);
			}
			

			if (musicfbList != null && musicfbList.size() != 0) {
				addSearchMusicFile(musicfbList);
			} else {
				list.clear();
				mHandler.sendEmptyMessage(2);
				handler.sendEmptyMessage(800);
			}
			break;
		case 4:
			EventUtil.Home.home_searchcategory_music(FileListActivity.this);
			currentadapter = "vedio";
			List<FileBean> vediofbList = null;
			if ("".equals(key)) {
				vediofbList = ContentResolverUtils.getVideoFiles(FileListActivity.this);
			} else {
				vediofbList = searchInVedioFile(key);
			}
			

			if (vediofbList != null && vediofbList.size() != 0) {
				addSearchVedioFile(vediofbList);
			} else {
				list.clear();
				mHandler.sendEmptyMessage(2);
				handler.sendEmptyMessage(800);
			}
			break;
		case 5:
			EventUtil.Home.home_searchcategory_text(FileListActivity.this);
			currentadapter = "books";
			List<FileBean> allBookFileList = null;
			// From API 11 the books come from the context query; below that the SD cards are
			// scanned with type 5 and no key, and the key is applied afterwards in
			// searchInAllFile.
			if (Build.VERSION.SDK_INT >= 11) {
				allBookFileList = ContentResolverUtils.getFiles(FileListActivity.this);
			} else {
				allBookFileList = ContentResolverUtils.getFiles(sdcards, 5, "");
			}

			List<FileBean> bookfbList = new ArrayList<FileBean>();
			if (!"".equals(key)) {
				bookfbList = searchInAllFile(key, allBookFileList);
			} else {
				bookfbList.addAll(allBookFileList);
			}
			
			if (bookfbList != null && bookfbList.size() != 0) {
				addSearchFile(bookfbList);
			} else {
				list.clear();
				handler.sendEmptyMessage(11);
				mHandler.sendEmptyMessage(2);
				handler.sendEmptyMessage(800);
			}
			break;
		case 6:
			EventUtil.Home.home_searchcategory_image(FileListActivity.this);
			currentadapter = "image";
			
			if ("".equals(key)) {
				imagefbList = ContentResolverUtils.getImageFiles(FileListActivity.this);	
			} else {
				imagefbList = searchInImageFile( key);
			}

			if (imagefbList != null && imagefbList.size() != 0) {
				addSearchImageFile(imagefbList);
			} else {
				list.clear();
				mHandler.sendEmptyMessage(2);
				handler.sendEmptyMessage(800);
			}
			break;
		case 7:
			EventUtil.Home.home_searchcategory_image(FileListActivity.this);
			currentadapter = "imageDir";
			List<FileBean> imageDirFBList = null;
			if ("".equals(key)) {
				imageDirFBList = getAllImageDir();
			} else {
				imageDirFBList = searchInImageDirFile( key);
			}

			if (imageDirFBList != null && imageDirFBList.size() != 0) {
				addSearchImageDirFile(imageDirFBList);
			} else {
				list.clear();
				mHandler.sendEmptyMessage(2);
				handler.sendEmptyMessage(800);
			}

			break;
		}
	}
	
	
	/**
	 * Builds imageMap on first use. Each key is a folder path that becomes one entry of type 7.
	 * Returns null, not an empty list, when no folder holds images.
	 */
	private List<FileBean> getAllImageDir() {
		List<FileBean> imageDirFBList = null;
		if (imageMap == null) {
			addImage();
		}
		
		Set<String> imageDirSet = imageMap.keySet();
		if ( imageDirSet != null && imageDirSet.size() > 0) {
			imageDirFBList = new ArrayList<FileBean>();
			for ( String imageDir : imageDirSet) {
				FileBean fb = new FileBean();
				fb.setName(new File(imageDir).getName());
				fb.setPath(imageDir);
				fb.setType(7);
				fb.setFile(new File(imageDir));
				imageDirFBList.add(fb);
				
			}
		}
		return imageDirFBList;
	}
	private List<FileBean> searchInAllFile(String key, List<FileBean> allFileList) {
		List<FileBean> fbList = new ArrayList<FileBean>();
		if (allFileList != null && allFileList.size() > 0) {
			for (int i = 0; i < allFileList.size(); i++) {
				FileBean fb = allFileList.get(i);
				if (fb.getName().contains(key)) {
					fbList.add(fb);
				}
			}
		}
		return fbList;
	}
	
	
	private void addSearchFile(List<FileBean> fbList) {
		synchronized (listlock) {
			list.clear();
		}
		if (fbList.size() != 0) {
			for (FileBean fb : fbList) {
				// File.length() is 0 both for empty files and for paths that no longer exist, so
				// both are left out. If every hit is left out, the list ends up empty without the
				// toast.
				if (fb.getFile().length() != 0) {
					fb.setType(0);
					fb.setFile(fb.getFile());
					fb.setSize(fb.getFile().length());
					fb.setOperation(false);

					setFileImg(fb.getFile());
					synchronized (listlock) {
						list.add(fb);
					}
				}
			}
			// Sorting applies only to the home and folder views. Search results from refereshUI
			// use other adapter names, so they keep the order the query returned.
			if (currentadapter.equals("homefile") || currentadapter.equals("file")) {
				if (p.getsortname(0).equals("name") || p.getsortname(0).equals("type")
						|| p.getsortname(0).equals("time")) {
					SortUtil.basefilesort(FileListActivity.this, currentadapter, p, packagemanager, list, sizemap);
				}

			}
			
			handler.sendEmptyMessage(800);
			handler.sendEmptyMessage(11);
		}
		else {
			Toast.makeText(FileListActivity.this, getString(R.string.file_unsearch), Toast.LENGTH_LONG).show();
			handler.sendEmptyMessage(800);
			handler.sendEmptyMessage(11);
		}
		
	
	}
	
	/**
	 * Unlike addSearchFile, nothing is filtered by length, and an empty input sends no message at
	 * all.
	 */
	private void addSearchImageFile(List<FileBean> fbList) {
		synchronized (listlock) {
			list.clear();
		}
		if (fbList.size() != 0) {
			for (FileBean fb : fbList) {
				fb.setType(0);
				fb.setFile(fb.getFile());
				fb.setSize(fb.getFile().length());
				fb.setOperation(false);

				setFileImg(fb.getFile());
				synchronized (listlock) {
					list.add(fb);
				}
			}
			if (currentadapter.equals("homefile") || currentadapter.equals("file")) {
				if (p.getsortname(0).equals("name") || p.getsortname(0).equals("type")
						|| p.getsortname(0).equals("time")) {
					SortUtil.basefilesort(FileListActivity.this, currentadapter, p, packagemanager, list, sizemap);
				}

			}
			handler.sendEmptyMessage(800);
			handler.sendEmptyMessage(11);
		}
	
	
	}
	private void addSearchImageDirFile(List<FileBean> fbList) {
		synchronized (listlock) {
			list.clear();
		}
		if (fbList.size() != 0) {
			for (FileBean fb : fbList) {
				fb.setType(7);
				fb.setFile(fb.getFile());
				fb.setSize(fb.getFile().length());
				fb.setOperation(false);

				setFileImg(fb.getFile());
				synchronized (listlock) {
					list.add(fb);
				}
			}
			
			// Only 800 is sent here; message 11 is not sent for image folders.
			handler.sendEmptyMessage(800);
		}
	}


	private void addSearchMusicFile(List<FileBean> fbList) {
		synchronized (listlock) {
			list.clear();
		}
		if (fbList != null && fbList.size() > 0) {
			for (FileBean fb : fbList) {
				fb.setType(3);
				setFileImg(fb.getFile());
				// This add is not wrapped in listlock, unlike the other fill methods.
				list.add(fb);
			}
		}
		if (currentadapter.equals("music")) {
			if (p.getsortname(3).equals("name") || p.getsortname(3).equals("count")
					|| p.getsortname(3).equals("createtime")) {
				SortUtil.basefilesort(FileListActivity.this, currentadapter, p, packagemanager, list, sizemap);
			} else {

				// Sorts other than name, count or createtime need a size for every track, so
				// sorting waits until sizemap holds one entry per list item; with 12 tracks and 9
				// sizes known it retries through refreshsizerunnable after 100 ms instead.
				if (list.size() == sizemap.size()) {
					SortUtil.basefilesort(FileListActivity.this, currentadapter, p, packagemanager, list, sizemap);

				} else {
					handler.postDelayed(refreshsizerunnable, 100L);
				}
			}
		}
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	
		
	}
	
	
	private Map<String, FileBean> imagefbMapList;
	private List<FileBean> imagefbList;
	private List<FileBean> musicfbList;

	private List<FileBean> searchInImageFile(String key) {
		List<FileBean> imagefbList = new ArrayList<FileBean>();
		imagefbMapList = new HashMap<String, FileBean>();
		List<FileBean> imageFiles = ContentResolverUtils.getImageFiles(getApplicationContext());
		if (imageFiles != null && imageFiles.size() > 0) {
			for ( int i = 0; i< imageFiles.size() ; i ++ ) {
				FileBean fb = imageFiles.get(i);
				// Only the name is lowercased, not the key, so matching ignores case only when the
				// key is all lowercase. The same holds for the other searchIn methods except
				// searchInAllFile, which compares as is.
				if (fb.getName().toLowerCase().contains(key)) {
				
						imagefbList.add(fb);
						// Keeps the first hit per path; later hits with the same path still go
						// into the returned list.
						if (!imagefbMapList.containsKey(fb.getPath())) {
							imagefbMapList.put(fb.getPath(), fb);
						}
				
				}
			}
		}
		return imagefbList;
	}
	
	private List<FileBean> searchInImageDirFile(String key) {
		List<FileBean> resultList = new ArrayList<FileBean>();
		List<FileBean> imageFiles = getAllImageDir();
		if ( imageFiles != null && imageFiles.size() > 0) {
			for ( int i = 0; i< imageFiles.size() ; i ++ ) {
				FileBean fb = imageFiles.get(i);
				if (fb.getName().toLowerCase().contains(key)) {
					resultList.add(fb);
				}
			}
		}
		return resultList;
	}


	private List<FileBean> searchInVedioFile(String key) {
		List<FileBean> vediofbList = new ArrayList<FileBean>();
		List<FileBean> vedioFiles = ContentResolverUtils.getVideoFiles(getApplicationContext());
		if (vedioFiles != null && vedioFiles.size() > 0) {
			for (int i = 0; i < vedioFiles.size(); i++) {
				FileBean fb = vedioFiles.get(i);
				if (fb.getName().toLowerCase().contains(key) ) {
						vediofbList.add(fb);
				}
			}
		}
		return vediofbList;
	}

	private List<FileBean> searchInMusicFile(String key) {
		List<FileBean> musicfbList = new ArrayList<FileBean>();
		List<FileBean> audioFiles = ContentResolverUtils.getAudioFiles(getApplicationContext());
		if (audioFiles != null && audioFiles.size() > 0) {
			for (int i = 0; i < audioFiles.size(); i++) {
				FileBean fb = audioFiles.get(i);
				if (fb.getName().toLowerCase().contains(key)) {
					musicfbList.add(fb);
				}
			}
		}
		return musicfbList;
	}

	private List<AppBean> searchInAppFile(String key) {
		List<AppBean> appbeanList = new ArrayList<AppBean>();
		List<AppBean> abFiles = addAppBean();
		if (abFiles != null && abFiles.size() > 0) {
			for (int i = 0; i < abFiles.size(); i++) {
				AppBean fb = abFiles.get(i);
				if (fb.getName().toLowerCase().contains(key)) {
					appbeanList.add(fb);
				}
			}
		}
		return appbeanList;
	}

	private void initUI(String type) {

		if (!pathTypeList.contains(type)) {
			// The first three entries are the fixed main page, phone and SD card items, so a size
			// above 3 means a category was added earlier and is replaced. For example, [main,
			// phone, sd, music] becomes [main, phone, sd, video].
			if (pathTypeList.size() > 3) {
				pathTypeList.removeLast(); // 替换上一次添加的类型项
			}
			pathTypeList.add(type);
		}
		pathTypeAdapter.notifyDataSetChanged();

		if ("type_search".equals(intentpathtype)) {
			ll_bt.setVisibility(View.GONE);
		} else {
			ll_bt.setVisibility(View.VISIBLE);
		}

		new_file.setVisibility(View.GONE);
		// The refresh button stays hidden while currentOperationType is 0 or 1.
		if (currentOperationType == 0 || currentOperationType == 1) {
			refresh.setVisibility(View.GONE);
		} else {
			refresh.setVisibility(View.VISIBLE);
		}
		res_type.setVisibility(View.VISIBLE);

		switch (searchstyle) {

		case 0:
			iv_res_type.setImageResource(R.drawable.all);
			break;
		case 1:
			iv_res_type.setImageResource(R.drawable.app_res_type);
			break;
		case 3:
			iv_res_type.setImageResource(R.drawable.music_res_type);
			break;
		case 4:
			iv_res_type.setImageResource(R.drawable.video_res_type);
			break;
		case 5:
			iv_res_type.setImageResource(R.drawable.books_res_type);
			break;
		case 6:
			iv_res_type.setImageResource(R.drawable.image_res_type);
			break;
		case 7:
			iv_res_type.setImageResource(R.drawable.image_res_type);
			break;
		}
		// Category and search views show the type label in place of the path bar.
		hsv_path.setVisibility(View.GONE);
		fl_tv_type.setVisibility(View.VISIBLE);
	}

	
	
	private void showBooksFile() {
		currentadapter = "books";
		addBooks();
		// Books and music share action code 32; video uses 64 and images 128.
		actioncode = 32;

	}

	private void showImageFile() {
		currentadapter = "imageDir";
		addImage();
		actioncode = 128;
	}

	
	private void showMusicFile() {
		currentadapter = "music";
		addMusic();
		actioncode = 32;
	}

	private void showVedioFile() {
		currentadapter = "vedio";
		addVedio();
		actioncode = 64;
	}
	
	
	/**
	 * Adding 0.5 before the int cast rounds to nearest for non-negative input. At density 1.5, 100
	 * px gives 66.67 + 0.5, which becomes 67 dp. Negative input truncates toward zero.
	 */
	public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
	
	
	   /**
	    * Same rounding: 48 dp at density 2.0 gives 96.5, which becomes 96 px.
	    */
	   public static int dip2px(Context context, float dpValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	    }

	


}
