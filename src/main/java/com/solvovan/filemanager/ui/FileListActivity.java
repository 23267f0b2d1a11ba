/*
 * Shows one listing at a time in a single GridView: a directory, a media-store category, search
 * results or the installed user apps. Most actions post a numeric code to handler, which runs on
 * the main thread. Codes 700, 701, 702 and 900 start worker threads that refill the shared list
 * field and then post 800, which rebuilds the adapter. The folder on screen lives in the dirPath
 * stack, the view mode in currentadapter and intentpathtype, and items waiting for copy, cut or
 * delete in fileoperationlist. Deletes, pastes and zip jobs go to services as beans inside
 * intents; update() turns their callbacks into message 4002.
 */
package com.solvovan.filemanager.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils.TruncateAt;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsListView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.umeng.analytics.MobclickAgent;
import com.solvovan.filemanager.DelService;
import com.solvovan.filemanager.MainActivity;
import com.solvovan.filemanager.MenuAdapter;
import com.solvovan.filemanager.PasteService;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.SettingActivity;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.UsageActivity;
import com.solvovan.filemanager.ZipService;
import com.solvovan.filemanager.adapter.PathTypeAdapter;
import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.BookMark;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.po.PasteBean;
import com.solvovan.filemanager.po.ZipBean;
import com.solvovan.filemanager.util.AsyncImageLoader;
import com.solvovan.filemanager.util.CommonFileutil;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.ContentResolverUtils;
import com.solvovan.filemanager.util.CustomProgressDialog;
import com.solvovan.filemanager.util.EventUtil;
import com.solvovan.filemanager.util.FileOperationsUtil;
import com.solvovan.filemanager.util.FileSearchUtil;
import com.solvovan.filemanager.util.FileSortUtil;
import com.solvovan.filemanager.util.PreferenceUtil;
import com.solvovan.filemanager.util.ShareUtils;
import com.solvovan.filemanager.util.SortUtil;
import com.solvovan.filemanager.util.ThumbnailUtil;
import com.solvovan.filemanager.view.BookmarkcontentView;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * 应用主要界面
 *
 * Activity that lists files and app entries and reacts to taps, long taps and update callbacks.
 * Most actions do not change views here; they post a message code to handler or mHandler.
 *
 * Holds the current listing and a pending selection in fileoperationlist. Operation type codes
 * used here: 0 cut, 1 copy, 2 delete, 3 bookmark, 4 share.
 *
 * Lists files, media or installed apps for one view and runs the per-item actions from the
 * long-press menu. Zip and unzip work goes to ZipService through an intent carrying a ZipBean, and
 * this activity registers itself as the service callback.
 *
 * 文件列表界面
 * @ClassName: FileListActivity
 * @Description: 手机文件管理界面
 */
public class FileListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, UpdateCallback {
	// ///////////////////////////////attributes////////////////////////////////
	protected static final String TAG = "FileListActivity";
	/**
	 * A message with this code and a Long in msg.obj sets the file count shown in the properties
	 * dialog. With no object, the same code opens the storage popup instead.
	 */
	public static final int UPDATE_FILE_COUNT = 200;
	/**
	 * A message with this code and a Long in msg.obj is formatted with Formatter.formatFileSize
	 * into tv_filesize. With no object, 100 shows the spinner dialog instead.
	 */
	public static final int UPDATE_FILE_SIZE = 100;
	/**
	 * Filled in onCreate from the default display. Because the field is static, it holds the
	 * metrics from the most recent onCreate of any instance.
	 */
	public static DisplayMetrics dm;
	/**
	 * Broadcast action that DelStateReceiver treats as a finished delete. onResume registers the
	 * receiver for this action and for File_DEl_FAIL.
	 */
	public static String File_DEl_SUSSCESS="com.solvovan.filemanager.File_DEl_SUSSCESS";   //删除文件成功
	/**
	 * A broadcast with this action sets delState to DEl_FAIL. Message 4002 then leaves list
	 * untouched outside the file modes.
	 */
	public static String File_DEl_FAIL="com.solvovan.filemanager.File_DEl_ERROR";		   //删除文件失败
	/**
	 * DelStateReceiver stores this value in delState on success. Message 4002 removes the rows in
	 * delFileList from list only while delState equals 1.
	 */
	public static int DEl_SUSSCESS = 1;
	public static int DEl_FAIL = 2;
	// 首页控件
	private ImageButton refresh, new_file;
	/*多选后的头部操作栏*/
	private Button operation;
	private Button bt_selectOrcancelall;
	/**
	 * Side menu entries handled in onClick. menu_home returns to VersionProMainActivity; the other
	 * two set intentpathtype and post 700 to list the phone root or the storage root.
	 */
	private LinearLayout menu_device, menu_home, menu_sdcard0;
	/**
	 * Spinner dialog shown for handler code 100 without an object and dismissed for 101.
	 */
	private ProgressDialog circleprogress;
	/**
	 * Horizontal progress dialog, used only by showorcancellinedialog.
	 */
	private ProgressDialog lineprogress;
	/**
	 * Shown when codes 700, 701, 702, 777 and 900 start loading. It is dismissed by 800 once the
	 * adapter is rebuilt, by 1000 from getallimg, or by onPause.
	 */
	private CustomProgressDialog loadingprogress;
	/**
	 * Image folder opened from the folder grid. Message 777 lists it again after rebuilding
	 * imageMap.
	 */
	private File currentImagefileDir;
	/**
	 * "homefile", "file", "externalSdcardFile" and "internalSdcardFile" count as file-browsing
	 * adapters in the type selector.
	 *
	 * Holds the current mode string. Sorting, directory sizes and which sort dialog is shown all
	 * switch on it.
	 *
	 * Set to "homefile" whenever the external storage root is opened.
	 *
	 * Compared with equals against fixed names such as "homefile", "file", "imageDir", "app" and
	 * "music", so new values must match one of those branches exactly.
	 */
	//为home界面的适配器
	public String currentadapter="homefile";										//当前的适配器 有homefile根目录适配器，file文件夹浏览适配器，app应用适配器
	/**
	 * Path-type popup built by initDropDownPopupWindow and shown by showDropDownMenu.
	 */
	private PopupWindow dropDownpopuWindow;
	/**
	 * Storage usage popup, created anew for code 200 and dismissed for 201. Code 201 is posted by
	 * the menu popup's dismiss listener and by onOptionsMenuClosed.
	 */
	private PopupWindow popwindow;
	/**
	 * Bottom menu grid built by showmenu. showmenu(1) and onPause dismiss it.
	 */
	private PopupWindow menupop;
	/**
	 * Bookmark panel built by showbookmark and closed by bookmarkclick or onPause.
	 */
	private PopupWindow bookmarkpop;
	/**
	 * The 'more' popup of the multi-select bar. The bt_type_more click toggles it; the back key
	 * and a tap on a row in multi-select close it.
	 */
	private PopupWindow popup;
	/**
	 * CutORPasteAdapter over fileoperationlist. Paste and cancel set it to null, so
	 * showpastecontent builds a fresh one the next time.
	 */
	private BaseAdapter pasteadapter;
	/**
	 * Type chooser popup from initPopupWindow. showDropMenu shows it under the type icon, and each
	 * entry closes it from onClick.
	 */
	private PopupWindow popuWindow;
	private Button btn_back;
	private Button btn_home;
	private Button btn_app;
	// 下方label
	private Button btn_cell;
	private Button btn_bookmark;

	/**
	 * The one grid for every mode. List style uses one column and no padding; tile style uses two
	 * columns for images and four otherwise, with 8 px padding.
	 */
	private GridView gv_container;
	// 剪贴板内容
	private GridView pastecontent;
	/**
	 * Entries in adapter order. Every position used below indexes this list, so it must not change
	 * between opening a dialog and pressing one of its buttons.
	 */
	// 设置数据源
	private List<BaseFile> list = new ArrayList<BaseFile>();
	/**
	 * 长安事件的item 集合
	 *
	 * While this list is non-empty the menu offers paste, and the paste grid shows its entries.
	 */
	private List<BaseFile>fileoperationlist=new ArrayList<BaseFile>();   			//需要操作的文件集合
	/**
	 * Either a ListAdapter or a GridAdapter. handler replaces it each time code 800 or its
	 * fall-through rebuild runs.
	 */
	private BaseAdapter adapter;

	/**
	 * Created while the activity is being constructed. It holds the view style ("list" or "tile")
	 * and a sort name and order per slot: slot 0 for files, 1 for apps, and 3 read for music and
	 * video.
	 */
	PreferenceUtil preferenceUtil = new PreferenceUtil(this);
	/**
	 * Helper for folder sizes and counts, storage figures, renames, folder or file creation and
	 * zip entry names.
	 */
	private FileOperationsUtil foUtil = new FileOperationsUtil();
	/**
	 * Path segments with "/" at the bottom. setcurrentpath("/sdcard/Download") leaves ["/",
	 * "sdcard", "Download"], getCurrentPath joins them back, and goback pops one segment to move
	 * up.
	 */
	private Stack<String> dirPath = new Stack<String>(); 						// 用来存储访问过的目录
	/**
	 * Maps each listed file to the drawable resource for its kind. getView compares this value
	 * against picturefile and videofile to pick how the icon is loaded.
	 *
	 * Every FileBean shown by the final branch of getView must have an entry here. A missing
	 * file makes the Integer comparison throw, and the row ends in the catch.
	 */
	/*需要操作的文件类型以及文件对应的图标*/
	public Map<File,Integer> imgMap=new HashMap<File,Integer>();        		// 将文件转换成对应的图标
	/**
	 * Guards list while the add methods clear and refill it.
	 *
	 * Guards list; both the clear and each add take this lock.
	 */
	private Object listlock = new Object();
	/**
	 * Bit flags for the current view: 16 phone root, 8 storage, 2 apps, 1 bookmark panel, 4 after
	 * goback, and 32, 64 and 128 for documents or music, video and images. label_cell and
	 * label_home test bits 16 and 8 to choose between codes 1 and 2.
	 */
	private int actioncode = 0;
	/**
	 * True while touching or flinging, and false once the list is idle.
	 *
	 * while true, the list or tile style cannot be switched
	 */
	private boolean busy = false;// 列表滑动状态
	/**
	 * Hidden-file setting in force when the list was last built. showRefresh relists when the
	 * stored "hiddenfile" preference no longer matches it.
	 */
	private boolean showhidden=false;											//用来判定是否显示隐藏文件
	/**
	 * Used for the app list, reflective size queries, icons and app sorting.
	 */
	private PackageManager packagemanager;
	/**
	 * Settings file read for "hiddenfile" and "thumbnail"; it is assigned in init.
	 */
	private SharedPreferences sharedpreferences;//文件管理配置信息
	/**
	 * Loads app icons, image thumbnails and apk icons off the main thread. Its key is a package
	 * name or a file path.
	 */
	private AsyncImageLoader asyncImageLoader;									//图片加载器
	// 快速切换UI按钮
	// search右上角搜索，sort排序
	private ImageView iv_res_type, showstyle, search, sort;

	/**
	 * tv_oper_tip shows how many items wait to be pasted; it is looked up again each time it is
	 * set.
	 */
	private TextView tv_type, tv_oper_tip;
	/**
	 * These fields point at the views of the properties dialog opened most recently. Handler codes
	 * 100 and 200, with a Long, write the folder size and count into them.
	 */
	private TextView tv_filesize;
	private TextView tv_sub_file_count;

	/**
	 * Single-row actions of the multi-select bar. onClick sends each of them through
	 * operationseelect.
	 */
	private Button bt_del, bt_cut, bt_copy, bt_share, bt_rename, bt_attrs,
			bt_to_desktop, bt_uninstall, bt_app_attrs;
	/**
	 * Bottom bar for selections outside app mode. resetButton makes these buttons clickable only
	 * while selectCount is at least 1.
	 */
	private Button bt_type_more;
	private Button bt_type_copy;
	private Button bt_type_del;
	private Button bt_type_cut;
	/**
	 * Confirm and cancel buttons of the paste bar rl_cutOrPaste.
	 */
	private Button paste;
	private Button pastecancel;

	/**
	 * Entries of the type popup. showDropMenu points each of them at onClick.
	 */
	private LinearLayout iv_app;

	// 下拉框图标
	private LinearLayout iv_all;

	private LinearLayout iv_img;
	private LinearLayout iv_music;
	private LinearLayout iv_books;
	private LinearLayout iv_vedio;
	private LinearLayout fl_tv_type;// 名称后面的图标显示
	/**
	 * Resource ids of the long-press dialog items in display order, filled by prepareitem. The
	 * dialog listener reads the id at the tapped index.
	 */
	private List<Integer> al_items = new ArrayList<Integer>();
	/**
	 * First visible position at the last idle scroll. The back key scrolls back to it after
	 * leaving multi-select.
	 */
	private int mPosition;// 列表滑动所在位置
	/**
	 * Layout rules for the grid while the cut bar is visible.
	 */
	private RelativeLayout.LayoutParams params;
	private LinearLayout label;
	/**
	 * Static, so shared by every instance of this activity in the process.
	 *
	 * Shared across instances: 1 while multi-choice mode is on, 0 otherwise.
	 *
	 * Static, so every instance of this activity shares one value. 1 means multiple choice mode is
	 * on.
	 *
	 * Static, so the multi-select flag is shared by every instance of this activity. 0 means
	 * normal mode.
	 *
	 * 0 is the normal mode and 1 is selection mode, where each cell shows a selected or unselected
	 * mark.
	 *
	 * When this is 1, rows show a selected or unselected mark. It is static, so every instance
	 * of this activity sees the same value.
	 */
	//多选标识
	public static int multichoice = 0; // multichoice status.mark the status
	//标题栏
	//多重选择标题栏
	// 多选状态下改变文件列表顶部布局
	private RelativeLayout common_title, multititle, multi_choic_title,
			relativelayout;
	/**
	 * Entries of the 'more' popup. They are bound to onClick again each time the popup opens.
	 */
	private TextView tv_send;
	private TextView tv_attr;
	/**
	 * Select-all icon in the multi-select title. A click flips isAllSelected and posts 9.
	 */
	private ImageView selectall;
	public static int exitvalue = 0;
	/**
	 * Request set through bookmarkclick and consumed by showRefresh: "myimg", "rom", "/" or a
	 * path. showRefresh resets it to an empty string after use.
	 */
	public static String markpath="";   //通过书签启动或从其他地方启动marklocation（位置）
	private Button bt_file_list_more, bt_file_list_more_apps;
	//其他选项
	//其他选择布局
	// 多种类型底部按钮布局
	// 应用类型底部按钮布局，含卸载等按钮
	private LinearLayout ll_mulit_type_operate, ll_mulit_app_operate;
	/**
	 * Its checked state is copied into isAllSelected through code 109.
	 */
	private CheckBox rightselectall;
	/**
	 * Copy of the selection taken before a batch delete, because batchdelete clears
	 * fileoperationlist. Message 4002 and DelStateReceiver read this copy.
	 */
	private List<BaseFile> delFileList;
	/**
	 * DEl_SUSSCESS or DEl_FAIL from the last delete broadcast; it stays 0 until one arrives.
	 */
	private int delState;
	private DelStateReceiver receiver;
	/**
	 * Rebuilt only by addImage. The image adapters, the folder counts and image-folder deletes all
	 * read it.
	 */
	private Map<String, List<FileBean>> imageMap;//key:数据库查询图片的父目录，value:图片的文件列表
	/**
	 * Result of the last image search or full image load in refereshUI case 6.
	 */
	private List<FileBean> imagefbList;
	/**
	 * Rebuilt by searchInImageFile; it holds the first matching bean for each path.
	 */
	private Map<String, FileBean> imagefbMapList;
	private List<FileBean> musicfbList;
	/**
	 * Target state for selectall: true marks every row and false clears them all. The select-all
	 * icon flips it, and the check box copies its own state into it.
	 */
	private boolean isAllSelected;
	private int filecount;

	/**
	 * Created without a Looper argument while the activity is constructed, so it runs on the main
	 * thread and worker threads can post to it. Codes 100 and 200 carrying a Long update the
	 * properties dialog. Every other code goes through one chain; each branch that does not return
	 * falls through to rebuild the adapter and drop queued messages of the same code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The storage popup (200) and the progress dialog (100) share these codes; their
			// messages carry no object.
			if (msg.what == UPDATE_FILE_COUNT && msg.obj != null) {
				// The Long comes from a folder-count thread started by showproperty.
				long filecount = (Long) msg.obj;
				tv_sub_file_count.setText(getString(R.string.file_count,
						filecount));
				// Removes the other pending messages with this code, so any still queued are never
				// shown.
				handler.removeMessages(msg.what);
			} else if (msg.what == UPDATE_FILE_SIZE && msg.obj != null) {
				long filesize = (Long) msg.obj;
				tv_filesize.setText(getString(R.string.file_size)
						+ Formatter.formatFileSize(FileListActivity.this,
								filesize));
				handler.removeMessages(msg.what);
			} else {

				// Code 1 lists the phone root; label_cell and label_home send it.
				if (msg.what == 1) {
					showcellphone();
					settitleimg();
				} else if (msg.what == 5000) {
					// Code 5000 redraws the rows and the path bar.
					adapter.notifyDataSetChanged();
					showCurrentPath();
				} else if (msg.what == 2) {
					// Code 2 lists the storage root. onClick also sends it for any view id it does
					// not list.
					showhome();
					settitleimg();
				} else if (msg.what == 3) {

					// Code 3 opens the bookmark panel; the rebuild at the end still runs.
					showbookmark();
				} else if (msg.what == 4) {

					// Code 4 loads the app list here, on the main thread.
					showapp();
					settitleimg();
				} else if (msg.what == 5) {
					// Code 5 turns on multi-select; the menus send it.
					showmultichoice();
				} else if (msg.what == 777) {
					// Code 777 relists the open image folder. addImage must run first, because it
					// rebuilds imageMap, which addImageFiles reads. addImage also refills list
					// with folder rows, and addImageFiles then replaces them.
					loadingprogress.show();
					addImage();
					addImageFiles(currentImagefileDir);
					showImageDirPath(currentImagefileDir);
					adapter.notifyDataSetChanged();
				} else if (msg.what == 6) {
					// Code 6 leaves multi-select. The object is 0 when no paste is pending, 1
					// after copy and 2 after cut; unshowmultichoice uses it to choose the bottom
					// bar.
					int flag = (Integer) msg.obj;
					unshowmultichoice(flag);
				} else if (msg.what == 7) {
					// Codes 7, 8, 9, 109 and 10 open the operation dialog, toggle list and tile,
					// select all, apply the check-box select-all and re-sort.
					operationclick();
				} else if (msg.what == 8) {
					styleclick();
				} else if (msg.what == 9) {
					selectall();
				} else if (msg.what == 109) {
					rightselectall();
				} else if (msg.what == 10) {
					resort();
				} else if (msg.what == 11) {
					// Code 11 only redraws the rows and returns before the rebuild, so it is the
					// cheap refresh posted after list changes.
					if (adapter != null)
						adapter.notifyDataSetChanged();
					return;
				} else if (msg.what == 100) {
					// Without an object, codes 100 and 101 show and hide the spinner dialog, and
					// codes 200 and 201 show and hide the storage popup.
					showorcancelcircledialog(0);
				} else if (msg.what == 101) {
					showorcancelcircledialog(1);
				} else if (msg.what == 200) {
					showorcancelpopwindow(0);
				} else if (msg.what == 201) {
					showorcancelpopwindow(1);
				} else if (msg.what == 300) {
					// Code 300 moves up one folder.
					goback();
				} else if (msg.what == 400) {

					// Code 400 reads the bookmark chosen in the panel.
					bookmarkclick();
				} else if (msg.what == 4002) {
					// Code 4002 comes from update() after a service finishes. In file modes
					// outside search it relists only when the callback's path is still the one on
					// screen. Otherwise, after a successful delete, it removes the deleted rows
					// from list; two deleted music rows with delState 1 drop out of list.
					if (!"type_search".equals(intentpathtype) && (currentadapter.equals("internalSdcardFile")
							|| currentadapter.equals("homefile")
							|| currentadapter.equals("file")
							|| currentadapter.equals("externalSdcardFile"))) {
						String path = msg.getData().getString("path");
						// getCurrentPath compares whole paths, so a paste into a folder the user
						// has since left changes nothing on screen.
						if (null != getCurrentPath() && getCurrentPath().equals(path)) {
							addFiles(getCurrentPath());
							handler.sendEmptyMessage(11);
						}
					} else {
						switch (delState) {
						case 1:
							for (BaseFile bf : delFileList) {
								FileBean fb = (FileBean) bf;
								list.remove(fb);
							}
							break;
						default:
							break;
						}
					}
					// Resets the selection label to 0 out of the new total, for example "0/12".
					tv_select_num.setText("0/" + list.size());

				} else if (msg.what == 500) {
					// Code 500 walks folder sizes on a worker. countfilefunction re-sorts and
					// redraws when it is done, so this branch returns without a rebuild.
					new Thread(new Runnable() {
						@Override
						public void run() {

							countfilefunction(Thread.currentThread(), list,
									getCurrentPath(), 100L);
						}

					}).start();

					return;
				} else if (msg.what == 600) {
				} else if (msg.what == 4000) {
				} else if (msg.what == 4001) {
				} else if (msg.what == 701) {
					// Code 701 runs a type search on a worker. Key and searchstyle come from the
					// message data, which is filled by the search button, a type popup entry or
					// the search intent.
					loadingprogress.show();
					final String key = msg.getData().getString("key");
					// The worker reads the local key, so a search posted right after cannot
					// replace it; the field keeps the last key.
					searchKey = key.toLowerCase();
					final int searchstyle = msg.getData().getInt("searchstyle");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Android requires a Looper on a thread before a Handler or Toast can
							// be created on it. loop() keeps this thread running until its looper
							// is quit, so every worker quits it once its work and its toast are done.
							Looper.prepare();
							// Runs refereshUI on this worker. The add methods it calls fill list
							// and post 800.
							searchFile(key.toLowerCase(), searchstyle);
							Constants.quitLooperLater();
							Looper.loop();
						}

					}).start();

					return;
				} else if (msg.what == 702) {
					// Code 702 searches under the current folder on a worker. The key is the
					// message object, already lowercased by the search button, and the matches go
					// through addSearchFile.
					loadingprogress.show();
					final String keyStr = (String) msg.obj;
					new Thread(new Runnable() {
						@Override
						public void run() {
							Looper.prepare();
							List<FileBean> fbList = new ArrayList<FileBean>();
							FileSearchUtil.searchFileByDir(new File(
									getCurrentPath()), keyStr, 0, fbList, 1, 3);
							addSearchFile(fbList);
							Constants.quitLooperLater();
							Looper.loop();
						}

					}).start();

					return;
				} else if (msg.what == 700) {
					// Code 700 reloads. Any non-null object (1 from a path tap, 2 from goback, 3
					// from refresh) takes this branch, which lists getCurrentPath.
					loadingprogress.show();
					final Integer flag = (Integer) msg.obj;
					if (flag != null) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								addFiles(getCurrentPath());
								// showCurrentPath creates views, so it is sent to the main thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showCurrentPath();
										flag.intValue();
									}
								});
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

						return;
					} else if (getString(R.string.cellphonedir).equals(
							intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showcellphone();
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					} else if (getString(R.string.sdcarddir).equals(
							intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showhome();
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					} else if (getString(R.string.internalSdcard).equals(
							intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showInternalSdcardFile(intentpathtype);
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					} else if (getString(R.string.externalSdcard).equals(
							intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showExternalSdcardFile(intentpathtype);
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					} else if ("type_image_dir".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showImageFile();
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					} else if ("type_vedio".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showVedioFile();
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					} else if ("type_music".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showMusicFile();
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					} else if ("type_books".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showBooksFile();
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					}
					// A separate check, reached after the chain above; "type_apps" matches none of
					// the chain's branches.
					if ("type_apps".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showapp();
								Constants.quitLooperLater();
								Looper.loop();
							}

						}).start();

					}
					// Returns before the rebuild below; the workers trigger the rebuild with 800
					// once list is filled.
					return;
				} else if (msg.what == 800) {

					// Code 800 builds a fresh adapter for the current style. Image views get two
					// tile columns and all other views four, so tile style in "type_music" gives
					// four columns with 8 px padding. An empty list gets the empty view and keeps
					// the old adapter.
					if ("type_image_dir".equals(intentpathtype)
							|| "type_image".equals(intentpathtype)) {
						if (preferenceUtil.getviewstyle().equals("list")) {
							gv_container.setNumColumns(1);
							gv_container.setPadding(0, 0, 0, 0);
							adapter = new ListAdapter(FileListActivity.this);
						} else {
							gv_container.setNumColumns(2);
							gv_container.setPadding(8, 8, 8, 8);
							adapter = new GridAdapter(FileListActivity.this);
						}
					} else {
						if (preferenceUtil.getviewstyle().equals("list")) {
							gv_container.setNumColumns(1);
							gv_container.setPadding(0, 0, 0, 0);
							adapter = new ListAdapter(FileListActivity.this);
						} else {
							gv_container.setNumColumns(4);
							gv_container.setPadding(8, 8, 8, 8);
							adapter = new GridAdapter(FileListActivity.this);
						}
					}
					// With no rows the earlier adapter stays attached.
					if (list.size() == 0) {
						tv_empty.setText(R.string.emptyfile);
						gv_container.setEmptyView(tv_empty);
					} else {
						gv_container.setAdapter(adapter);
					}
					// Ends the loading dialog started by 700, 701, 702, 777 or 900.
					if (loadingprogress != null && loadingprogress.isShowing()) {
						loadingprogress.dismiss();

					}
					return;
				} else if (msg.what == 900) {
					// Code 900 scans external storage for image folders on a worker. getallimg
					// ends with 800, or with 1000 when nothing is found.
					loadingprogress.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							Looper.prepare();
							getallimg(Thread.currentThread());
							Constants.quitLooperLater();
							Looper.loop();
						}

					}).start();
				} else if (msg.what == 1000) {
					// Code 1000 only closes the loading dialog; the rebuild below still runs.
					if (loadingprogress != null && loadingprogress.isShowing()) {
						loadingprogress.dismiss();

					}

				} else if (msg.what == 2000) {
				} else if (msg.what == 2001) {
				} else if (msg.what == 3000) {
				} else {

				}
				// rebuild the adapter for the current view style
				if ("type_image_dir".equals(intentpathtype)
						|| "type_image".equals(intentpathtype)) {
					// Same rebuild as code 800, run for every code that reaches this point.
					if (preferenceUtil.getviewstyle().equals("list")) {
						gv_container.setNumColumns(1);
						gv_container.setPadding(0, 0, 0, 0);
						adapter = new ListAdapter(FileListActivity.this);
					} else {
						gv_container.setNumColumns(2);
						gv_container.setPadding(8, 8, 8, 8);
						adapter = new GridAdapter(FileListActivity.this);
					}
				} else {
					if (preferenceUtil.getviewstyle().equals("list")) {
						gv_container.setNumColumns(1);
						gv_container.setPadding(0, 0, 0, 0);
						adapter = new ListAdapter(FileListActivity.this);
					} else {
						gv_container.setNumColumns(4);
						gv_container.setPadding(8, 8, 8, 8);
						adapter = new GridAdapter(FileListActivity.this);
					}
				}
				if (list.size() == 0) {
					tv_empty.setText(R.string.emptyfile);
					gv_container.setEmptyView(tv_empty);
				} else {
					gv_container.setAdapter(adapter);
				}
				// Drops queued copies of the code just handled. A later post of the same code
				// still runs.
				handler.removeMessages(msg.what);
			}
		}
	};

	/**
	 * Picks which media store update a rename uses: "type_music", "type_vedio" or "type_books".
	 * Any other value, including null, means a plain folder listing.
	 */
	// 获得类型
	//打开启的路径类型
	private String intentpathtype;// 从类型界面过来的路径类型

	/**
	 * Scrolls the path bar to its end. off is the width of the path content minus the visible
	 * width: 900 px of buttons in a 600 px bar gives 300, so the bar scrolls right by 300. Content
	 * narrower than the bar is left unscrolled.
	 */
	private Runnable mScrollToBottom = new Runnable() {// 横向滚动到路径末尾
		@Override
		public void run() {
			int off = file_list_path_type.getMeasuredWidth()
					- hsv_path.getWidth();
			if (off > 0) {
				hsv_path.scrollTo(off, 0);// 显示到最后一个item
			}
		}
	};
	/**
	 * Card root passed in the "sdcardpath" extra. showInternalSdcardFile and
	 * showExternalSdcardFile open it.
	 */
	private String sdcardpath;

	/**
	 * Maps a package name to its code size. It is filled asynchronously by getsize and is also
	 * used to decide when size sorting can run.
	 *
	 * Keyed by package name. A package with no entry shows "..." until a size is stored.
	 */
	HashMap<String, Long> sizemap = new HashMap<String, Long>();

	/**
	 * Holds back the app sort until every size is known. While the entry count of sizemap differs
	 * from list.size() it reposts itself every 10 ms; 40 apps with 39 sizes repost, and once the
	 * counts match it sorts and redraws. In any mode other than "app" it stops at once.
	 */
	Runnable refreshsizerunnable = new Runnable() {
		@Override
		public void run() {

			if (currentadapter.equals("app")) {

				// wait until the sizes of all apps are known
				if (list.size() != sizemap.size()) {

					handler.postDelayed(refreshsizerunnable, 10L);
				} else {

					SortUtil.basefilesort(FileListActivity.this,
							currentadapter, preferenceUtil, packagemanager, list, sizemap);

					adapter.notifyDataSetChanged();
					handler.removeCallbacks(refreshsizerunnable);
				}
			} else {

				handler.removeCallbacks(refreshsizerunnable);
			}

		}

	};
	/**
	 * External storage root, read while the activity is constructed. findimgfunction keeps loose
	 * images only when they sit directly in this folder.
	 */
	String rootdir=Environment.getExternalStorageDirectory().getPath();			//内存sd卡根目录
	String lastpath = "";

	/**
	 * Second main-thread handler, for scroll restore and one toast. Code 0 restores the position
	 * saved for the current path, 1 and 3 scroll to arg1, and 2 shows the nothing-found toast for
	 * search workers.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (positionMap != null && positionMap.containsKey(getCurrentPath())) {
					resetPosition(positionMap.get(getCurrentPath()));
				}
				break;
			case 1:
				gv_container.setSelection(msg.arg1);
				break;
			case 2:
				Toast.makeText(FileListActivity.this, R.string.file_unsearch,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				resetPosition(msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	private long fileSize;
	/**
	 * Row count when multi-select began, shown as the total in "0/N".
	 */
	private int totalFiles;
	/**
	 * Sliding clipboard that showpastecontent fills with the pending items.
	 */
	private SlidingDrawer drawer;
	private EditText et_search_content;// 关键字输入
	/**
	 * Holder of the type icon; initUI makes it visible.
	 */
	private RelativeLayout res_type;
	private HorizontalScrollView hsv_path;// 路径显示
	private LinearLayout file_list_path_type;// 当前路径以及文件类型布局
	/**
	 * Lowercased key of the last type search.
	 */
	private String searchKey;
	private TextView tv_rename;
	private TextView tv_select_num, tv_share;
	/**
	 * Number of items in the last copy or cut, shown in tv_oper_tip.
	 */
	private int operSize;
	/**
	 * Search scope from the search dialog: 0 is the current folder and 1 the storage root.
	 */
	int radiobutton = 0;
	/**
	 * There is no value 2. refereshUI and initUI have no case for it, so it changes neither the
	 * list nor the icon.
	 *
	 * 0 searches under the current path. Any other value is a type search and is sent with the
	 * key.
	 *
	 * Set per category button: 0 all, 7 image dir, 4 video, 3 music, 1 apps, 5 books. It is sent
	 * to handler as "searchstyle" with message 701.
	 *
	 * Index of the file type filter used by match().
	 */
	// 搜索方式，0为按当前路径搜索
	//搜索类型
	private int searchstyle = 0;// 0表示搜索所有类型的文件，1表示搜索软件，3表示搜索音乐文件,4表示搜索视频,5表示搜索书籍文件,6表示搜索图片，7表示搜索图片目录
	/*底栏工具*/
	private LinearLayout ll_operate, ll_bt;// 粘贴、进度条布局
	/**
	 * Number of marked rows in multi-select. Each tap adds or subtracts one, selectall sets it to
	 * 0 or to the row count, and leaving multi-select resets it. The bars are enabled while it is
	 * at least 1.
	 */
	private int selectCount = 0;
	/**
	 * The grid shows this view when list is empty.
	 */
	private TextView tv_empty;
	/**
	 * Paste bar. While it is visible the grid is anchored above it instead of above ll_bt.
	 */
	private LinearLayout rl_cutOrPaste;// 粘贴按钮布局
	/**
	 * Remembered scroll position per directory path, read by mHandler code 0.
	 *
	 * Saved first-visible positions, keyed by type name or by folder path.
	 *
	 * Maps a path or a type key such as "type_apps" to the saved scroll position for that view.
	 *
	 * 记录每个具体的类型的目录下的内容的位置
	 */
	private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();

	/**
	 * -1 until operation 0 or 1 has been chosen.
	 *
	 * -1 means no copy or cut is pending. While it is 0 or 1, long press will not open
	 * multi-select.
	 */
	// 剪切还是复制的code
	private int currentOperationType=-1;//当前操作类型（0复制，1剪切）


	/**
	 * The layout is set before super.onCreate, so the views already exist when BaseActivity's
	 * onCreate runs. Nothing is listed here directly: each branch posts 700 or 701, and loading
	 * starts when the main loop handles that message after onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.file_list);
		super.onCreate(savedInstanceState);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		
		// Builds the type popup before init wires up the type icon that opens it.
		initPopupWindow();
		init();
		// sharedpreferences is assigned inside init, so this read has to come after it.
		showhidden = sharedpreferences.getBoolean("hiddenfile", false);
		
		Intent intent = getIntent();
		// The "pathtype" extra selects the start view. An unknown or missing value loads nothing.
		intentpathtype = intent.getStringExtra("pathtype");
		if (getString(R.string.cellphonedir).equals(intentpathtype)) {
			handler.sendEmptyMessage(700);
		} else if (getString(R.string.sdcarddir).equals(intentpathtype)) {
			handler.sendEmptyMessage(700);
		}
		else if (getString(R.string.internalSdcard).equals(intentpathtype)) {
			// Card modes also need the card root, so it is read here, before message 700 is
			// handled.
			sdcardpath = intent.getStringExtra("sdcardpath");
			handler.sendEmptyMessage(700);
		} else if (getString(R.string.externalSdcard).equals(intentpathtype)) {
			sdcardpath = intent.getStringExtra("sdcardpath");
			handler.sendEmptyMessage(700);
		} else if ("type_image_dir".equals(intentpathtype)) { // 显示所有的文件夹为图片
			// Category starts set searchstyle before calling initUI, which picks the type icon
			// from it.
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
			// A search start runs 701 with the key and style from the extras (style defaults to 0)
			// and puts the key into the search box.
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
	

	/**
	 * Builds the path-type popup list. pathTypeList must already exist, because init creates it;
	 * the three names are appended to it, so a second call would list them twice.
	 */
	private void initDropDownPopupWindow() {
		View popupView = getLayoutInflater().inflate(R.layout.drop_down_pop_menu, null);
		// 创建PopuWindow对象
		dropDownpopuWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置PopuWindow外部区域是否可触摸
		dropDownpopuWindow.setOutsideTouchable(true);
		
		path_type = (ListView) popupView.findViewById(R.id.drop_down_menu);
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
		
		
		// The listener is set again on every showing. The main-page entry opens
		// VersionProMainActivity and finishes, unless this object is that class. The phone and
		// card entries set intentpathtype and post 700.
		path_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String pathtype = pathTypeList.get(position);
				dropDownpopuWindow.dismiss();
				if (getString(R.string.mainpage).equals(pathtype)) {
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
	
	
	
	/**
	 * Runs on a 701 worker and hands its arguments to refereshUI.
	 */
	private void searchFile(String key, int searchstyle) {
		refereshUI(key, searchstyle, Thread.currentThread(), 100L);
	}
	
	
	/**
	 * Loads one category for searchstyle and filters it by key. Each case sets currentadapter,
	 * loads the whole category from the media store or the package list when key is empty, filters
	 * by name otherwise, and fills list through the matching add method. An empty result clears
	 * list, shows the nothing-found toast through mHandler and posts 800 so the empty view
	 * appears.
	 */
	private void refereshUI(String key, int searchstyle, Thread thread, long delay) {
		switch (searchstyle) {
		case 0:
			EventUtil.Home.home_searchcategory_all(FileListActivity.this);
			currentadapter = "internalSdcardFile";
			// searchstyle 0 passes the key straight to ContentResolverUtils.getFiles over sdcards.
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
			// An empty key returns every user app. A non-empty key goes through searchInAppFile,
			// which also starts size lookups.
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
			// API level 11 and later load documents through
			// ContentResolverUtils.getFiles(context); earlier releases use the sdcards overload.
			if (Build.VERSION.SDK_INT >= 11) {
				allBookFileList = ContentResolverUtils.getFiles(FileListActivity.this);
			} else {
				allBookFileList = ContentResolverUtils.getFiles(sdcards, 5, "");
			}

			List<FileBean> bookfbList = new ArrayList<FileBean>();
			// An empty key keeps the whole document list.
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
			
			// imagefbList is a field, so the last image result stays available after this call.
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
				// getAllImageDir may run addImage, which also replaces list and posts 800 before
				// the search result is posted.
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
	 * Turns each folder key of imageMap into a type 7 row. If imageMap has not been built,
	 * addImage builds it first, which also replaces list and posts 800. Returns null when no
	 * folder holds images; callers treat null like an empty list.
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
	/**
	 * Keeps the entries whose lowercased name contains key. key must already be lowercase, and an
	 * empty key keeps every entry, since every string contains the empty string.
	 */
	private List<FileBean> searchInAllFile(String key, List<FileBean> allFileList) {
		List<FileBean> fbList = new ArrayList<FileBean>();
		if (allFileList != null && allFileList.size() > 0) {
			for (int i = 0; i < allFileList.size(); i++) {
				FileBean fb = allFileList.get(i);
				if (fb.getName().toLowerCase().contains(key)) {
					fbList.add(fb);
				}
			}
		}
		return fbList;
	}
	
	
	/**
	 * Replaces list with search results shown as plain files (type 0). Entries whose File.length()
	 * is 0 are dropped, which includes empty files and missing ones. Sorting runs here only in
	 * "homefile" or "file" mode, and only by name, type or time. The method ends by posting 800
	 * and 11.
	 */
	private void addSearchFile(List<FileBean> fbList) {
		synchronized (listlock) {
			list.clear();
		}
		if (fbList.size() != 0) {
			for (FileBean fb : fbList) {
				if (fb.getFile().length() != 0) {
					fb.setType(0);
					fb.setFile(fb.getFile());
					fb.setSize(fb.getFile().length());
					fb.setOperation(false);

					// Registers the icon in imgMap; the adapters need an entry for every file row.
					setFileImg(fb.getFile());
					synchronized (listlock) {
						list.add(fb);
					}
				}
			}
			if (currentadapter.equals("homefile") || currentadapter.equals("file")) {
				if (preferenceUtil.getsortname(0).equals("name") || preferenceUtil.getsortname(0).equals("type")
						|| preferenceUtil.getsortname(0).equals("time")) {
					SortUtil.basefilesort(FileListActivity.this, currentadapter, preferenceUtil, packagemanager, list, sizemap);
				}

			}
			
			handler.sendEmptyMessage(800);
			handler.sendEmptyMessage(11);
		}
		else {
			// Reached from the 702 worker. That thread has prepared a Looper, which Toast needs.
			Toast.makeText(FileListActivity.this, getString(R.string.file_unsearch), Toast.LENGTH_LONG).show();
			handler.sendEmptyMessage(800);
			handler.sendEmptyMessage(11);
		}
		
	
	}
	
	/**
	 * Like addSearchFile, but zero-length files are kept. With an empty input, list is cleared and
	 * nothing is posted.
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
				if (preferenceUtil.getsortname(0).equals("name") || preferenceUtil.getsortname(0).equals("type")
						|| preferenceUtil.getsortname(0).equals("time")) {
					SortUtil.basefilesort(FileListActivity.this, currentadapter, preferenceUtil, packagemanager, list, sizemap);
				}

			}
			handler.sendEmptyMessage(800);
			handler.sendEmptyMessage(11);
		}
	
	
	}
	/**
	 * Rows stay type 7, so both adapters show them as folders with a count taken from imageMap.
	 */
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
			
			handler.sendEmptyMessage(800);
		}
	}


	/**
	 * Music rows are type 3, which the adapters draw with the music icon. In "music" mode a sort
	 * by name, count or creation time in slot 3 runs now. Any other sort name runs only if
	 * list.size() equals the sizemap entry count; otherwise refreshsizerunnable is posted.
	 */
	private void addSearchMusicFile(List<FileBean> fbList) {
		synchronized (listlock) {
			list.clear();
		}
		if (fbList != null && fbList.size() > 0) {
			for (FileBean fb : fbList) {
				fb.setType(3);
				setFileImg(fb.getFile());
				list.add(fb);
			}
		}
		if (currentadapter.equals("music")) {
			if (preferenceUtil.getsortname(3).equals("name") || preferenceUtil.getsortname(3).equals("count")
					|| preferenceUtil.getsortname(3).equals("createtime")) {
				SortUtil.basefilesort(FileListActivity.this, currentadapter, preferenceUtil, packagemanager, list, sizemap);
			} else {

				if (list.size() == sizemap.size()) {
					SortUtil.basefilesort(FileListActivity.this, currentadapter, preferenceUtil, packagemanager, list, sizemap);

				} else {
					handler.postDelayed(refreshsizerunnable, 100L);
				}
			}
		}
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	
		
	}

	/**
	 * Filters all media-store images by name and rebuilds imagefbMapList with the first match for
	 * each path.
	 */
	private List<FileBean> searchInImageFile(String key) {
		List<FileBean> imagefbList = new ArrayList<FileBean>();
		imagefbMapList = new HashMap<String, FileBean>();
		List<FileBean> imageFiles = ContentResolverUtils.getImageFiles(getApplicationContext());
		if (imageFiles != null && imageFiles.size() > 0) {
			for ( int i = 0; i< imageFiles.size() ; i ++ ) {
				FileBean fb = imageFiles.get(i);
				// Message 701 lowercases the key, so this and the other searchIn methods ignore case.
				if (fb.getName().toLowerCase().contains(key)) {
				
						imagefbList.add(fb);
						if (!imagefbMapList.containsKey(fb.getPath())) {
							imagefbMapList.put(fb.getPath(), fb);
						}
				
				}
			}
		}
		return imagefbList;
	}
	
	/**
	 * Filters the image-folder rows by folder name. It goes through getAllImageDir, so it may
	 * build imageMap first.
	 */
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


	/**
	 * Filters media-store videos by lowercased name.
	 */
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

	/**
	 * Filters media-store audio by lowercased name.
	 */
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

	/**
	 * Builds the full user app list and keeps the apps whose lowercased label contains key.
	 */
	private List<AppBean> searchInAppFile(String key) {
		List<AppBean> appbeanList = new ArrayList<AppBean>();
		// addAppBean requests sizes for packages not yet in sizemap, so a search also fills
		// sizemap.
		List<AppBean> abFiles = addAppBean();
		if (abFiles != null && abFiles.size() > 0) {
			for (int i = 0; i < abFiles.size(); i++) {
				AppBean appBean = abFiles.get(i);
				if (appBean.getName().toLowerCase().contains(key)) {
					appbeanList.add(appBean);
				}
			}
		}
		return appbeanList;
	}

	/**
	 * Switches the top bar to category mode. The type name joins the drop-down list after its
	 * three fixed entries and replaces any fourth one, so [main, phone, card, Music] becomes
	 * [main, phone, card, Video]. The path bar is hidden, the type icon follows searchstyle, and
	 * searches hide the bottom bar.
	 */
	private void initUI(String type) {

		if (!pathTypeList.contains(type)) {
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
		// refresh stays hidden while a copy or cut waits to be pasted.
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
		hsv_path.setVisibility(View.GONE);
		fl_tv_type.setVisibility(View.VISIBLE);
	}

	
	
	/**
	 * Runs on a 700 worker: sets the mode string, refills list, then sets the view flag.
	 */
	private void showBooksFile() {
		currentadapter = "books";
		addBooks();
		actioncode = 32;

	}

	/**
	 * Lists image folders; addImage builds one row per imageMap key.
	 */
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
	 * Converts pixels to density-independent pixels, rounded to nearest. 100 px at density 3.0
	 * gives 33.3 + 0.5 = 33.8, which truncates to 33.
	 */
	public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
	
	
	   /**
	    * Converts density-independent pixels to pixels. 10 dp at density 1.5 gives 15 + 0.5 =
	    * 15.5, which truncates to 15.
	    */
	   public static int dip2px(Context context, float dpValue) {
	        final float scale = context.getResources().getDisplayMetrics().density;
	        return (int) (dpValue * scale + 0.5f);
	    }

	/**
	 * @Title: showCurrentPath
	 * @Description: 显示文件路径
	 * 
	 */
	private void showCurrentPath() {// 显示文件路径
		// Rebuilds the breadcrumb bar from getCurrentPath: a single "/" button at the root,
		// otherwise one 300 px button per segment. Tapping a segment opens the path up to and
		// including it. The loop below styles the first, middle and last buttons, and the bar
		// scrolls to its end after layout.
		hsv_path.setVisibility(View.VISIBLE);
		file_list_path_type.removeAllViews();// 清空文件路径布局
		final String currentPath = getCurrentPath();
		
		LayoutParams layoutparams;
		layoutparams = new LayoutParams(300,
				LayoutParams.WRAP_CONTENT);
		if ("/".equals(currentPath)) {// 当前路径为根目录
			TextView bt_path=new TextView(this);
			bt_path.setText("/");
			bt_path.setLayoutParams(layoutparams);
			file_list_path_type.addView(bt_path);
			fl_tv_type.setVisibility(View.GONE);
		} else {
			fl_tv_type.setVisibility(View.GONE);
			// A leading "/" makes segments[0] an empty string, so element 0 always becomes the "/" root
			// button. Example: "/sdcard/Download" splits to ["", "sdcard", "Download"], which
			// gives three buttons.
			String[] segments = currentPath.split("/");
			int start = 0;
			for (int i = 0; i < segments.length; i++) {
				 TextView bt_path=new TextView(this);
				bt_path.setLayoutParams(layoutparams);
				String pathStr;
				if (i == 0) {
					pathStr = "/";
					bt_path.setText(pathStr);
				} else {
					pathStr = segments[i];
					bt_path.setEllipsize(TruncateAt.END);
					bt_path.setText(pathStr);
				}
				file_list_path_type.addView(bt_path);
				final String segment = pathStr;
				// Captured per button, because start keeps growing through the loop.
				final int index = start;
				start += segments[i].length() + 1;
				bt_path.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// index is where this segment starts in the full path, and the prefix up to
						// it plus the segment is the target. Example: "/sdcard/Download", tapping
						// "Download" gives index 8, so "/sdcard/" + "Download". The root segment
						// starts at 0, so it takes the root branch.
						if (index == 0) {
							setcurrentpath("/");
							// intentpathtype becomes the phone root, so code 700 takes the
							// showcellphone branch.
							intentpathtype=getString(R.string.cellphonedir);
							handler.sendEmptyMessage(700);// 手机根目录
						} else {
							setcurrentpath(currentPath.substring(0, index)
									+ segment);
							Message msg=Message.obtain();
							msg.what=700;
							// Object 1 makes code 700 list getCurrentPath, which setcurrentpath
							// has just changed.
							msg.obj=1;
							handler.sendMessage(msg);
						}
					}
				});
			}
		}

		// A single button gets the closed frame and the selected colour. Otherwise the first
		// button is framed on the left, the middle ones in the centre, and the last one is
		// highlighted.
		int count = file_list_path_type.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView button = (TextView) file_list_path_type.getChildAt(i);
			button.setGravity(Gravity.CENTER);
			button.setSingleLine(true);

			if (i == 0) {// 第一个路径
				if (count == 1) {
					button.setTextColor(getResources().getColor(
							R.color.path_text_sel_color));
					button.setBackgroundResource(R.drawable.kuang_close);
				} else {
					button.setTextColor(getResources().getColor(
							R.color.path_text_normal_color));
					button.setBackgroundResource(R.drawable.kuang_left);
				}
			} else if (i == count - 1) {// 最后一个路径
				button.setBackgroundResource(R.drawable.white_left);
				button.setTextColor(getResources().getColor(
						R.color.path_text_sel_color));
			} else {// 中间路径
				button.setBackgroundResource(R.drawable.kuang_center);
				button.setTextColor(getResources().getColor(
						R.color.path_text_normal_color));
			}
		}
		// Posted so it runs after this method returns, once layout has measured the new buttons.
		new Handler().post(mScrollToBottom);
	}

	/**
	 * @Title: init
	 * @Description: 页面控件
	 * 
	 */
	private void init() {
		// Looks up views, wires listeners, reads the view style and builds the dialogs. It needs
		// the layout set in onCreate.
		fl_tv_type = (LinearLayout) findViewById(R.id.fl_tv_type);
		
		search = (ImageButton) findViewById(R.id.search);// 右上角搜索
		// Search button. A type search (searchstyle not 0) posts 701 over the media store and
		// switches the bar to search mode. For all files, a current path inside a known card
		// searches under that folder with 702; otherwise 701 searches everything. With one card at
		// /storage/emulated/0 and the path /storage/emulated/0/DCIM, a 702 search runs under DCIM.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchstyle != 0) {
					String key = et_search_content.getText().toString().trim()
							.toLowerCase();
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("key", key);
					bundle.putInt("searchstyle", searchstyle);
					msg.setData(bundle);
					msg.what = 701;
					handler.sendMessage(msg);
					
					initUI(getString(R.string.type_search));// 显示类型搜索界面
					EventUtil.FileList.file_search(FileListActivity.this);
				} else {
					String key = et_search_content.getText().toString().trim()
							.toLowerCase();
					boolean flag = true;
					// With two cards, a path inside either one searches under that folder. An
					// empty path, or one outside both, searches everything.
					if (sdcards.size() == 1) {
						if (!"".equals(getCurrentPath())
								&& getCurrentPath().contains(
										sdcards.get(0).getPath())) {
							flag = false;
						} else {
							flag = true;
						}
					} else if (sdcards.size() > 1) {
						if ("".equals(getCurrentPath())) {
							flag = true;
						} else if (getCurrentPath().contains(
								sdcards.get(0).getPath())) {
							flag = false;
						} else if (getCurrentPath().contains(
								sdcards.get(1).getPath())) {
							flag = false;
						}
					}

					if (flag) {
						Message searchmsg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("key", key);
						bundle.putInt("searchstyle", searchstyle);
						searchmsg.what = 701;
						searchmsg.setData(bundle);
						handler.sendMessage(searchmsg);
					} else {
						System.out.println("getCurrentPath()"
								+ getCurrentPath());
						Message smsg = Message.obtain();
						smsg.what = 702;
						smsg.obj = key;
						handler.sendMessage(smsg);
					}
				}
			}
		});
		
		menu_home=(LinearLayout) findViewById(R.id.menu_home);
		menu_device=(LinearLayout) findViewById(R.id.menu_device);
		menu_sdcard0=(LinearLayout) findViewById(R.id.menu_sdcard0);
		menu_home.setOnClickListener(this);
		menu_device.setOnClickListener(this);
		menu_sdcard0.setOnClickListener(this);

		// Drop-down entries: main page, phone root and card root. initUI adds one category name
		// after them.
		pathTypeList = new LinkedList<String>();// 标题下拉选择类型数组
		pathTypeList.add(getString(R.string.mainpage));
		pathTypeList.add(getString(R.string.cellphonedir));
		pathTypeList.add(getString(R.string.sdcarddir));
		pathTypeAdapter = new PathTypeAdapter(this, pathTypeList);
		path_type.setAdapter(pathTypeAdapter);// 设置下拉类型标题

		// 页面类型选择
		path_type.setOnItemSelectedListener(new OnItemSelectedListener() {
			// 设置监听事件
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// In a file mode, toFileListPage handles the phone or card entry. In other modes
				// the view is switched here, outside the handler.
				String pathtype = pathTypeList.get(position);
				if (getString(R.string.mainpage).equals(pathtype)) {// 返回主界面
					Intent intent = new Intent(FileListActivity.this,
							VersionProMainActivity.class);
					startActivity(intent);
					finish();
				} else if (getString(R.string.cellphonedir).equals(pathtype)) {// 显示手机目录
					if (currentadapter.equals("homefile")
							|| currentadapter.equals("file")
							|| currentadapter.equals("externalSdcardFile")
							|| currentadapter.equals("internalSdcardFile")) {
						toFileListPage(pathtype);
					} else {
						showcellphone();
						showCurrentPath();
					}
				} else if (getString(R.string.sdcarddir).equals(pathtype)) {// 显示SD卡目录
					if (currentadapter.equals("homefile")
							|| currentadapter.equals("file")
							|| currentadapter.equals("externalSdcardFile")
							|| currentadapter.equals("internalSdcardFile")) {
						toFileListPage(pathtype);
					} else {
						showhome();
						showCurrentPath();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		et_search_content = (EditText) findViewById(R.id.et_search_content);// 搜索关键字输入框

		// App bar used in multi-select for apps: uninstall, details and desktop shortcut.
		ll_mulit_app_operate = (LinearLayout) findViewById(R.id.ll_mulit_app_operate);
		bt_uninstall = (Button) findViewById(R.id.bt_uninstall);// 卸载
		bt_app_attrs = (Button) findViewById(R.id.bt_app_attrs);// 属性
		bt_to_desktop = (Button) findViewById(R.id.bt_to_desktop);// 发送到桌面
		bt_uninstall.setOnClickListener(this);
		bt_app_attrs.setOnClickListener(this);
		bt_to_desktop.setOnClickListener(this);

		// Bar used in multi-select outside apps: copy, delete, cut and more.
		ll_mulit_type_operate = (LinearLayout) findViewById(R.id.ll_mulit_type_operate);
		bt_type_copy = (Button) findViewById(R.id.bt_type_copy);// 复制
		bt_type_del = (Button) findViewById(R.id.bt_type_del);// 删除
		bt_type_cut = (Button) findViewById(R.id.bt_type_cut);// 剪切
		bt_type_more = (Button) findViewById(R.id.bt_type_more);// 更多

		bt_type_more.setOnClickListener(this);
		bt_type_copy.setOnClickListener(this);
		bt_type_del.setOnClickListener(this);
		bt_type_cut.setOnClickListener(this);

		hsv_path = (HorizontalScrollView) findViewById(R.id.hsv_path);
		rl_cutOrPaste = (LinearLayout) findViewById(R.id.rl_cutOrPaste);// 剪切或粘贴按钮布局

		common_title = (RelativeLayout) findViewById(R.id.common_title);
		multi_choic_title = (RelativeLayout) findViewById(R.id.multi_choic_title);
		tv_select_num = (TextView) findViewById(R.id.tv_select_num);
		tv_select_num.setTextColor(getResources().getColor(android.R.color.white));
		bt_copy = (Button) findViewById(R.id.bt_copy);
		bt_del = (Button) findViewById(R.id.bt_del);
		bt_rename = (Button) findViewById(R.id.bt_rename);
		bt_cut = (Button) findViewById(R.id.bt_cut);
		bt_attrs = (Button) findViewById(R.id.bt_attrs);

		ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);

		bt_copy.setOnClickListener(this);
		bt_del.setOnClickListener(this);
		bt_rename.setOnClickListener(this);
		bt_cut.setOnClickListener(this);
		bt_attrs.setOnClickListener(this);

		file_list_path_type = (LinearLayout) findViewById(R.id.file_list_path_type);
		res_type = (RelativeLayout) findViewById(R.id.res_type);
		iv_res_type = (ImageView) findViewById(R.id.iv_res_type);
		iv_res_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDropMenu(v);
			}
		});
		new_file = (ImageButton) findViewById(R.id.new_file);// 新建文件或文件夹
		new_file.setOnClickListener(this);
		refresh = (ImageButton) findViewById(R.id.refresh);// 刷新
		refresh.setOnClickListener(this);

		relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);// 显示文件列表的顶部布局
		showstyle = (ImageView) findViewById(R.id.showstyle);// 切换视图
		sort = (ImageView) findViewById(R.id.sort);

		label = (LinearLayout) findViewById(R.id.label);
		btn_cell = (Button) findViewById(R.id.label_cell);// 手机
		btn_home = (Button) findViewById(R.id.label_home);// 主页
		btn_back = (Button) findViewById(R.id.label_back);// 返回
		btn_bookmark = (Button) findViewById(R.id.label_bookmark);// 书签
		btn_app = (Button) findViewById(R.id.label_app);// app

		multititle = (RelativeLayout) findViewById(R.id.title);// 多选的title
		operation = (Button) findViewById(R.id.operation);// 更多操作
		selectall = (ImageView) findViewById(R.id.selectflag);// 全选/取消全选
		rightselectall = (CheckBox) findViewById(R.id.rightselectflag);
		paste = (Button) findViewById(R.id.ok);// 粘贴
		pastecancel = (Button) findViewById(R.id.cancel);// 取消
		pastecontent = (GridView) findViewById(R.id.pastecontent);
		drawer = (SlidingDrawer) findViewById(R.id.drawer);// 滑动剪贴板
		showstyle.setOnClickListener(this);
		 selectall.setOnClickListener(this);
		paste.setOnClickListener(this);
		pastecancel.setOnClickListener(this);
		gv_container = (GridView) findViewById(R.id.container);
		
		gv_container.setOnItemClickListener(this);
		gv_container.setOnItemLongClickListener(this);
		
		 //滑动状态监听
		gv_container.setOnScrollListener(new OnScrollListener() {
				
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Touch and fling mark the grid busy, which blocks styleclick. At idle the first
				// visible position is saved, under a type key in a category view or under the
				// current path otherwise, and the rows are redrawn.
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 当用户手指正触摸列表时的状态
						busy = true;
						break;
					case OnScrollListener.SCROLL_STATE_FLING:// 当用户抬起手指后列表仍由于惯性向前滚动时的状态
						refresh.setEnabled(false);
						busy = true;
					break;
					case OnScrollListener.SCROLL_STATE_IDLE:// 列表滑动后停止的状态
						refresh.setEnabled(true);
						busy = false;
						Log.e(".....","...."+view);
						if(view!=null){
							mPosition = view.getFirstVisiblePosition();// 列表所在位置
							Log.e("....."+getCurrentPath(),"*****"+mPosition);
							if ("type_vedio".equals(intentpathtype)) {
								Log.e("....type_vidio","...."+mPosition);
								// The key is spelled "type_vidio" here, in addVedio and in the
								// video popup entry; all three must match.
								positionMap.put("type_vidio", mPosition);
							}else if ("type_music".equals(intentpathtype)) {
								Log.e("....type_music","...."+mPosition);
								positionMap.put("type_music", mPosition);
							}else if ("type_books".equals(intentpathtype)) {
								Log.e("....type_books","...."+mPosition);
								positionMap.put("type_books", mPosition);
							}else if ("type_apps".equals(intentpathtype)) {
								Log.e("....type_apps","...."+mPosition);
								positionMap.put("type_apps", mPosition);
							}else if ("type_image_dir".equals(intentpathtype)) {
								Log.e("....type_image_dir","...."+mPosition);
								positionMap.put("type_image_dir", mPosition);
							}else {
								Log.e("....file","...."+mPosition);
								// Folder views save under the full path, which addFiles looks up
								// when that folder is listed again.
								positionMap.put(getCurrentPath(), mPosition);
							}
						}
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
				
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
			}
		});
		tv_empty = (TextView) findViewById(R.id.container_empty);// 中间部分的显示
		asyncImageLoader = new AsyncImageLoader(this);// 异步加载图片
		sharedpreferences = this.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE);
		packagemanager = this.getPackageManager();
		// List mode shows the grid selector icon and tile mode the list selector icon.
		if (preferenceUtil.getviewstyle().equals("list")) {
			showstyle.setImageResource(R.drawable.showstyle_grid_selector);
		} else if(preferenceUtil.getviewstyle().equals("tile")){
			showstyle.setImageResource(R.drawable.showstyle_list_selector);
		}
		// multichoice is static, so a new instance clears whatever an earlier instance left
		// behind.
		multichoice = 0;
		circleprogress = new ProgressDialog(this);
		circleprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner and bar dialogs cannot be cancelled with back.
		circleprogress.setCancelable(false);
		circleprogress.setTitle(R.string.please_waitting);
		lineprogress = new ProgressDialog(this);
		lineprogress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		lineprogress.setCancelable(false);
		loadingprogress = new CustomProgressDialog(this, "Loading ...");
		loadingprogress.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Shows the type popup under v and points its six entries at onClick, which handles their ids.
	 */
	private void showDropMenu(View v){
		popuWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_type));
		popuWindow.showAsDropDown(v);
		
		iv_all.setOnClickListener(FileListActivity.this);
		iv_img.setOnClickListener(FileListActivity.this);
		iv_music.setOnClickListener(FileListActivity.this);
		iv_app.setOnClickListener(FileListActivity.this);
		iv_vedio.setOnClickListener(FileListActivity.this);
		iv_books.setOnClickListener(FileListActivity.this);
	}
	
	/**
	 * Inflates the type popup once; its entries get listeners each time showDropMenu runs.
	 */
	private void initPopupWindow(){
		View view = getLayoutInflater().inflate(R.layout.drop_menu, null);
		popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popuWindow.setOutsideTouchable(true);
		
		iv_all = (LinearLayout) view.findViewById(R.id.iv_all);
		iv_img = (LinearLayout) view.findViewById(R.id.iv_img);
		iv_music = (LinearLayout) view.findViewById(R.id.iv_music);
		iv_app = (LinearLayout) view.findViewById(R.id.iv_app);
		iv_vedio = (LinearLayout) view.findViewById(R.id.iv_vedio);
		iv_books = (LinearLayout) view.findViewById(R.id.iv_books);
	}

/**
 * Lists path: one row for a file, or one row per child for a folder. Hidden entries are skipped
 * unless "hiddenfile" is set. In "file" mode every row gets its length; in other modes folders
 * keep no size until countfilefunction fills one in. The four file modes are sorted by
 * FileSortUtil, a saved scroll position for path is restored through mHandler, and 800 rebuilds
 * the adapter.
 */
private void addFiles(String path) {
		
		// Assigns a new list rather than clearing the old one. The adapters read the field on
		// every call, so they see the new rows at their next redraw.
		list = new ArrayList<BaseFile>();
		File f = new File(path);
		if (f.exists()) {
			if (f.canRead()) {
				if (f.isFile()) {
					// A hidden single file ends here with an empty list and no 800, so the screen
					// keeps its old adapter.
					if(!sharedpreferences.getBoolean("hiddenfile", false) && f.isHidden()){
					return;
					}
					FileBean fb = new FileBean();
					fb.setType(0);
					fb.setFile(f);
					fb.setSize(f.length());
					fb.setOperation(false);
					this.setFileImg(f);
					synchronized (listlock) {
						list.add(fb);	
					}
				} else if (f.isDirectory()) {
					File[] files = f.listFiles();
					// listFiles returns null when the folder cannot be read; the method then ends
					// without posting 800.
					if(files == null){return;}
					for (File file : files) {
						if(!sharedpreferences.getBoolean("hiddenfile", false) && file.isHidden()){
							continue;
						}
						
						FileBean fb = new FileBean();
						fb.setType(0);
						fb.setFile(file);
						if(currentadapter.equals("file")){
						  fb.setSize(file.length());
						}else{
							if(!file.isDirectory()){
								fb.setSize(file.length());	
							}
						}
						fb.setOperation(false);
						this.setFileImg(file);
						    synchronized (listlock) {
								list.add(fb);	
							}
					}
				}
			}
		}else{
			// Missing path: a toast. A worker caller has prepared a Looper, which Toast needs.
			Toast.makeText(this, R.string.markfilemissing, Toast.LENGTH_SHORT).show();
		}
		
		// Sorts only in "internalSdcardFile", "externalSdcardFile", "homefile" and "file" mode. An
		// exception from the sort is logged and the unsorted list is kept.
		if(!currentadapter.equals("internalSdcardFile") && !currentadapter.equals("externalSdcardFile") && !currentadapter.equals("homefile") && !currentadapter.equals("file")){}else{
			try {
				  FileSortUtil.sort(list);
			} catch (Exception e) {
				e.printStackTrace();
			}   
		}
		
		// If a position was saved for this path, mHandler code 3 scrolls back to it.
		if(positionMap!=null&&positionMap.containsKey(path)){
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = positionMap.get(path);
			mHandler.sendMessage(msg);
		}
		handler.sendEmptyMessage(800);
	}
	
	
/**
 * Variant that keeps only the children whose name contains searchkey, case-sensitive. It posts 11
 * after 800 and restores no scroll position.
 */
private void addFiles(String path,String searchkey) {
		
		list = new ArrayList<BaseFile>();
		File f = new File(path);
		if (f.exists()) {
			if (f.canRead()) {
				if (f.isFile()) {
					if(!sharedpreferences.getBoolean("hiddenfile", false) && f.isHidden()){
					return;
					}
					FileBean fb = new FileBean();
					fb.setType(0);
					fb.setFile(f);
					fb.setSize(f.length());
					fb.setOperation(false);
					this.setFileImg(f);
					synchronized (listlock) {
						list.add(fb);	
					}
				} else if (f.isDirectory()) {
					File[] files = f.listFiles();
					if(files == null){return;}
					for (File file : files) {
						if(!sharedpreferences.getBoolean("hiddenfile", false) && file.isHidden()){
							continue;
						}
						if(!file.getName().contains(searchkey)){continue;}
						FileBean fb = new FileBean();
						fb.setType(0);
						fb.setFile(file);
						if(currentadapter.equals("file")){
						  fb.setSize(file.length());
						}else{
							if(!file.isDirectory()){
								fb.setSize(file.length());	
							}
						}
						fb.setOperation(false);
						this.setFileImg(file);
						    synchronized (listlock) {
								list.add(fb);	
							}
					}
				}
			}
		}else{
			Toast.makeText(this, R.string.markfilemissing, Toast.LENGTH_SHORT).show();
		}
		
		if(!currentadapter.equals("internalSdcardFile") && !currentadapter.equals("externalSdcardFile") && !currentadapter.equals("homefile") && !currentadapter.equals("file")){}else{
			try {
				  FileSortUtil.sort(list);
			} catch (Exception e) {
				e.printStackTrace();
			}   
		}
		
		
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}
	
	/**
	 * Lists the images of one folder from imageMap. intentpathtype becomes "type_image" so the
	 * adapters inflate the image item layouts, and the rows are type 0 so they use the file
	 * branch.
	 */
	private void addImageFiles(File file){
		
		intentpathtype = "type_image";
		
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}
		Log.i("FileListActivity", file.getPath());
		// imageMap is keyed by parent path and is rebuilt only by addImage, so this must run after
		// addImage; a path with no images left lists nothing.
		List<FileBean> fbList = imageMap.containsKey(file.getPath()) ? imageMap.get(file.getPath()) : new ArrayList<FileBean>();
		Log.i("FileListActivity",fbList.size()+"");
		for(FileBean fb:fbList){
			
			fb.setType(0);
			fb.setFile(fb.getFile());
			fb.setSize(fb.getFile().length());
			fb.setOperation(false);
			this.setFileImg(fb.getFile());
			synchronized (listlock) {
				list.add(fb);	
			}
		}
		
			handler.sendEmptyMessage(800);
	}
	
	
	/**
	 * Sorts list in place using the stored settings and redraws. It does nothing before an adapter
	 * exists.
	 */
	private void resort(){
		
		if(adapter != null){
		
		   SortUtil.basefilesort(this, currentadapter, preferenceUtil, packagemanager, list,sizemap);
		
		    adapter.notifyDataSetChanged();
		
	  }
		
	}
	
	/**
	 * Sort dialog for the file modes (slot 0) and app mode (slot 1). A tap on a sort name stores
	 * it right away; ascending or descending stores the order and posts 10 to re-sort. Other modes
	 * get a dialog with only the title.
	 */
	private void sortclick(){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				switch(which){
				case 0:
					preferenceUtil.setsortname("name", 0);
					break;
				case 1:
					preferenceUtil.setsortname("type", 0);
					break;
				case 2:
					preferenceUtil.setsortname("size", 0);
					break;
				case 3:
					preferenceUtil.setsortname("time", 0);
					break;
				default:
					break;
				};
				
			}
		};
		
		DialogInterface.OnClickListener applistener = new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				switch(which){
				case 0:
					preferenceUtil.setsortname("name", 1);
					break;
				case 1:
					preferenceUtil.setsortname("size", 1);
					break;
				case 2:
					preferenceUtil.setsortname("count", 1);
					break;
				case 3:
					preferenceUtil.setsortname("createtime", 1);
					break;
				default:
					break;
				};
				
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.sort_title);
		int i = 0;
		if(currentadapter.equals("file")||currentadapter.equals("homefile")||currentadapter.equals("internalSdcardFile")||currentadapter.equals("externalSdcardFile")){
			// Preselects the stored name: "name" 0, "type" 1, "size" 2, "time" 3. An unknown value
			// leaves 0.
			if(preferenceUtil.getsortname(0).equals("name")){i=0;}else if(preferenceUtil.getsortname(0).equals("type")){i=1;}else if(preferenceUtil.getsortname(0).equals("size")){i=2;}else if(preferenceUtil.getsortname(0).equals("time")){i=3;}
			builder.setSingleChoiceItems(R.array.default_sort,i,listener);
			builder.setPositiveButton(R.string.ascending,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							preferenceUtil.setsorttype("ascending", 0);
							handler.sendEmptyMessage(10);

						}
					});

			builder.setNegativeButton(R.string.descending,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							preferenceUtil.setsorttype("descending", 0);
							handler.sendEmptyMessage(10);
						}
					});
			
		}else if(currentadapter.equals("app")){
			// Order of the app sort names: "name", "size", "count", "createtime".
			if(preferenceUtil.getsortname(1).equals("name")){i=0;}else if(preferenceUtil.getsortname(1).equals("size")){i=1;}else if(preferenceUtil.getsortname(1).equals("count")){i=2;}else if(preferenceUtil.getsortname(1).equals("createtime")){i=3;}
			builder.setSingleChoiceItems(R.array.default_app_sort,i,applistener);
			builder.setPositiveButton(R.string.ascending,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							preferenceUtil.setsorttype("ascending", 1);
							handler.sendEmptyMessage(10);
						}
					});
			builder.setNegativeButton(R.string.descending,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							preferenceUtil.setsorttype("descending", 1);
							handler.sendEmptyMessage(10);
						}
					});
		}
		
		builder.create().show();
		
	}
	
	/**
	 * Calls PackageManager's getPackageSizeInfo through reflection, since that method is not in
	 * the public API. The observer runs on a binder thread, stores the code size in sizemap and
	 * posts 11 to redraw. If the method is missing or the call fails, the error is logged and the
	 * package gets no entry.
	 */
	private void getsize(final String packagename){
		try {
			
			Method method = packagemanager.getClass().getMethod(
					"getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
			
				try {
					method.invoke(packagemanager, new Object[] { packagename,
							new IPackageStatsObserver.Stub() {

								@Override
								public void onGetStatsCompleted(
										PackageStats pStats, boolean succeeded)
										throws RemoteException {
									
										// Only codeSize is stored; the data and cache sizes are
										// not added.
										sizemap.put(packagename,
												pStats.codeSize);
										
										handler.sendEmptyMessage(11);
								}
							} });
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads documents into a fresh list as type 5 rows. API 11 and later query the media store
	 * through the context.
	 */
	private void addBooks(){
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}
		 List<FileBean> fbList = null;
		 if(Build.VERSION.SDK_INT >= 11){
			 fbList = ContentResolverUtils.getFiles(this);
		 }else{
			 fbList = ContentResolverUtils.getFiles(sdcards,5,"");
		 }
		
		if(fbList != null && fbList.size() >0 ){
			for(FileBean fb: fbList){
				fb.setType(5);
				this.setFileImg(fb.getFile());
				list.add(fb);
			}
		}
		// Restores the scroll position saved under "type_books".
		if(positionMap!=null&&positionMap.containsKey("type_books")){
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = positionMap.get("type_books");
			mHandler.sendMessage(msg);
		}
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}
	

	/**
	 * Loads videos as type 4 rows; the adapters start a thumbnail task for each row.
	 */
	private void addVedio() {
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}
		List<FileBean> fbList = ContentResolverUtils.getVideoFiles(this);
		if(fbList != null && fbList.size() >0 ){
			for(FileBean fb: fbList){
				fb.setType(4);
				this.setFileImg(fb.getFile());
				synchronized (listlock) {
					list.add(fb);	
				}
			}
		}
		
		if(positionMap!=null&&positionMap.containsKey("type_vidio")){
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = positionMap.get("type_vidio");
			mHandler.sendMessage(msg);
		}
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}
	
	/**
	 * Groups the media-store images by parent folder. The first image of a folder creates its
	 * imageMap entry and one type 7 folder row; later images only join the entry. /a/1.jpg,
	 * /a/2.jpg and /b/3.jpg give rows for /a and /b, with 2 images and 1 image.
	 */
	private void addImage() {
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}
		List<FileBean> fbList = ContentResolverUtils.getImageFiles(this);
		imageMap = new HashMap<String, List<FileBean>>();
		if(fbList != null && fbList.size() >0 ){
			for(FileBean fb: fbList){
				
				if(imageMap.get(fb.getFile().getParent())==null){
					List<FileBean> samePathImageList = new ArrayList<FileBean>();
					samePathImageList.add(fb);
					imageMap.put(fb.getFile().getParent(), samePathImageList);
					FileBean imageDirFb = new FileBean();
					imageDirFb.setFile(new File(fb.getFile().getParent()));
					// Icons for the folder and for its first image go into imgMap; later images in
					// the same folder get none here.
					this.setFileImg(new File(fb.getFile().getParent()));
					this.setFileImg(fb.getFile());
					imageDirFb.setOperation(false);
					imageDirFb.setType(7);
					imageDirFb.setPath(fb.getFile().getParent());
					imageDirFb.setName(new File(fb.getFile().getParent()).getName());
					synchronized (listlock) {
						list.add(imageDirFb);	
					}
				}else{
					imageMap.get(fb.getFile().getParent()).add(fb);
				}
			}
		}
		
		if(positionMap!=null&&positionMap.containsKey("type_image_dir")){
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = positionMap.get("type_image_dir");
			mHandler.sendMessage(msg);
		}
		handler.sendEmptyMessage(800);
	}
	
	/**
	 * Loads audio as type 3 rows and restores the "type_music" position.
	 */
	private void addMusic(){
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}
		List<FileBean> fbList = ContentResolverUtils.getAudioFiles(this);
		if(fbList != null && fbList.size() >0 ){
			for(FileBean fb: fbList){
				fb.setType(3);
				this.setFileImg(fb.getFile());
				list.add(fb);		
			}
		}
		
		if(positionMap!=null&&positionMap.containsKey("type_music")){
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = positionMap.get("type_music");
			mHandler.sendMessage(msg);
		}
		handler.sendEmptyMessage(800);
	}
	
	
	/**
	 * Video search results, sorted the same way as music: name, count or creation time in slot 3
	 * sorts now, and anything else depends on sizemap.
	 */
	private void addSearchVedioFile(List<FileBean> fbList){
		
		
		synchronized (listlock) {
			list.clear();
		}
		
		if(fbList != null && fbList.size() >0 ){
			for(FileBean fb: fbList){
				fb.setType(4);
				this.setFileImg(fb.getFile());
				list.add(fb);		
			}
		 }
		if(currentadapter.equals("vedio")){
			if(preferenceUtil.getsortname(3).equals("name")||preferenceUtil.getsortname(3).equals("count")||preferenceUtil.getsortname(3).equals("createtime")){
				SortUtil.basefilesort(this, currentadapter, preferenceUtil, packagemanager, list,sizemap);
			}else{
				if(list.size()==sizemap.size()){
					SortUtil.basefilesort(this, currentadapter, preferenceUtil, packagemanager, list,sizemap);
				}else{
					handler.postDelayed(refreshsizerunnable, 100);	
				}
			}
		  }
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}
	
	
	/**
	 * App search results go into list as they are, without sorting.
	 */
	private void addSearchAppFile(List<AppBean> appBeanList) {
		synchronized (listlock) {
			list.clear();
		}

		for (AppBean appBean : appBeanList) {
			synchronized (listlock) {
				list.add(appBean);
			}
		}
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}

	/**
	 * Builds AppBeans for user apps: the FLAG_SYSTEM bit must be clear, and this app is left out.
	 * Packages not yet in sizemap get a size request. The main activity is the first launcher
	 * activity found and is left unset when there is none.
	 */
	private List<AppBean> addAppBean() {
		
		List<AppBean> appBeanList = new ArrayList<AppBean>();
		List<PackageInfo> packages = packagemanager.getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.equals(getPackageName())) {
				AppBean appbean = new AppBean();
				appbean.setType(1);
				if(!sizemap.containsKey(packageInfo.packageName)){
				this.getsize(packageInfo.packageName);
				}
				
				try {
					ApplicationInfo appInfo = packagemanager
							.getPackageInfo(packageInfo.packageName, 0).applicationInfo;
					appbean.setAppIcon(appInfo.loadIcon(packagemanager));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				
				appbean.setName(packageInfo.applicationInfo.loadLabel(packagemanager).toString());
				appbean.setVersion(packageInfo.versionName);
				appbean.setPackagename(packageInfo.packageName);
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(packageInfo.packageName);
				List<ResolveInfo> resolveinfolist = packagemanager
						.queryIntentActivities(resolveIntent, 0);
				if (resolveinfolist.size() > 0) {
					Iterator<ResolveInfo> i = resolveinfolist.iterator();
					ResolveInfo resolveinfo = i.next();
					appbean.setMainActivity(resolveinfo.activityInfo.name);
				}
				appBeanList.add(appbean);
			}
	    }
		return appBeanList;
	}
	
	/**
	 * Same scan as addAppBean, but straight into a fresh list. It then restores the "type_apps"
	 * position and posts 800.
	 */
	private void addApp() {
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}

		List<PackageInfo> packages = packagemanager.getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.equals(getPackageName())) {
				AppBean appbean = new AppBean();
				appbean.setType(1);
				if(!sizemap.containsKey(packageInfo.packageName)){
					this.getsize(packageInfo.packageName);	
				}
				try {
					ApplicationInfo appInfo = packagemanager
							.getPackageInfo(packageInfo.packageName, 0).applicationInfo;
					appbean.setAppIcon(appInfo.loadIcon(packagemanager));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				
				appbean.setName(packageInfo.applicationInfo.loadLabel(packagemanager).toString());
				appbean.setVersion(packageInfo.versionName);
				appbean.setPackagename(packageInfo.packageName);
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(packageInfo.packageName);
				List<ResolveInfo> resolveinfolist = packagemanager
						.queryIntentActivities(resolveIntent, 0);
				if (resolveinfolist.size() > 0) {
					Iterator<ResolveInfo> i = resolveinfolist.iterator();
					ResolveInfo resolveinfo = i.next();
					appbean.setMainActivity(resolveinfo.activityInfo.name);
				}
				synchronized (listlock) {
					list.add(appbean);
				}
			}
		}
		
		if(positionMap!=null&&positionMap.containsKey("type_apps")){
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = positionMap.get("type_apps");
			mHandler.sendMessage(msg);
		}
		
		handler.sendEmptyMessage(800);
	}
	
	
	/**
	 * Lists "/" in "file" mode. This may run on a worker, so the path bar is built on the main
	 * thread.
	 */
	private void showcellphone(){
 		
		currentadapter = "file";
		dirPath.clear();
		dirPath.push("/");
		addFiles("/");
		this.runOnUiThread(new Runnable() {
			
			public void run() {
				showCurrentPath();	
			}
		});
		actioncode = 16;
		
	}

	/**
	 * Also sets intentpathtype, so the app-specific bars and the saved-position key apply.
	 */
	private void showapp(){
		currentadapter = "app";
		intentpathtype = "type_apps";
		addApp();
		actioncode = 2;
	}
	/**
	 * Opens the bookmark panel under btn_bookmark, sized to the bookmarkbg image, which is decoded
	 * twice to read its width and height. The panel is given handler; bookmarkclick later reads
	 * the chosen path.
	 */
	private void showbookmark(){
	
				actioncode = 1;
				settitleimg();
				int width, height;
				bookmarkpop = new PopupWindow(this);
				View view = new BookmarkcontentView(this, handler);
				bookmarkpop.setContentView(view);

				width = BitmapFactory.decodeResource(getResources(),
						R.drawable.bookmarkbg).getWidth();
				height = BitmapFactory.decodeResource(getResources(),
						R.drawable.bookmarkbg).getHeight();

				bookmarkpop.setWidth(width);
				bookmarkpop.setHeight(height);
				bookmarkpop.setFocusable(true);
				bookmarkpop.setOutsideTouchable(true);
				bookmarkpop.setBackgroundDrawable(new ColorDrawable(
						android.graphics.Color.TRANSPARENT));
				// 使其聚集
				view.setFocusableInTouchMode(true);
				view.setFocusable(true);
				bookmarkpop.setAnimationStyle(R.style.popwindowanimation);
				bookmarkpop.showAsDropDown(btn_bookmark);
	
	}

	/**
	 * Runs on the 500 worker. In "homefile" mode each folder row's size becomes its walked total;
	 * an exception stops the walk but not the steps after it. A size sort in "homefile" or "file"
	 * mode then re-sorts list, and 11 redraws only if path is still the folder on screen.
	 */
	private void countfilefunction(Thread thread,
								   List<BaseFile> countlist,String path, long joinMillis)
	{
		try
		{
			for (BaseFile f : countlist)
			{
				// Each row is cast to FileBean, so countlist must hold file rows only.
				if(((FileBean)f).getFile().isDirectory()&&currentadapter!=null&&currentadapter.equals("homefile"))
					((FileBean)f).setSize(foUtil
							.getFolderSize(((FileBean)f).getFile()));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if(currentadapter!=null&&(currentadapter.equals("homefile")||currentadapter.equals("file"))){
			if(preferenceUtil.getsortname(0).equals("size")){

				SortUtil.basefilesort(FileListActivity.this,currentadapter,preferenceUtil,packagemanager,list,sizemap);

			}if(getCurrentPath()!=null)
			if(path.equals(getCurrentPath()))
				handler.sendEmptyMessage(11);
		}


		try
		{
			// Waits at most joinMillis milliseconds for the given thread; a value of 0 waits until
			// it ends. An interrupt is logged and ignored.
			thread.join(joinMillis);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

	}
	/**
	 * Closes the panel and moves MainActivity.markpath into markpath, clearing the source so it is
	 * not used twice; showRefresh then acts on it.
	 */
	private void bookmarkclick(){
		if(bookmarkpop!=null&&bookmarkpop.isShowing())
			bookmarkpop.dismiss();
		// the bookmark panel (BookmarkcontentView) leaves its choice in MainActivity.markpath
		markpath=MainActivity.markpath;
		MainActivity.markpath="";
		showRefresh();
	}
	/**
	 * Opens the card root from sdcardpath in "externalSdcardFile" mode. Whether the list is filled
	 * depends on Environment's primary external storage state.
	 */
	private void showExternalSdcardFile(String path)
	{	currentadapter="externalSdcardFile";
		setcurrentpath(sdcardpath);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			addFiles(getCurrentPath());
		else
		{
			list.clear();

			Toast.makeText(this, R.string.sd_unmounted, Toast.LENGTH_SHORT)
					.show();
		}
		actioncode=8;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showCurrentPath();

			}
		});
	}



	/**
	 * Same as showExternalSdcardFile, but in "internalSdcardFile" mode.
	 */
	private void showInternalSdcardFile(String path)
	{
		currentadapter="internalSdcardFile";
		setcurrentpath(sdcardpath);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			addFiles(getCurrentPath());
		else
		{
			list.clear();
			Toast.makeText(this, R.string.sd_unmounted, Toast.LENGTH_SHORT)
					.show();
		}

		actioncode=8;
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showCurrentPath();

			}
		});
	}

	/**
	 * Opens the primary external storage root in "homefile" mode. When it is not mounted, the list
	 * is cleared and a toast says so.
	 */
	private void showhome()
	{
		currentadapter="homefile";
		setcurrentpath(Environment.getExternalStorageDirectory().toString());

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			addFiles(getCurrentPath());
		else
		{
			list.clear();
			Toast.makeText(this, R.string.sd_unmounted, Toast.LENGTH_SHORT)
					.show();
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showCurrentPath();

			}
		});
		actioncode=8;
	}

	//返回
	public void goback(){
		// Moves up one folder; this is allowed only at the root or in a file mode, and elsewhere
		// gives a toast. With more than one segment it pops one, so ["/", "sdcard", "Download"]
		// becomes "/sdcard" and 700 with object 2 lists it; reaching "/" lists the phone root
		// directly. With only "/" left, the activity finishes.
		if ((dirPath.size() == 1 && "/".equals(dirPath.get(0).toString() ))
				|| currentadapter.equals("internalSdcardFile")||currentadapter.equals("externalSdcardFile")||currentadapter.equals("homefile")||currentadapter.equals("file") )
		{

			if (dirPath.size() > 1)
			{
				dirPath.pop();
				if(getCurrentPath().equals(File.separator))
				{
					showcellphone();
				}else{
					Message msg =Message.obtain();
					msg.what = 700;
					msg.obj=2;
					handler.sendMessage(msg);

				}

			} else
			{
				finish();
			}
		} else
		{
			Toast.makeText(this, R.string.back_notfile_error, Toast.LENGTH_SHORT).show();
		}
		actioncode=4;

	}
	private void settitleimg(){
	}

	/**
	 * Action 0 advances the bar by progress and shows it; any other value dismisses it.
	 */
	@Deprecated
	private synchronized void showorcancellinedialog(int action,int progress){
		if(action==0){
			lineprogress.incrementProgressBy(progress);
			lineprogress.show();
		}else if(action==1){
			if (lineprogress != null)lineprogress.dismiss();
		}else{
			if(lineprogress!=null)lineprogress.dismiss();

		}
	}
	/**
	 * Action 0 shows the spinner; any other value dismisses it if it is showing. Synchronized on
	 * the activity.
	 */
	private synchronized void showorcancelcircledialog(int action){
		if(action==0){
			circleprogress.show();
		}else if(action==1){
			if(circleprogress!=null&&circleprogress.isShowing())
				circleprogress.dismiss();
		}else{
			if(circleprogress!=null&&circleprogress.isShowing())
				circleprogress.dismiss();

		}
	}
	/**
	 * Action 0 builds the storage popup and centres it; action 1 dismisses it. Each row shows the
	 * value for argument 0 minus the value for argument 1, over the value for argument 0,
	 * formatted as sizes. The menu key also dismisses it.
	 */
	private void showorcancelpopwindow(int action){
		if (action==0){
			popwindow=new PopupWindow(this);
			popwindow.setWidth(BitmapFactory.decodeResource(getResources(), R.drawable.popwindowbg).getWidth());
			popwindow.setHeight(BitmapFactory.decodeResource(getResources(), R.drawable.popwindowbg).getHeight());
			popwindow.setFocusable(true);
			popwindow.setOutsideTouchable(true);
			View v=LayoutInflater.from(this).inflate(R.layout.popwindow, null);
			v.setFocusableInTouchMode(true);
			TextView ram=(TextView) v.findViewById(R.id.ram);
			TextView rom=(TextView) v.findViewById(R.id.rom);
			TextView sd=(TextView) v.findViewById(R.id.sd);
			ram.setText(Formatter.formatFileSize(this, foUtil.getram(0, this)-foUtil.getram(1,this)) + "/" + Formatter.formatFileSize(this, foUtil.getram(0, this)));
			rom.setText(Formatter.formatFileSize(this, foUtil.getrom(0)-foUtil.getrom(1)) + "/" + Formatter.formatFileSize(this, foUtil.getrom(0)));
			sd.setText(Formatter.formatFileSize(this, foUtil.getsdcard(0)-foUtil.getsdcard(1)) + "/" + Formatter.formatFileSize(this, foUtil.getsdcard(0)));
			v.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean processed = false;

					if (keyCode == KeyEvent.KEYCODE_MENU) {
						if (popwindow != null && popwindow.isShowing()) {
							popwindow.dismiss();
							processed = true;
						}
					}

					return processed;
				}
			});
			popwindow.setContentView(v);
			popwindow.setAnimationStyle(R.style.usgaepopstyle);
			popwindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			popwindow.showAtLocation(relativelayout,Gravity.CENTER, 0, 0);
		}
		else
			if(action==1){
				if(popwindow!=null){
					popwindow.dismiss();
				}


			}


	}
	/**
	 * Batch operation dialog. Items 0 to 4 of R.array.multioperation map to cut, copy, delete,
	 * share (4) and bookmark (3) in operationseelect.
	 */
	private void operationclick(){



		DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

					case 0:
						operationseelect(0);
						break;
					case 1:
						operationseelect(1);
						break;
					case 2:
						operationseelect(2);
						break;
					case 3:
						operationseelect(4);
						break;
					case 4:
						operationseelect(3);
						break;
				}
			}

		};
		AlertDialog.Builder builder=new AlertDialog.Builder(FileListActivity.this);
		builder.setTitle(R.string.operation);
		builder.setItems(R.array.multioperation, listener);
		builder.create().show();

	}
	/**
	 * Turns on multi-select unless list is empty. Invalidating the data set makes every row
	 * rebind, and the adapters re-inflate recycled rows whose currentChoice no longer matches
	 * multichoice.
	 */
	private void showmultichoice(){
		if (list.size() == 0)
		{
			Toast.makeText(this, R.string.without_content,
					Toast.LENGTH_SHORT).show();
		}else{
			multichoice=1;
			showstyle.setVisibility(View.INVISIBLE);
			if(preferenceUtil.getviewstyle().equals("list")){
			}else if(preferenceUtil.getviewstyle().equals("tile")){
			}

			adapter.notifyDataSetInvalidated();

		}

	}
	/**
	 * Leaves multi-select and chooses the bottom bar. paste is 0 for none, 1 after copy and 2
	 * after cut. A non-zero value sets currentOperationType (1 for copy, 0 for cut), shows the
	 * paste bar and anchors the grid above it; 0 brings back ll_bt. Afterwards every mark and
	 * counter is cleared.
	 */
	private void unshowmultichoice(int paste){
		showstyle.setVisibility(View.VISIBLE);
		common_title.setVisibility(View.VISIBLE);
		multi_choic_title.setVisibility(View.GONE);
		// Folder, card, image-folder and app views take this branch; the other category views take
		// the else branch below.
		if(getString(R.string.internalSdcard).equals(intentpathtype)||getString(R.string.externalSdcard).equals(intentpathtype)||getString(R.string.cellphonedir).equals(intentpathtype)||getString(R.string.sdcarddir).equals(intentpathtype)||"type_image_dir".equals(intentpathtype)||"type_apps".equals(intentpathtype)){
			// Apps cannot be pasted, so the app view always returns to ll_bt.
			if("type_apps".equals(intentpathtype)){
				ll_operate.setVisibility(View.GONE);
				ll_mulit_type_operate.setVisibility(View.GONE);
				new_file.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);
				ll_mulit_app_operate.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				rl_cutOrPaste.setVisibility(View.GONE);

				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.ABOVE, R.id.ll_bt);
				params.addRule(RelativeLayout.BELOW, R.id.titlebar);
				gv_container.setLayoutParams(params);
			}else{

				ll_operate.setVisibility(View.GONE);
				ll_mulit_type_operate.setVisibility(View.GONE);
				if(paste!=0){

					if(paste==1){
						currentOperationType =1;
					}else
						currentOperationType =0;
					if("type_image_dir".equals(intentpathtype)){
						new_file.setVisibility(View.GONE);
						refresh.setVisibility(View.VISIBLE);
					}else{
						new_file.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.VISIBLE);
					}
					ll_bt.setVisibility(View.GONE);

					rl_cutOrPaste.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT);
					params.addRule(RelativeLayout.ABOVE, R.id.rl_cutOrPaste);
					params.addRule(RelativeLayout.BELOW, R.id.titlebar);
					gv_container.setLayoutParams(params);
				}else{
					if("type_image_dir".equals(intentpathtype)){
						refresh.setVisibility(View.VISIBLE);
						new_file.setVisibility(View.GONE);
					}else{
						new_file.setVisibility(View.VISIBLE);
						refresh.setVisibility(View.VISIBLE);
					}
					ll_bt.setVisibility(View.VISIBLE);

					rl_cutOrPaste.setVisibility(View.GONE);
					RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT);
					params.addRule(RelativeLayout.ABOVE, R.id.ll_bt);
					params.addRule(RelativeLayout.BELOW, R.id.titlebar);
					gv_container.setLayoutParams(params);
				}

			}


		}else{

			ll_operate.setVisibility(View.GONE);
			ll_mulit_type_operate.setVisibility(View.GONE);
			ll_mulit_app_operate.setVisibility(View.GONE);
			new_file.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			if(paste!=0){

				if(paste==1){
					currentOperationType =1;
				}else
					currentOperationType =0;
				refresh.setVisibility(View.GONE);
				ll_bt.setVisibility(View.GONE);
				rl_cutOrPaste.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.ABOVE, R.id.rl_cutOrPaste);
				params.addRule(RelativeLayout.BELOW, R.id.titlebar);
				gv_container.setLayoutParams(params);
			}else{
				refresh.setVisibility(View.VISIBLE);
				ll_bt.setVisibility(View.VISIBLE);

				rl_cutOrPaste.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.ABOVE, R.id.ll_bt);
				params.addRule(RelativeLayout.BELOW, R.id.titlebar);
				gv_container.setLayoutParams(params);
			}

		}

		multichoice=0;
		selectCount=0;
		isAllSelected=false;
		selectall.setImageResource(R.drawable.all_unselect);
		rightselectall.setChecked(false);
		for(BaseFile f:list)
		{
			if(f.isOperation())
			{
				f.setOperation(false);
			}
		}
		// Search views skip this redraw.
		if(!"type_search".equals(intentpathtype)){
			adapter.notifyDataSetChanged();
		}
	}
	 /**
	  * Applies isAllSelected, already flipped by the caller, to every row. It updates the
	  * "n/total" label and the icon, then enables or disables the buttons through resetButton.
	  */
	 private void selectall()
	    {
	    	
	    	if(!isAllSelected)
	    	{
	    		for (BaseFile b:list)
	    		{
	    			b.setOperation(false);
	    		}
		    	selectCount=0;
		    	tv_select_num.setText("0"+"/"+list.size());
		    	selectall.setImageResource(R.drawable.all_unselect);
		    }else
		    {
		    	for (BaseFile b:list)
	    		{
	    			b.setOperation(true);
	    		}
		    	selectCount=list.size();
		    	tv_select_num.setText(selectCount+"/"+list.size());
		    	selectall.setImageResource(R.drawable.all_selected);
		    }
	    	adapter.notifyDataSetChanged();
	    	resetButton();
	    	
	    }
    private void rightselectall(){
    	isAllSelected = rightselectall.isChecked();
    	selectall();
    }
	//多选情况下的点击操作选项
	private void operationseelect(int operation){

		// Clears the pending list, then collects every marked row, tags it with an operation type
		// and acts on the result. Codes: 0 cut, 1 copy, 2 delete, 3 bookmark, 4 share, 5 rename
		// (tag 7), 6 properties (8), 7 uninstall (9), 8 app details (10), 9 shortcut (11), 10 send
		// (12). A new choice replaces any earlier pending copy or cut.
		fileoperationlist.clear();

		for (BaseFile f : list)
		{
			if (f.isOperation())
			{
				switch (operation)
				{
					case 0:
						currentOperationType =0;
						f.setOperationtype(0);
						fileoperationlist.add(f);

						break;
					case 1:
						currentOperationType =1;
						f.setOperationtype(1);
						fileoperationlist.add(f);

						break;
					case 2:
						f.setOperationtype(2);
						fileoperationlist.add(f);

						break;
					case 3:
						f.setOperationtype(3);
						fileoperationlist.add(f);

						break;
					case 4:
						f.setOperationtype(4);
						fileoperationlist.add(f);
						break;
					case 5:
						f.setOperationtype(7);
						fileoperationlist.add(f);
						break;
					case 6:
						f.setOperationtype(8);
						fileoperationlist.add(f);
						break;
					case 7:

						f.setOperationtype(9);
						fileoperationlist.add(f);
						break;
					case 8:

						f.setOperationtype(10);
						fileoperationlist.add(f);
						break;
					case 9:
						f.setOperationtype(11);
						fileoperationlist.add(f);
						break;
					case 10:
						f.setOperationtype(12);
						fileoperationlist.add(f);
						break;
				}
			}
		}

		// Cut and copy leave multi-select with object 2 or 1, so the paste bar appears. Rename,
		// bookmark and share leave with 0.
		if (fileoperationlist.size() >= 1){
			//本地设备的应用与文件对应的对象类型不一样，处理时要加以识别
			switch (operation){
				case 0:
					Message cut =new Message();
					cut.what=6;
					cut.obj=2;
					handler.sendMessage(cut);

					break;
				case 1:
					Message copy=new Message();
					copy.what=6;
					copy.obj=1;
					handler.sendMessage(copy);
					break;
				case 2:
					// Copied before predelete, because batchdelete clears fileoperationlist while
					// the delete results arrive later.
					delFileList = new ArrayList<BaseFile>();
					delFileList.addAll(fileoperationlist);
					if (fileoperationlist == null || fileoperationlist.size() == 0)
						return;
					predelete(-1, 1);
					break;
				case 3:
					batchaddbookmark();
					Message bookmark=new Message();
					bookmark.what=6;
					bookmark.obj=0;
					handler.sendMessage(bookmark);

					break;
				case 4:
					List<FileBean> sharelist=new ArrayList<FileBean>();
					for (BaseFile bf:fileoperationlist)
					{
						sharelist.add((FileBean)bf);
					}
					ShareUtils.mulitShare(this, sharelist, "*/*");
					Message share=new Message();
					share.what=6;
					share.obj=0;
					handler.sendMessage(share);
					break;
				case 5:
					// Renames only the first row; the callers refuse two or more marked rows.
					rename(fileoperationlist.get(0));
					Message rename=new Message();
					rename.what=6;
					rename.obj=0;
					handler.sendMessage(rename);
					break;
				case 6:
					try
					{
						showproperty(fileoperationlist.get(0));
					} catch (Exception e)
					{
						e.printStackTrace();
					}


					break;
				case 7:
					uninstall(fileoperationlist);

					break;
				case 8:
					// The cast to AppBean means codes 8 and 9 belong to the app view.
					AppBean appBean=(AppBean)fileoperationlist.get(0);

					showapkattr(appBean.getPackagename());


					break;
				case 9:
					AppBean ab=(AppBean)fileoperationlist.get(0);
					try {
						createshortcut(ab);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.shortcut_error, Toast.LENGTH_SHORT).show();

					}

					break;
				case 10:

					ArrayList<FileBean> filelist=new ArrayList<FileBean>();
					for (BaseFile bf:fileoperationlist)
					{
						filelist.add((FileBean)bf);
					}

					ShareUtils.sendFile(FileListActivity.this,filelist);
					break;
			}}
	}

	//获取到当前的路径
	private String getCurrentPath()
	{
		// Joins dirPath into a path. A single segment gives "/"; otherwise each segment except "/"
		// is prefixed with the separator, so ["/", "sdcard", "Download"] gives "/sdcard/Download".
		// An empty stack gives an empty string, which the search button checks for.
		if (dirPath != null)
		{
			StringBuilder path = new StringBuilder();
			for (String dir : dirPath)
			{
				if (dirPath.size() == 1)
				{
					path.append(File.separator);
				} else
				{
					if (!dir.equals(File.separator))
					{
						path.append(File.separator);
						path.append(dir);
					}
				}

			}
			return path.toString();
		} else
			return null;
	}
	//设置当前的路径
	private void setcurrentpath(String pathname){
		// Resets dirPath from pathname and drops empty segments. "/sdcard//Download/" gives ["/",
		// "sdcard", "Download"], and "/" gives just ["/"].
		dirPath.clear();
		String []segments=pathname.split(File.separator);
		dirPath.push(File.separator);
		for(int i=0;i<segments.length;i++)
		{
			if(!segments[i].equals("")){
				dirPath.push(segments[i]);
			}
		}

	}

	//根据文件类型设置图标
	private void setFileImg(File file)
	{
		// Stores the icon resource for file in imgMap. In "type_image_dir" mode every file gets
		// imgResIds[5]. Otherwise folders get entry 0, a file whose extension is in group i of
		// fileExtNames gets entry i + 1, and anything unmatched gets the last entry.
		if ("type_image_dir".equals(intentpathtype)){
			imgMap.put(file, Constants.imgResIds[5]);
		}else{
			if (file.isDirectory())
			{
				imgMap.put(file, Constants.imgResIds[0]);
			} else
			{
				// The loops do not break, so when an extension appears in two groups the later
				// group wins.
				for (int i = 0; i < Constants.fileExtNames.length; i++)
				{
					for (int j = 0; j < Constants.fileExtNames[i].length; j++)
					{
						if (CommonFileutil.getFileExtName(file)
								.equals(Constants.fileExtNames[i][j]))
						{
							imgMap.put(file, Constants.imgResIds[i + 1]);
						}
					}
				}
			}
			if (imgMap.get(file) == null)
				imgMap.put(file, Constants.imgResIds[Constants.imgResIds.length - 1]);
		}

	}

	/**
	 * Acts on markpath. "myimg" scans for image folders, "rom" shows the storage popup, and "/"
	 * lists the phone root. Any other path is listed on this thread, in "homefile" mode if it lies
	 * under external storage and in "file" mode otherwise. Without markpath, it relists after a
	 * hidden-file change and reloads apps in app mode. Finally it attaches an adapter if there is
	 * none.
	 */
	public void showRefresh(){
		if(markpath!=null&&!markpath.equals("")){							
			if(markpath.equals("myimg")){
				handler.sendEmptyMessage(900);
				markpath="";
				setcurrentpath(Environment.getExternalStorageDirectory().toString());
				showCurrentPath();
				currentadapter="homefile";
				actioncode=8;
				settitleimg();
			}
			else if(markpath.equals("rom")){
				handler.sendEmptyMessage(200);
				markpath="";
			}else if(markpath.equals(File.separator)){
				showcellphone();
				settitleimg();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				markpath="";
			}else{
				if(markpath.startsWith(Environment.getExternalStorageDirectory().getPath())){
					currentadapter="homefile";
					actioncode=8;
					settitleimg();
				}else if(markpath.startsWith(File.separator)){
					currentadapter="file";
					actioncode=16;
					settitleimg();
				}
	    		setcurrentpath(markpath);
	    		showCurrentPath();
	    		addFiles(getCurrentPath());   					//有可能是桌面、有可能是根目录、有可能是单个文件夹
	    		if(list.size()==0){                        		//如果读取文件错误不显示列表
					tv_empty.setText(R.string.emptyfile);
					gv_container.setEmptyView(tv_empty);
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
	    		markpath="";
		}
	}else{
			//用来设置当前文件列表是否更新
		if(this.showhidden!=sharedpreferences.getBoolean("hiddenfile", false)){
			this.showhidden=sharedpreferences.getBoolean("hiddenfile", false);
			addFiles(getCurrentPath());
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		if(adapter!=null){
			if(currentadapter.equals("app")){
				addApp();
				adapter.notifyDataSetChanged();
			}
		}
	}
		//设置文件列表
		  if ( list.size()==0) {
		   tv_empty.setText(R.string.emptyfile);
		   gv_container.setEmptyView(tv_empty);
		  } else if(adapter==null){
			   // First adapter for this path; tile style here uses three columns, not the four
			   // used by code 800.
			   if (preferenceUtil.getviewstyle().equals("list")) {
				    gv_container.setNumColumns(1);
				    gv_container.setPadding(0, 0, 0, 0);
				    adapter = new ListAdapter(this); 
			   } else {
				   gv_container.setNumColumns(3);
				   int padding=8;
				   gv_container.setPadding(padding,padding,padding,padding);
				   adapter = new GridAdapter(this);
			   }
			   gv_container.setAdapter(adapter);
		  }
	}
	    
	//判断文件名是否为图片
	private boolean isimg(String name){
		// True when the lowercased name ends with any extension in fileExtNames[4].
		boolean flag=false;
		for (int x = 0; x< Constants.fileExtNames[4].length; x++) {
			if (name.toLowerCase().endsWith(Constants.fileExtNames[4][x])) {
				flag= true;
			}
		}
		return flag;
	}
	/**
	 * Finds folders that hold images. A folder with at least one image is added and not searched
	 * further; a folder with none is searched one level deeper. Loose images count only when their
	 * parent is rootdir. DCIM with no images but a DCIM/Camera that has some adds DCIM/Camera.
	 */
	private List<File> findimgfunction(File[] files){
		List<File>imglist=new ArrayList<File>();
		for(int i=0;files!=null&&i<files.length;i++){
			if(files[i].isDirectory()){												//判断如果是文件夹的话，只显示包含图片的文件夹
				//进行文件过滤
				File[]images=files[i].listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return isimg(filename);
					}
				});
				// listFiles gives null for an unreadable folder, and the recursion treats null as
				// empty.
				if(images==null||images.length==0){  //如果目录中没有图片，则继续搜索下一级目录
					File[]downdir=files[i].listFiles();  //获取下一级目录
					imglist.addAll(findimgfunction(downdir));
				}else{
					//包含图片则将文件夹添加
					imglist.add(files[i]);
				}
			}else if(isimg(files[i].getName())){			
				if(files[i].getParent()!=null){
					if(files[i].getParent().equals(rootdir)){
						imglist.add(files[i]);
					}
				}
			}
		}
		return imglist;
	}
	
	/**
	 * Runs on the 900 worker. If nothing is found, or storage is not mounted, it ends with 1000
	 * and a toast; otherwise addfileaction fills list. Then it waits up to 100 ms on the given
	 * thread.
	 */
	private void getallimg(Thread thread){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			//每次都重新查找本地图片文件
			File f=Environment.getExternalStorageDirectory();
			File[] files =f.listFiles();
			List<File>imageFiles=findimgfunction(files);
			if(imageFiles!=null&&imageFiles.size()==0){
				handler.sendEmptyMessage(1000);
				Toast.makeText(FileListActivity.this, R.string.without_bookmarkimg,Toast.LENGTH_SHORT).show();
				return;
			}
			addfileaction(imageFiles);
			}else{
				Toast.makeText(FileListActivity.this, R.string.sd_unmounted, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1000);
			}
			try {
				thread.join(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}
	/**
	 * Turns a list of Files into type 0 rows, skipping hidden ones unless "hiddenfile" is on.
	 * Outside "file" mode, folders get their walked size, which takes longer for large trees.
	 */
	private void addfileaction(List<File> files) {
		synchronized (listlock) {
			list.clear();
		}
		for(File file:files){
			if(sharedpreferences.getBoolean("hiddenfile", false)||!file.isHidden()){
			FileBean fb = new FileBean();
			fb.setType(0);
			fb.setFile(file);
			if(currentadapter.equals("file")){
				fb.setSize(file.length());
			}else if (file.isDirectory()) {
				fb.setSize(foUtil.getFolderSize(file));
			} else {
				fb.setSize(file.length());
			}
			fb.setOperation(false);
			setFileImg(file);
			synchronized (listlock) {
				list.add(fb);
			}
		}
	  }
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}
	/**
	 * Closes every popup and dialog the activity may have open, and unregisters the receiver that
	 * onResume registered.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if(popwindow!=null&&popwindow.isShowing()){
			popwindow.dismiss();
		}
		if(menupop!=null&&menupop.isShowing()){
			menupop.dismiss();
		}
		if(bookmarkpop!=null&&bookmarkpop.isShowing()){
			bookmarkpop.dismiss();
		}
		if(loadingprogress!=null&&loadingprogress.isShowing()){
			loadingprogress.dismiss();
		}
		unregisterReceiver(receiver);
	}
    /**
     * Registers DelStateReceiver for both delete actions. The same receiver object is reused after
     * the first resume.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    	//实例化广播过滤器
    	//删除文件成功
    	IntentFilter filter=new IntentFilter(File_DEl_SUSSCESS);
    	//删除文件失败
    	filter.addAction(File_DEl_FAIL);
		if(receiver==null){
			receiver=new DelStateReceiver();
		}
		registerReceiver(receiver, filter);
    }
    /**
     * Clears the lists and drops references. currentadapter becomes null, and countfilefunction
     * checks for that before using it.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	Log.i("FileListActivity", "activity被销毁");
    	if(popup!=null&&popup.isShowing()){
    		popup.dismiss();
    		popup=null;
    	}
    	if(currentadapter!=null){
    		currentadapter=null;
    	}
    	if(list!=null){
    		list.clear();
    	}
    	if(fileoperationlist!=null){
    		fileoperationlist.clear();
    	}
    	if(adapter!=null){
    		adapter=null;
    	}
    	if(imgMap!=null){
    		imgMap=null;
    	}
    	if(pasteadapter!=null){
    		pasteadapter=null;
    	}
    	if(dirPath!=null){
    		dirPath.clear();
    	}
    	if(asyncImageLoader!=null){
    		asyncImageLoader=null;
    	}
    }
    //定位到列表中的指定位置
    private void resetPosition(int position) {
 	      // Scrolls so that position becomes the first visible row.
 	      gv_container.setSelection(position);
 	}

    /**
     * One click handler for every button and popup entry, switched on the view id. An id not
     * listed here posts 2 and lists the storage root.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // unshowpastecontent may stop early when space is short, but the paste bar still
                // closes and the pending type is reset.
                unshowpastecontent(1);
                currentOperationType = -1;
                showNormalView();
                break;
            case R.id.cancel:
                // 执行取消操作
                unshowpastecontent(0);
                currentOperationType = -1;
                showNormalView();
                break;
            // Copy marks the rows through operationseelect(1), which also posts 6. It then
            // switches to the normal title and shows the paste bar with the item count; mHandler
            // code 0 restores the scroll position.
            case R.id.bt_copy:
                // 复制
                EventUtil.FileList.file_copy(this);
                operationseelect(1);
                if (fileoperationlist.size() > 0){
                    multi_choic_title.setVisibility(View.GONE);
                    common_title.setVisibility(View.VISIBLE);
                    ll_operate.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);
                    ll_bt.setVisibility(View.GONE);
                    tv_oper_tip = (TextView) findViewById(R.id.tv_oper_tip);
                    operSize = fileoperationlist.size();
                    tv_oper_tip.setText(getString(R.string.currently_copying_items, operSize));
                    rl_cutOrPaste.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessage(0);
                break;
            // Delete goes through the confirmation in predelete before anything is removed.
            case R.id.bt_del:
                // 删除
                EventUtil.FileList.file_delete(this);
                operationseelect(2);
                mHandler.sendEmptyMessage(0);

                break;

            // Rename takes exactly one marked row; a second marked row stops it with a toast.
            case R.id.bt_rename:
                // 重命名
                EventUtil.FileList.file_rename(this);
                int count = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        count++;
                        if (count >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.file_rename_tips),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                operationseelect(5);
                if (fileoperationlist.size() > 0){
                    showNormalView();
                }
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.bt_cut:
                // 移动
                EventUtil.FileList.file_cut(this);
                Log.i("FileListActivity", "剪切");
                operationseelect(0);
                if (fileoperationlist.size() > 0){
                    multi_choic_title.setVisibility(View.GONE);
                    common_title.setVisibility(View.VISIBLE);
                    ll_operate.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);
                    ll_bt.setVisibility(View.GONE);
                    tv_oper_tip = (TextView) findViewById(R.id.tv_oper_tip);
                    operSize = fileoperationlist.size();
                    // Cut uses the same copying text as copy.
                    tv_oper_tip.setText(getString(R.string.currently_copying_items, operSize));
                    rl_cutOrPaste.setVisibility(View.VISIBLE);
                }
                mHandler.sendEmptyMessage(0);
                break;
            // Properties also take exactly one row.
            case R.id.bt_attrs:
                //属性
                EventUtil.FileList.file_attribute(this);
                count=0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        count++;
                        if (count >= 2) {
                            Toast.makeText(FileListActivity.this, getString(R.string.file_attr_tips), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                operationseelect(6);
                break;
            // Uninstall opens one system uninstall screen per marked app.
            case R.id.bt_uninstall:
                //卸载
                EventUtil.AppList.app_uninstall(this);
                operationseelect(7);
                break;
            //属性
            case R.id.bt_app_attrs:
                EventUtil.AppList.app_attribute(this);
                Log.i("FileListActivity", "R.id.bt_app_attrs");
                int appAttrcount = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        appAttrcount++;
                        if (appAttrcount >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.app_attr_tips), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }
                }
                operationseelect(8);
                break;
            //添加到桌面
            case R.id.bt_to_desktop:
                // Desktop shortcut for exactly one app; two or more marked apps give the 'fail'
                // toast.
                EventUtil.AppList.app_addtodesktop(this);
                Log.i("FileListActivity", "R.id.bt_app_attrs");
                int desktopcount = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        desktopcount++;
                        if (desktopcount >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.fail), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    }
                }
                operationseelect(9);
                break;
            //复制
            case R.id.bt_type_copy:
                // 复制
                EventUtil.FileList.file_copy(this);
                // Copy from the type bar. Message 6 from operationseelect lays out the bars.
                operationseelect(1);
                tv_oper_tip = (TextView) findViewById(R.id.tv_oper_tip);
                operSize = fileoperationlist.size();
                tv_oper_tip.setText(getString(R.string.currently_copying_items, operSize));
                mHandler.sendEmptyMessage(0);
                break;
            //删除
            case R.id.bt_type_del:
                // 删除
                EventUtil.FileList.file_delete(this);
                operationseelect(2);
                mHandler.sendEmptyMessage(0);
                break;
            //剪切
            case R.id.bt_type_cut:
                // 移动
                EventUtil.FileList.file_cut(this);
                Log.i("FileListActivity", "剪切");
                operationseelect(0);
                if (fileoperationlist.size() > 0){
                    multi_choic_title.setVisibility(View.GONE);
                    common_title.setVisibility(View.VISIBLE);
                    ll_operate.setVisibility(View.GONE);
                    refresh.setVisibility(View.GONE);
                    ll_bt.setVisibility(View.GONE);
                    tv_oper_tip = (TextView) findViewById(R.id.tv_oper_tip);
                    operSize = fileoperationlist.size();
                    tv_oper_tip.setText(getString(R.string.currently_copying_items, operSize));
                    rl_cutOrPaste.setVisibility(View.VISIBLE);
                    // The grid is anchored between the title bar and the paste
                    // bar so the bar does not cover it. showNormalView later replaces these rules
                    // with ABOVE ll_bt.
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ABOVE, R.id.rl_cutOrPaste);
                    params.addRule(RelativeLayout.BELOW, R.id.titlebar);
                    gv_container.setLayoutParams(params);
                }
                mHandler.sendEmptyMessage(0);
                break;
            // Toggles the 'more' popup. It is as wide as the button, placed at the bottom right
            // and raised by the bar's height so it sits above the bar. Its four entries are bound
            // to onClick each time it opens.
            case R.id.bt_type_more:
                // 更多
                View memuView = View.inflate(this, R.layout.more_menu_item, null);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    tv_send = (TextView) memuView.findViewById(R.id.tv_send);
                    tv_attr = (TextView) memuView.findViewById(R.id.tv_attr);
                    tv_share = (TextView) memuView.findViewById(R.id.tv_share);
                    tv_rename = (TextView) memuView.findViewById(R.id.tv_rename);
                    tv_send.setOnClickListener(this);
                    tv_attr.setOnClickListener(this);
                    tv_share.setOnClickListener(this);
                    tv_rename.setOnClickListener(this);
                    popup = new PopupWindow(memuView, bt_type_more.getWidth(),
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    Resources resource = getResources();
                    Drawable bgDrawable = resource
                            .getDrawable(R.drawable.more_menu_background);
                    popup.setBackgroundDrawable(bgDrawable);
                    popup.setOutsideTouchable(true);
                    int[] location = new int[2];
                    bt_type_more.getLocationOnScreen(location);
                    Log.e("....." + popup.getHeight(), "...." + location[1]);
                    popup.showAtLocation(bt_type_more, Gravity.BOTTOM | Gravity.RIGHT, 0,
                            ll_mulit_type_operate.getHeight());
                }
                break;
            // Send marks the rows with code 10 and hands them to ShareUtils.sendFile.
            case R.id.tv_send:// 发送
                EventUtil.FileList.file_send(this);
                Log.i("FileListActivity", "R.id.tv_send");
                operationseelect(10);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case R.id.tv_attr:
                EventUtil.FileList.file_attribute(this);
                Log.i("FileListActivity", "R.id.tv_attr");
                int typeattrCount = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        typeattrCount++;
                        if (typeattrCount >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.file_attr_tips),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                operationseelect(6);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            // 分享文件
            case R.id.tv_share:
                EventUtil.FileList.file_share(this);
                Log.i("FileListActivity", "R.id.tv_share");
                operationseelect(4);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case R.id.tv_rename:
                EventUtil.FileList.file_rename(this);
                Log.i("FileListActivity", "R.id.tv_rename");
                int renamecount = 0;
                for (BaseFile file : list) {
                    if (file.isOperation()) {
                        renamecount++;
                        if (renamecount >= 2) {
                            Toast.makeText(FileListActivity.this,
                                    getString(R.string.file_rename_tips),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                // After a rename, broadcasts ACTION_MEDIA_MOUNTED for the external storage root;
                // the empty catch ignores any failure to send it.
                operationseelect(5);
                if (fileoperationlist.size() > 0){
                    try {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://"
                                        + android.os.Environment.getExternalStorageDirectory()));
                        sendBroadcast(intent);
                    } catch (Exception e) {
                    }
                    showNormalView();
                }
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }else
                mHandler.sendEmptyMessage(0);
                break;
            // 'All' goes back to the phone root: it clears the search box and posts 700 with the
            // phone type.
            case R.id.iv_all:


                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 0;
                iv_res_type.setImageResource(R.drawable.all);
                popuWindow.dismiss();

                // 放入路径
                intentpathtype = getString(R.string.cellphonedir);
                et_search_content.setText("");

                handler.sendEmptyMessage(700);
                break;
            // Each category entry clears the position saved for that category, sets searchstyle
            // and intentpathtype, and runs 701 with the text in the search box, so an empty box
            // lists the whole category.
            case R.id.iv_img:
                if (positionMap != null) {
                    positionMap.put("type_image_dir", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 7;
                intentpathtype = "type_image_dir";
                iv_res_type.setImageResource(R.drawable.image_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String key = et_search_content.getText().toString().trim();
                Message searchmsg = new Message();
                Bundle data = new Bundle();
                data.putString("key", key);
                data.putInt("searchstyle", searchstyle);
                searchmsg.what = 701;
                searchmsg.setData(data);
                handler.sendMessage(searchmsg);
                initUI(getString(R.string.type_image_dir));
                break;
            case R.id.iv_vedio:
                if (positionMap != null) {
                    positionMap.put("type_vidio", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 4;
                intentpathtype = "type_vedio";
                iv_res_type.setImageResource(R.drawable.video_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String vediokey = et_search_content.getText().toString().trim();
                Message vediosearchmsg = new Message();
                Bundle vediodata = new Bundle();
                vediodata.putString("key", vediokey);
                vediodata.putInt("searchstyle", searchstyle);
                vediosearchmsg.what = 701;
                vediosearchmsg.setData(vediodata);
                handler.sendMessage(vediosearchmsg);
                initUI(getString(R.string.type_vedio));
                break;
            case R.id.iv_music:
                if (positionMap != null) {
                    positionMap.put("type_music", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 3;
                intentpathtype = "type_music";
                iv_res_type.setImageResource(R.drawable.music_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String musickey = et_search_content.getText().toString().trim();
                Message musicsearchmsg = new Message();
                Bundle musicdata = new Bundle();
                musicdata.putString("key", musickey);
                musicdata.putInt("searchstyle", searchstyle);
                musicsearchmsg.what = 701;
                musicsearchmsg.setData(musicdata);
                handler.sendMessage(musicsearchmsg);
                initUI(getString(R.string.type_music));
                break;
            case R.id.iv_app:
                if (positionMap != null) {
                    positionMap.put("type_apps", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 1;
                intentpathtype = "type_apps";
                iv_res_type.setImageResource(R.drawable.app_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String appkey = et_search_content.getText().toString().trim();
                Message appsearchmsg = new Message();
                Bundle appdata = new Bundle();
                appdata.putString("key", appkey);
                appdata.putInt("searchstyle", searchstyle);
                appsearchmsg.what = 701;
                appsearchmsg.setData(appdata);
                handler.sendMessage(appsearchmsg);
                initUI(getString(R.string.type_apps));
                break;
            case R.id.iv_books:
                if (positionMap != null) {
                    positionMap.put("type_books", 0);
                }
                showstyle.setVisibility(View.VISIBLE);
                searchstyle = 5;
                intentpathtype = "type_books";
                iv_res_type.setImageResource(R.drawable.books_res_type);
                popuWindow.dismiss();
                // 传送搜做选项
                String bookskey = et_search_content.getText().toString().trim();
                Message bookssearchmsg = new Message();
                Bundle booksdata = new Bundle();
                booksdata.putString("key", bookskey);
                booksdata.putInt("searchstyle", searchstyle);
                bookssearchmsg.what = 701;
                bookssearchmsg.setData(booksdata);
                handler.sendMessage(bookssearchmsg);
                initUI(getString(R.string.type_books));
                break;
            case R.id.menu_home:
                Intent intent = new Intent(FileListActivity.this, VersionProMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.menu_device:

                iv_res_type.setImageResource(R.drawable.all);
                intentpathtype = getString(R.string.cellphonedir);
                handler.sendEmptyMessage(700);
                break;
            case R.id.menu_sdcard0:
                iv_res_type.setImageResource(R.drawable.all);
                intentpathtype = getString(R.string.sdcarddir);
                handler.sendEmptyMessage(700);
                break;

            case R.id.showstyle:
                // 快速切换
                handler.sendEmptyMessage(8);
                break;
            case R.id.label_back:
                // 返回上级目录
                handler.sendEmptyMessage(300);
                break;
            // When the view is the phone root or storage (bit 16 or 8), the cell label shows
            // storage; otherwise it shows the phone root.
            case R.id.label_cell:
                if (((actioncode & 16) != 0 || (actioncode & 8) != 0)) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.label_home:
                if (((actioncode & 16) != 0) || ((actioncode & 8) != 0)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                break;
            case R.id.label_bookmark:
                handler.sendEmptyMessage(3);
                break;
            case R.id.label_app:
                handler.sendEmptyMessage(4);
                break;
            case R.id.sort:
                sortclick();
                break;
            case R.id.operation:
                handler.sendEmptyMessage(7);
                break;
            case R.id.rightselectflag:
                handler.sendEmptyMessage(109);
                break;
            // Flips the target state; code 9 applies it.
            case R.id.selectflag:
                EventUtil.FileList.file_allselect(this);
                if (isAllSelected) {
                    isAllSelected = false;
                } else {
                    isAllSelected = true;
                }
                handler.sendEmptyMessage(9);
                break;
            case R.id.new_file:
                Log.i("FileListActivity", "新建文件");
                makedf();
                break;
            // Reloads the view for its type, then mHandler restores the saved position.
            case R.id.refresh:
                Log.i("FileListActivity", "refresh");
                refreshFileByResType();
                mHandler.sendEmptyMessage(0);
                break;

            default:
                handler.sendEmptyMessage(2);
                break;
        }
    }

    /**
     * Normal button background, used while a selection exists.
     */
    private void setBtBackground() {
        bt_type_copy.setBackgroundResource(R.drawable.main_bt_selector);
        bt_type_del.setBackgroundResource(R.drawable.main_bt_selector);
        bt_type_cut.setBackgroundResource(R.drawable.main_bt_selector);
        bt_type_more.setBackgroundResource(R.drawable.main_bt_selector);
    }

    /**
     * Grey button background, shown while nothing is marked.
     */
    private void setBtBackgroundGray() {
        bt_type_copy.setBackgroundResource(android.R.color.darker_gray);
        bt_type_del.setBackgroundResource(android.R.color.darker_gray);
        bt_type_cut.setBackgroundResource(android.R.color.darker_gray);
        bt_type_more.setBackgroundResource(android.R.color.darker_gray);
    }

    /**
     * Chooses the reload for the view: an open image folder uses 777, a category uses 700 without
     * an object, and a folder uses 700 with object 3, which lists the current path.
     */
    private void refreshFileByResType() {
        if ("type_image".equals(intentpathtype)) {
            handler.sendEmptyMessage(777);
        } else if ("type_vedio".equals(intentpathtype) || "type_music".equals(intentpathtype) || "type_books".equals(intentpathtype) || "type_apps".equals(intentpathtype) || "type_image_dir".equals(intentpathtype)) {

            sendMessageNoFlag();
        } else {
            Message msg = new Message();
            msg.what = 700;
            msg.obj = 3;
            handler.sendMessage(msg);

        }
    }

    /**
     * 700 without an object reloads the view named by intentpathtype.
     */
    public void sendMessageNoFlag() {
        Message msg = new Message();
        msg.what = 700;
        handler.sendMessage(msg);
    }

    /**
     * Hides the paste and operation bars and anchors the grid above ll_bt. new_file stays hidden
     * in the category views.
     */
    private void showNormalView() {
        rl_cutOrPaste.setVisibility(View.GONE);
        ll_operate.setVisibility(View.GONE);
        if (!"type_image_dir".equals(intentpathtype) && !"type_music".equals(intentpathtype) && !"type_vedio".equals(intentpathtype) &&
                !"type_books".equals(intentpathtype) && !"type_apps".equals(intentpathtype)){
            new_file.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.VISIBLE);
        }else{
            new_file.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
        ll_bt.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        lparams.addRule(RelativeLayout.ABOVE, R.id.ll_bt);
        gv_container.setLayoutParams(lparams);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getMenuInflater().inflate(R.menu.more_menu, menu);
    }

    private void showMakeFileDialog() {
        Dialog dialog = new Dialog(this);
        View dialogView = View.inflate(this, R.layout.new_file_or_dir, null);
        TextView tv_newFile = (TextView) dialogView.findViewById(R.id.tv_newFile);
        TextView tv_newDir = (TextView) dialogView.findViewById(R.id.tv_newDir);
        dialog.setContentView(dialogView);
        tv_newFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 让各点开不同类型的文件 打开方式不一样
     *
     * @param file
     * @param type
     */
    public void onFileItemClick(File file, String type, int position) {
        // Opens file in the system viewer for type, in a new task. A missing viewer throws
        // ActivityNotFoundException; the callers catch it and show common_error.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
    }

    /**
     * 对文件夹点击的时候处理
     *
     * @param path
     */
    public void onFolderItemClick(String path, int position) {
        // Runs after a folder is listed. It shows the empty view when needed and switches to
        // "homefile" mode when the folder is the storage root.
        if (list.size() == 0) {
            tv_empty.setText(R.string.emptyfile);
            gv_container.setEmptyView(tv_empty);
        }
        if (path.equals(Environment.getExternalStorageDirectory().getPath())) {
            currentadapter = "homefile";
            actioncode = 8;
            settitleimg();
        }
        busy = false;
    }

    /**
     * @param file
     */
    public void onFileItemLongClick(File file) {
    }

    private void showNewFileDialog(int type) {
    }

	/**
	 * show the menu popup (tag 0) or dismiss it (tag 1).
	 * 
	 * @param tag 0 to show, 1 to dismiss
	 */
	private void showmenu(int tag) {
		// Tag 0 builds and shows the bottom menu grid; tag 1 closes it. Items are identified by
		// the string resource id in menuadapter.names, and each item closes the menu after
		// running. The dismiss listener posts 201 to close the storage popup.
		if (tag == 0) {
			View menuview = LayoutInflater.from(this).inflate(R.layout.menu,
					null);
			GridView menugrid = (GridView) menuview.findViewById(R.id.menugrid);
			menupop = new PopupWindow(this);
			menupop.setWidth(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.menubg).getWidth());
			menupop.setHeight(BitmapFactory.decodeResource(this.getResources(),
					R.drawable.menubg).getHeight());
			final MenuAdapter menuadapter = new MenuAdapter(
					FileListActivity.this, currentadapter);
			menugrid.setAdapter(menuadapter);
			menugrid.setNumColumns(3);
			menugrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    switch (menuadapter.names[position]) {
                        case R.string.feedback:
                            feedback();
                            break;
                        case R.string.set:
                            startActivity(new Intent(FileListActivity.this,
                                    SettingActivity.class));
                            break;
                        case R.string.more:
                            more();
                            break;
                        case R.string.search:
                            // Search is refused in "file" mode.
                            if (currentadapter.equals("file")) {
                                Toast.makeText(FileListActivity.this,
                                        R.string.root_unsearch, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                search();
                            }
                            break;
                        case R.string.useage:
                            startActivity(new Intent(FileListActivity.this,
                                    UsageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            break;
                        case R.string.multiplechoice:
                            if (multichoice == 1) {
                        /*
                         * already in multiple choice mode: keep the menu open and return.
                         */
                                return;
                            }
                            handler.sendEmptyMessage(5);
                            break;
                        case R.string.newfile:
                            makedf();
                            break;
                        default:
                            break;
                    }
                    showmenu(1);
                }
            });
			menupop.setContentView(menuview);
			menupop.setBackgroundDrawable(new ColorDrawable(
					0x0B000000));
			menupop.setAnimationStyle(R.style.popwindowanimation);

			menupop.setFocusable(true);
			menupop.setOutsideTouchable(true);
			menupop.showAtLocation(relativelayout, Gravity.BOTTOM, 0, 10);
			menuview.setFocusableInTouchMode(true);
			menuview.setOnKeyListener(new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU) {// 点击menu键时
						if (menupop != null && menupop.isShowing()) {
							showmenu(1);
							return true;
						}
					}
					return false;
				}
			});
			menupop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				public void onDismiss() {
					handler.sendEmptyMessage(201);
				}
			});
		} else if (tag == 1) {
			if (menupop != null && menupop.isShowing()) {
				menupop.dismiss();
			}
		}
	}

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return false;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Also closes the storage popup.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        handler.sendEmptyMessage(201);
        super.onOptionsMenuClosed(menu);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.more:
			more();
			break;
		case R.id.search:
			if (currentadapter.equals("file")) {
				Toast.makeText(FileListActivity.this, R.string.root_unsearch,
						Toast.LENGTH_SHORT).show();
			} else {
				search();
			}
			break;
		case R.id.newfile:
			makedf();
			break;
		case R.id.multiplechoice:

			handler.sendEmptyMessage(5);
			break;
		case R.id.set:
			startActivity(new Intent(FileListActivity.this,
					SettingActivity.class));
			break;
		case R.id.feedback:
			feedback();
			break;
		case R.id.useage:
			startActivity(new Intent(FileListActivity.this,
					UsageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Asks whether to make a folder (0) or a file (1) and hands the choice to makedfdialog.
     */
    private void makedf() {
		View view = View.inflate(this, R.layout.new_file_dialog, null);

		TextView tv_new_dir = (TextView) view.findViewById(R.id.tv_new_dir);
		TextView tv_new_file = (TextView) view.findViewById(R.id.tv_new_file);
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        dialog.setContentView(view);

		tv_new_dir.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
               dialog.dismiss();
                makedfdialog(0);
            }
		});

		tv_new_file.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
               dialog.dismiss();
                makedfdialog(1);
            }
		});
		dialog.show();
	}

    /**
     * type is 0 for a new folder, 1 for a new file. In "homefile" mode nothing is offered unless
     * external storage is mounted.
     */
    private void makedfdialog(final int type) {
		if (currentadapter.equals("homefile")) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, R.string.sd_unmounted, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		final View view = View.inflate(this, R.layout.dialog_file, null);
		final EditText edittext = (EditText) view.findViewById(R.id.content);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		Button bt_open = (Button) view.findViewById(R.id.bt_open);
		final Dialog filedialog = new Dialog(this, R.style.AttrDialog);
		filedialog.setContentView(view);
		if (type == 0) {
			tv_title.setText(R.string.makedir);
		} else {
			tv_title.setText(R.string.makefile);
		}

		bt_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				filedialog.dismiss();
			}
		});
		// Checks, in order: the name must not be empty; on API 19 and later an external card is
		// refused; only the "internalSdcard" or "sdcarddir" views may create; no listed entry may
		// have the same name. The trimmed name is cut to 70 characters, created in the current
		// folder, and the folder is relisted.
		bt_open.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				filedialog.dismiss();
				if (edittext.getText() == null
						|| edittext.getText().toString().equals("")) {
					Toast.makeText(FileListActivity.this,
							R.string.create_emptyname_error, Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (Build.VERSION.SDK_INT >= 19
						&& intentpathtype.equals(getString(R.string.externalSdcard))) {
					Toast.makeText(FileListActivity.this, R.string.fail,
							Toast.LENGTH_LONG).show();
				} else if (!intentpathtype
						.equals(getString(R.string.internalSdcard))
						&& !intentpathtype.equals(getString(R.string.sdcarddir))) {
					Toast.makeText(FileListActivity.this, R.string.fail,
							Toast.LENGTH_LONG).show();
				} else {
					for (BaseFile f : list) {
						if (((FileBean) f).getFile().getName()
								.equals(edittext.getText().toString())) {
							Toast.makeText(FileListActivity.this,
									R.string.create_samename_error,
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					String name = edittext.getText().toString().trim();
					// An 80-character name keeps its first 70 characters.
					if (name.length() > 70) {
						name = name.substring(0, 70);
					}
					try {
                        File created = foUtil.makeDirOrFile(type, name,
                                getCurrentPath());
						if (created != null) {
							FileBean createdBean = new FileBean();
							createdBean.setFile(created);
							createdBean.setName(created.getName());
							createdBean.setPath(created.getPath());
							createdBean.setAddedTime(created.lastModified());
							setFileImg(created);
						}
					} catch (Exception e) {
						// type picks the message: 0 means a folder, anything else a file.
						if (type == 0) {
							Toast.makeText(FileListActivity.this,
									R.string.create_folder_error,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FileListActivity.this,
									R.string.create_file_error,
									Toast.LENGTH_SHORT).show();
						}
						e.printStackTrace();
					}
                    // Relists on the main thread and redraws the adapter.
                    addFiles(getCurrentPath());
                    adapter.notifyDataSetChanged();
				}
			}
		});
		filedialog.show();
	}

	/**
	 * radiobutton 0 sends the current path, and 1 sends the storage root when it is mounted
	 * (otherwise a toast). The path and key travel in the data of a 700 message.
	 */
	private void searchfile(String key) {
		if (radiobutton == 0) {
			Message message = new Message();
			message.what = 700;
			Bundle bundle = new Bundle();
			bundle.putString("key", key);
            bundle.putString("path", getCurrentPath());
			message.setData(bundle);
			handler.sendMessage(message);
        } else if (radiobutton == 1) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Message message = new Message();
				message.what = 700;
				Bundle bundle = new Bundle();
				bundle.putString("key", key);
				bundle.putString("path", Environment
						.getExternalStorageDirectory().getPath());
				message.setData(bundle);
				handler.sendMessage(message);
			} else {
				Toast.makeText(FileListActivity.this, R.string.sd_unmounted,
						Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs a recursive search under path. The matches become rows through addfileaction; with
     * none, the empty view and a toast appear. It then waits up to unLockTime ms on thread.
     */
    private void mergedataandrefresh(String path, String key, Thread thread, long unLockTime) {
        List<File> mergelist = dosearch(path, key);
		if (mergelist == null || mergelist.size() == 0) {
			mHandler.sendEmptyMessage(2);
			handler.sendEmptyMessage(800);
		} else {
			addfileaction(mergelist);
		}
        try {
            thread.join(unLockTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Name filter chosen by searchstyle: 0 accepts any name containing key; 1 names ending in an
	 * extension from group 4; 2 names ending in group 7 or group 0 at the same index; 3 ".apk"
	 * names; 4 names ending in group 9. The key test is case-sensitive.
	 */
	private boolean match(String name, String key) {
		boolean flag = false;
		if (searchstyle == 0) {
			if (name.contains(key))
				flag = true;
		} else if (searchstyle == 1) {
			for (int x = 0; x < Constants.fileExtNames[4].length; x++) {
				if (name.toLowerCase().endsWith(Constants.fileExtNames[4][x])) {
					if (name.contains(key))
						flag = true;
				}
			}
        } else if (searchstyle == 2) {
            for (int x = 0; x < Constants.fileExtNames[7].length; x++) {
                if (name.endsWith(Constants.fileExtNames[7][x])
                        || name.endsWith(Constants.fileExtNames[0][x])) {
                    if (name.contains(key))
                        flag = true;
                }
            }
        } else if (searchstyle == 3) {
			if (name.endsWith(".apk")) {
				if (name.contains(key))
					flag = true;
			}
		} else if (searchstyle == 4) {
			for (int x = 0; x < Constants.fileExtNames[9].length; x++) {
				if (name.endsWith(Constants.fileExtNames[9][x])) {
					if (name.contains(key))
						flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Depth-first search. A matching folder is added before its contents, and every folder is
     * searched whether or not its own name matches. Returns null when path is not an existing
     * folder; recursive calls pass folders only.
     */
    private List<File> dosearch(String path, String key) {
		List<File> found = new ArrayList<>();
		File f = new File(path);
		if (!f.isDirectory() || !f.exists()){
			found = null;
		}else{
			File files[] = f.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					if (match(files[i].getName(), key)) {
						found.add(files[i]);
					}
					found.addAll(dosearch(files[i].getPath(), key));

                } else if (match(files[i].getName(), key)) {
					found.add(files[i]);
				}
			}
		}
		return found;
	}

	/**
	 * Filters the current rows by case-sensitive name. With no match, list stays as it was and a
	 * toast is shown.
	 */
	private void searchapp(String key) {
        List<BaseFile> listapp = new ArrayList<>();
        for (BaseFile f : list) {
            if (f.getName().contains(key)) {
                listapp.add(f);
            }
        }
        if (listapp.size() == 0) {
            Toast.makeText(this, R.string.app_unsearch, Toast.LENGTH_SHORT).show();
        } else {
            list = listapp;
			handler.sendEmptyMessage(11);
		}
	}

	/**
	 * Search dialog. Folder modes get scope radio buttons and a type spinner, app mode gets a
	 * plain key field, and other modes get only a title and a cancel button.
	 */
	private void search() {
		LayoutInflater layoutinflate = LayoutInflater.from(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.searchtitle); 
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        if (currentadapter.equals("homefile")
                || currentadapter.equals("file")) {
			radiobutton = 0;// 单选框默认选值为0，为当前目录
			searchstyle = 0;// 下拉列表默认选值为0，为全部文件
			View view = layoutinflate.inflate(R.layout.search_layout, null);
			final EditText text = (EditText) view.findViewById(R.id.searchkey);
			RadioGroup group = (RadioGroup) view.findViewById(R.id.group);

			Spinner spinner = (Spinner) view.findViewById(R.id.searchstyle);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.searchstyle,
							R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group,
                                             int checkedId) {
                    radionbutton(checkedId);
                }

                private void radionbutton(int checkedId) {
                    switch (checkedId) {
                        case R.id.sd:
                            radiobutton = 1;
                            break;
                        case R.id.currentpath:
                            radiobutton = 0;
                            break;
                        default:
                            break;
                    }
                }
            });

			// setOnItemSelectedItemListener
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The spinner position becomes searchstyle, which match reads.
					searchstyle = position;
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			builder.setView(view);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (text.getText() == null
                            || text.getText().toString()
                            .equals("")) {
                        Toast.makeText(FileListActivity.this,
                                R.string.without_search_key,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        searchfile(text.getText().toString());
                    }
                }
			});
        } else if (currentadapter.equals("app")) {
			View view = layoutinflate.inflate(R.layout.searchapp_layout, null);
			final EditText text = (EditText) view.findViewById(R.id.searchappkey);
			builder.setView(view);

			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (text.getText() == null
									|| text.getText().toString().equals("")) {
								Toast.makeText(FileListActivity.this,
										R.string.without_search_key,
										Toast.LENGTH_SHORT).show();
							} else {
								searchapp(text.getText().toString());
                            }
                        }
                    });
        }
		builder.create().show();
	}

	/**
	 * Opens a market search in a new task; any failure, such as no market app being installed, is
	 * logged.
	 */
	private void more() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:\"Example Publisher\""));
			/*
			 * 设置这个属性，可以打开一个新的面板加载Market,如果没有设置的话，则是进程内部的一个面板切换效果
			 */
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Confirms before composing feedback; the close button does nothing else.
	 */
	private void feedback() {
        new AlertDialog.Builder(this)
                .setTitle(getText(R.string.feedback))
                .setMessage(getText(R.string.feedback_info))
                .setPositiveButton(getText(R.string.feedback_send),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                feedbackSend();
                            }
                        })
                .setNegativeButton(getText(R.string.feedback_close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
	}

	/**
	 * The mail body is the model, SDK level and release joined by underscores, followed by the
	 * declaration text.
	 */
	private void feedbackSend() {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("mailto:support@mail.example");
		intent.setData(uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, "File Manager feedback");
		StringBuffer bodyBuffer = new StringBuffer();
		bodyBuffer.append(Build.MODEL).append("_");
		bodyBuffer.append(Build.VERSION.SDK).append("_");
		bodyBuffer.append(Build.VERSION.RELEASE);
		bodyBuffer.append("\n");
		bodyBuffer.append(getText(R.string.feedback_declaration));
		intent.putExtra(Intent.EXTRA_TEXT, bodyBuffer.toString());
		// The catch covers devices with no app for mailto links.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.fail, Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Toggles list and tile, and is ignored while scrolling. Only the preference and the icon
     * change here; the handler's rebuild after code 8 creates the new adapter.
     */
    private void styleclick() {
        if (busy)
            return;
        if (preferenceUtil.getviewstyle().equals("tile")) {
            preferenceUtil.setviewstyle("list");
            showstyle.setImageResource(R.drawable.showstyle_grid_selector);
        } else {
            preferenceUtil.setviewstyle("tile");
            showstyle.setImageResource(R.drawable.showstyle_list_selector);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Back key. It posts 800 first, then closes the 'more' popup, or leaves multi-select, or moves
     * up in the file views, or returns from an image folder to the folder grid, or finishes. It
     * returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(800);
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            } else if (multichoice == 1) {
                unshowmultichoice(0);
                gv_container.setSelection(mPosition);
                selectCount = 0;
            } else {
                if (getString(R.string.cellphonedir).equals(intentpathtype)
                        || getString(R.string.sdcarddir).equals(
                        intentpathtype)
                        || getString(R.string.internalSdcard).equals(
                        intentpathtype)
                        || getString(R.string.externalSdcard).equals(
                        intentpathtype)) {
                    handler.sendEmptyMessage(300);
                } else if ("type_image".equals(intentpathtype)) {
                    // Inside an image folder the path bar is visible, so back returns to the
                    // folder grid. On the grid itself the type bar is shown, so back finishes.
                    if (hsv_path.getVisibility() == View.VISIBLE) {
                        searchstyle = 7;
                        intentpathtype = "type_image_dir";
                        showImageFile();
                        initUI(getString(R.string.type_image_dir));
                    } else if (fl_tv_type.getVisibility() == View.VISIBLE) {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
        return false;
    }

	/**
	 * Draws the play icon centred on bitmap and returns the same bitmap, changed in place.
	 */
	private Bitmap drawPlayIcon(Bitmap bitmap) {
		BitmapFactory.Options opt;
		opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(FileListActivity.this.getResources(), R.drawable.play, opt);
		int iconWidth = opt.outWidth, iconHeight = opt.outHeight;

		opt.inJustDecodeBounds = false;
		int minSide = iconWidth < iconHeight ? iconWidth : iconHeight;
		// Decodes the play icon at about a tenth of its size: a 200 x 150 icon gives 150 / 10 =
		// 15, which the decoder rounds down to the power of two 8.
		opt.inSampleSize = minSide / 10 > 0 ? minSide / 10 : 1;
		Bitmap itemplay = BitmapFactory.decodeResource(FileListActivity.this
				.getResources(), R.drawable.play, opt);

		// Canvas needs a mutable bitmap. The icon is centred at half the bitmap width minus half
		// the icon width, and likewise for height.
		Canvas c = new Canvas(bitmap);
		Paint paint = new Paint();
		c.drawBitmap(itemplay, bitmap.getWidth() / 2 - itemplay.getWidth() / 2, bitmap
				.getHeight()
				/ 2 - itemplay.getHeight() / 2, paint);
		return bitmap;
	}

    /**
     * Confirms a delete. The title is the first name, plus '...(n)' when there are several items.
     * The size adds walked folder sizes and getSize of files, and the count comes from
     * foUtil.gettotal. type 0 deletes the row at position; type 1 deletes the whole selection.
     */
    private void predelete(final int position, final int type) {
        String title;
        if (fileoperationlist.size() > 1) {
            // Three items starting with a.txt give the title 'a.txt...(3)?'.
            title = ((FileBean) fileoperationlist.get(0)).getFile().getName() + "..." + "(" + fileoperationlist.size() + ")?";
        } else {
            title = " " + ((FileBean) fileoperationlist.get(0)).getFile().getName() + "?";
        }
        View view = View.inflate(this, R.layout.del_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        dialog.setContentView(view);
        TextView tv_del_check = (TextView) view.findViewById(R.id.tv_del_check);
        TextView tv_file_info = (TextView) view.findViewById(R.id.tv_file_info);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_open = (Button) view.findViewById(R.id.bt_open);
        tv_del_check.setText(getString(R.string.delete) + title);
        long size = 0;
        for (BaseFile bf : fileoperationlist) {
            FileBean fb = (FileBean) bf;
            if (fb.getFile().isDirectory()) {
                size += foUtil.getFolderSize(fb.getFile());
            } else {
                size += fb.getSize();
            }
        }
        String tips = getString(R.string.file_count, Long.valueOf(foUtil.gettotal(fileoperationlist)));
        tips += "," + getString(R.string.file_size);
        tips += Formatter.formatFileSize(this, size);

        tv_file_info.setText(tips);
        bt_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 0) {
                    FileListActivity.this.delete(position);
                } else if (type == 1) {
                    batchdelete();
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single delete through DelService. When Constants.check(2, row) is true, the row is refused
     * with operation_error. Otherwise the row is tagged 2, registered with Constants.add and sent
     * with the current path in a PasteBean.
     */
    private void delete(int position) {
        if (Constants.check(2, list.get(position))) {
            Toast.makeText(this, R.string.operation_error, Toast.LENGTH_SHORT).show();
        } else {
            List<BaseFile> deleteList = new ArrayList<BaseFile>();
            list.get(position).setOperationtype(2);
            deleteList.add(list.get(position));
            DelService ds = new DelService();
            ds.setCallback(this);
            Intent intent = new Intent();
            intent.setClass(this, ds.getClass());
            PasteBean p = new PasteBean();
            p.setList(deleteList);
            Constants.add(deleteList);
            p.setPath(getCurrentPath());
            intent.putExtra("bean", p);
            startService(intent);
            deleteList.clear();

        }
    }

    /**
     * Sends the whole selection to DelService, then clears fileoperationlist; delFileList keeps
     * the copy that the results need.
     */
    private void batchdelete() {
        DelService ds = new DelService();
        ds.setCallback(this);
        Intent intent = new Intent();
        intent.setClass(this, ds.getClass());
        PasteBean p = new PasteBean();
        p.setList(fileoperationlist);
        Constants.add(fileoperationlist);
        p.setPath(getCurrentPath());
        intent.putExtra("bean", p);
        startService(intent);
        fileoperationlist.clear();
    }

    /**
     * Sums getSize of each selected file and the walked size of each selected folder. An empty
     * selection gives 0.
     */
    private long getpastesize() {
        long pastesize = 0;
        if (fileoperationlist.size() == 0) {
            return pastesize;
        } else {
            for (BaseFile fg : fileoperationlist) {
                pastesize = pastesize + (((FileBean) fg).getFile().isDirectory()
                        ? foUtil.getFolderSize(((FileBean) fg).getFile()) : ((FileBean) fg).getSize());
            }
        }
        return pastesize;
    }

    /**
     * True when a row in the current folder has the same file name.
     */
    private boolean checkname(BaseFile checkedFile) {
        boolean found = false;
        for (BaseFile f : list) {
            if (((FileBean) f).getFile().getName().equals(((FileBean) checkedFile).getFile().getName())) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Checks the pending items against the current folder. Any clash opens samenamedialog and
     * returns true, so the caller does not start a paste itself.
     */
    private boolean checksamename() {
        boolean flag = false;
        if (fileoperationlist != null && fileoperationlist.size() == 1) {
            if (checkname(fileoperationlist.get(0))) {
                samenamedialog(fileoperationlist);
                flag = true;
            }
        } else if (fileoperationlist != null && fileoperationlist.size() > 1) {
            List<BaseFile> sameNameList = new ArrayList<BaseFile>();
            for (BaseFile f : fileoperationlist) {
                if (checkname(f)) {
                    sameNameList.add(f);
                }
            }
            if(sameNameList.size() != 0){
                flag = true;
                samenamedialog(sameNameList);
            }
        }
        return flag;
    }

    /**
     * OK pastes everything, clashing names included. Cancel pastes only the items without a clash.
     */
    private void samenamedialog(final List<BaseFile> sameNameList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.sametitle);
        builder.setMessage(R.string.samemessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (fileoperationlist != null && fileoperationlist.size() != 0) {
                    PasteService ps = new PasteService();
                    ps.setCallback(FileListActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(FileListActivity.this, ps.getClass());
                    PasteBean p = new PasteBean();
                    p.setList(fileoperationlist);
                    Constants.add(fileoperationlist);
                    p.setPath(getCurrentPath());
                    intent.putExtra("bean", p);
                    startService(intent);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Drops the clashing items for good before pasting the rest. With a single
                // selected item, sameNameList is fileoperationlist itself, so removeAll empties it and no
                // paste is started.
                fileoperationlist.removeAll(sameNameList);
                if(fileoperationlist.size() != 0){
                    PasteService ps = new PasteService();
                    ps.setCallback(FileListActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(FileListActivity.this, ps.getClass());
                    PasteBean p = new PasteBean();
                    p.setList(fileoperationlist);
                    Constants.add(fileoperationlist);
                    p.setPath(getCurrentPath());
                    intent.putExtra("bean", p);
                    startService(intent);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Makes the row the only pending copy; it is refused when Constants.check(1, row) is true.
     */
    private void copy(int position) {
        if (Constants.check(1, list.get(position))) {
            Toast.makeText(this, R.string.operation_error, Toast.LENGTH_SHORT).show();
        } else {

            fileoperationlist.clear();
            BaseFile f = list.get(position);
            f.setOperationtype(1);
            fileoperationlist.add(f);
        }
    }

    /**
     * Same as copy, but the row is tagged 0 for cut and the rows are redrawn.
     */
    private void cut(int position) {
        if (Constants.check(0, list.get(position))) {
            Toast.makeText(this, R.string.operation_error, Toast.LENGTH_SHORT).show();
        } else {
            fileoperationlist.clear();
            BaseFile f = list.get(position);
            f.setOperationtype(0);
            fileoperationlist.add(f);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the clipboard drawer with the pending items. Its adapter is created on first use and
     * redrawn after that. While the drawer is open, long presses on its content are consumed.
     */
    private void showpastecontent() {
        drawer.close();
        final ImageView handle=(ImageView)drawer.findViewById(R.id.handle);
        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                drawer.getContent().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
                handle.setImageResource(R.drawable.handle);
            }
        });
        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                drawer.setFocusable(true);
                drawer.setLongClickable(false);
                drawer.getContent().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                handle.setImageResource(R.drawable.handle);
            }
        });
        if (drawer.getVisibility() != View.VISIBLE) {
            if (pasteadapter == null) {
                pasteadapter = new CutORPasteAdapter(this);
                pastecontent.setAdapter(pasteadapter);
            }
            drawer.setVisibility(View.VISIBLE);
        } else {
            if (pasteadapter != null) {
                pasteadapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * action == 0 cancels: the selection is dropped. action == 1 pastes into the current path. Any other
     * value skips both and only clears the marks below.
     */
    private void unshowpastecontent(int action) {

        if (action == 0) {
            fileoperationlist.clear();
            pasteadapter = null;
        } else if (action == 1) {
            // Space check before a paste. Storage and the internal card compare with getsdcard(1),
            // the phone root with getrom(1), and the external card through hasEnoughSpace; any
            // other view refuses.
            if (currentadapter.equals("homefile")) {
                long pasteSize = getpastesize();
                long freeSize = foUtil.getsdcard(1);
                if (pasteSize > freeSize) {
                    Toast.makeText(this, R.string.without_size, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (currentadapter.equals("file")) {
                long pasteSize = getpastesize();
                long freeSize = foUtil.getrom(1);
                if (pasteSize > freeSize) {
                    Toast.makeText(this, R.string.without_size, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (currentadapter.equals("internalSdcardFile")) {
                long pasteSize = getpastesize();
                long freeSize = foUtil.getsdcard(1);
                if (pasteSize > freeSize) {
                    Toast.makeText(this, R.string.without_size, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (currentadapter.equals("externalSdcardFile")) {
                if (!hasEnoughSpace(getCurrentPath())) {
                    return;
                }
            } else {
                Toast.makeText(this, R.string.adapter_operation_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // With no clash, the paste starts straight away with the current folder as target.
            if(!checksamename()) {
                if(fileoperationlist != null && fileoperationlist.size() != 0){
                    PasteService ps = new PasteService();
                    ps.setCallback(FileListActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(FileListActivity.this, ps.getClass());
                    PasteBean p = new PasteBean();
                    p.setList(fileoperationlist);
                    Constants.add(fileoperationlist);
                    p.setPath(getCurrentPath());
                    intent.putExtra("bean", p);
                    startService(intent);
                }
            }
            pasteadapter = null;
        }
        // Unless an early return above was taken, the row marks and the select-all state are
        // cleared here.
        for (BaseFile f : list) {
            if (f.isOperation()) {
                f.setOperation(false);
            }
        }
        isAllSelected = false;
        selectall.setImageResource(R.drawable.all_unselect);
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks the first card when the path contains its path text, otherwise the second. The free
     * size is in MB, so 150 MB becomes 150 * 1024 * 1024 = 157,286,400 bytes before comparing with
     * the paste size. False, after the toast, when the paste does not fit.
     */
    private boolean hasEnoughSpace(String path) {
        long freeSize;
        long pasteSize = getpastesize();
        if(path.contains(sdcards.get(0).getPath())) {
            freeSize = DiscInfoUtils.getSdcardFreeSizeMb(new StatFs(sdcards.get(0).getAbsolutePath())) * 1024L * 1024;
        } else {
            freeSize = DiscInfoUtils.getSdcardFreeSizeMb(new StatFs(sdcards.get(1).getAbsolutePath())) * 1024L * 1024;
        }
        if (pasteSize > freeSize) {
            Toast.makeText(this, R.string.without_size, Toast.LENGTH_SHORT).show();
        }
        return pasteSize <= freeSize;
    }

    /**
     * App details dialog showing icon, name, version and the size from sizemap. Its 'open' button
     * launches the app.
     */
    private void showAppDialog(BaseFile bf) {
        final AppBean appBean = (AppBean) bf;
        String app_size = Formatter.formatFileSize(this, sizemap.get(appBean.getPackagename()));
        View view = View.inflate(this, R.layout.app_attrs_dialog, null);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_app_version = (TextView) view.findViewById(R.id.tv_app_version);
        TextView tv_app_size = (TextView) view.findViewById(R.id.tv_app_size);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_open = (Button) view.findViewById(R.id.bt_open);
        iv_icon.setImageDrawable(appBean.getAppIcon());
        tv_name.setText(appBean.getName());
        tv_app_size.setText(app_size);
        tv_app_version.setText(appBean.getVersion());
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        dialog.setContentView(view);
        bt_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Launches the app's main activity by explicit component, using the package and
                // activity names from AppBean. An app with no launcher activity has no main
                // activity and gets the app_open_error toast.
                try {
                    ComponentName componetname = new ComponentName(appBean.getPackagename(), appBean.getMainActivity());
                    intent.setComponent(componetname);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(FileListActivity.this, R.string.app_open_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Properties dialog. Files show their length at once. Folders start two threads that are given
     * handler; handler codes 200 and 100, with a Long, write the count and size. Because
     * tv_filesize and tv_sub_file_count are fields, these results land in the dialog opened most
     * recently.
     */
    private void showproperty(BaseFile bf) throws Exception {
        final File f = ((FileBean) bf).getFile();
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View attrs_layout = inflater.inflate(R.layout.attr_dialog, null);
        ImageView iv_fileicon = (ImageView) attrs_layout.findViewById(R.id.file_icon);
        TextView tv_filename = (TextView) attrs_layout.findViewById(R.id.file_name);
        tv_filesize = (TextView) attrs_layout.findViewById(R.id.file_size);
        TextView tv_filedatamodified = (TextView) attrs_layout.findViewById(R.id.file_datamodified);
        tv_sub_file_count = (TextView) attrs_layout.findViewById(R.id.tv_sub_file_count);

        // setImageResource unboxes the imgMap entry, so f must have one.
        iv_fileicon.setImageResource(imgMap.get(f));
        tv_filename.setText(f.getName());
        if (f.isFile()) {
            tv_sub_file_count.setVisibility(View.INVISIBLE);
            tv_filesize.setText(getString(R.string.file_size) + Formatter.formatFileSize(this, f.length()));
        } else {
            new Thread(new Runnable() {
                public void run() {
                    foUtil.getFolderFileCount(f, handler);
                }
            }).start();
            new Thread(new Runnable() {
                public void run() {
                    foUtil.getFolderSize(f, handler);
                }
            }).start();

        }
        Date date = new Date(f.lastModified());
        DateFormat dateformat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        tv_filedatamodified.setText(getString(R.string.last_modified_time) + ":" + dateformat.format(date));

        Button ok = (Button) attrs_layout.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(attrs_layout);
        dialog.show();

    }

    /**
     * Fuller properties dialog with type, path, contents, and read, write and hidden flags. Folder
     * size is walked on the calling thread, except in "internalSdcardFile" mode, where the size is
     * hidden and the contents line is shown instead.
     */
    private void showproperty1(BaseFile bf) throws Exception {
        File f = ((FileBean) bf).getFile();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View attrs_layout = inflater.inflate(R.layout.attrs_layout, null);

        ImageView iv_fileicon = (ImageView) attrs_layout.findViewById(R.id.file_icon);
        TextView tv_filename = (TextView) attrs_layout.findViewById(R.id.file_name);
        TextView tv_filetype = (TextView) attrs_layout.findViewById(R.id.file_type);
        TextView tv_filepath = (TextView) attrs_layout.findViewById(R.id.file_path);
        LinearLayout tb_contain = (LinearLayout) attrs_layout.findViewById(R.id.contain);
        TextView tv_filecontain = (TextView) attrs_layout.findViewById(R.id.file_contain);
        LinearLayout tv_filesizelayout = (LinearLayout) attrs_layout.findViewById(R.id.fillsize_layout);
        TextView tv_filesize = (TextView) attrs_layout.findViewById(R.id.file_size);
        TextView tv_filedatamodified = (TextView) attrs_layout.findViewById(R.id.file_datamodified);
        TextView tv_fileread = (TextView) attrs_layout.findViewById(R.id.file_read);
        TextView tv_filewrite = (TextView) attrs_layout.findViewById(R.id.file_write);
        TextView tv_filehidden = (TextView) attrs_layout.findViewById(R.id.file_hidden);

        iv_fileicon.setImageResource(imgMap.get(f));
        tv_filename.setText(f.getName());
        tv_filetype.setText(foUtil.getFileType(f));
        tv_filepath.setText(getCurrentPath());
        if (f.isFile()) {
            tb_contain.setVisibility(View.GONE);
        } else {
            if (currentadapter.equals("internalSdcardFile")) {
                tb_contain.setVisibility(View.VISIBLE);
                tv_filecontain.setText(foUtil.getFileContain(this, f));
            } else {
                tb_contain.setVisibility(View.GONE);
            }
        }
        if (f.isFile()) {
            tv_filesizelayout.setVisibility(View.VISIBLE);
            tv_filesize.setText(Formatter.formatFileSize(this, f.length()));
        } else {
            if (currentadapter.equals("internalSdcardFile")) {
                tv_filesizelayout.setVisibility(View.GONE);
            } else {
                tv_filesizelayout.setVisibility(View.VISIBLE);
                tv_filesize.setText(Formatter.formatFileSize(this, foUtil.getFolderSize(f)));
            }
        }
        Date date = new Date(f.lastModified());
        DateFormat dateformat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        tv_filedatamodified.setText(dateformat.format(date));

        if (f.canRead()) {
            tv_fileread.setText(R.string.yes);
        } else {
            tv_fileread.setText(R.string.no);
        }
        if (f.canWrite()) {
            tv_filewrite.setText(R.string.yes);
        } else {
            tv_filewrite.setText(R.string.no);
        }
        if (f.isHidden()) {
            tv_filehidden.setText(R.string.yes);
        } else {
            tv_filehidden.setText(R.string.no);
        }
        builder.setTitle(R.string.attrs);
        builder.setView(attrs_layout);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }

    /**
     * Shares one file as text/plain through a chooser.
     */
    private void share(int position) {
        File f = ((FileBean) list.get(position)).getFile();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_way)));
    }

    /**
     * Shares every pending item tagged 4; an empty selection gives a toast.
     */
    private void batchshare() {
        if (fileoperationlist.size() != 0) {
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("text/plain");
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (BaseFile f : fileoperationlist) {
                if (f.operationtype == 4) {
                    uris.add(Uri.fromFile(((FileBean) f).getFile()));
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_way)));
        } else {
            Toast.makeText(this, R.string.batchshare_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the row as a bookmark with its path, its name and its icon id from imgMap.
     */
    private void addbookmark(int position) {
        BookmarkDao dao = new BookmarkDao(this);
        BookMark bookmark = new BookMark();
        bookmark.setPathname(((FileBean) list.get(position)).getFile().getPath());
        bookmark.setName(((FileBean) list.get(position)).getFile().getName());
        bookmark.setIcontype(imgMap.get(((FileBean) list.get(position)).getFile()));
        dao.add(bookmark);
    }

    /**
     * Bookmarks only the pending items tagged 3.
     */
    private void batchaddbookmark() {
        BookmarkDao dao = new BookmarkDao(this);
        for (BaseFile f : fileoperationlist) {
            if (f.getOperationtype() == 3) {
                BookMark bookmark = new BookMark();
                bookmark.setPathname(((FileBean) f).getFile().getPath());
                bookmark.setName(((FileBean) f).getFile().getName());
                bookmark.setIcontype(imgMap.get(((FileBean) f).getFile()));
                dao.add(bookmark);
            }
        }
    }

    /**
     * Asked when unzipping would hit existing names. OK starts the unzip (tag 1, type 6) into
     * cPath. Cancel does the same but also passes the clashing names through setNames.
     */
    private void unzipsamenamecheck(List<String> names, final int position, final String cPath) {

        AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
        builder.setTitle(R.string.sametitle);
        builder.setMessage(R.string.samemessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ZipService zs = new ZipService();
                zs.setCallback(FileListActivity.this);
                Intent intent = new Intent();
                intent.setClass(FileListActivity.this, zs.getClass());
                ZipBean p = new ZipBean();
                p.setTag(1);
                list.get(position).setOperationtype(6);

                p.setFile(list.get(position));
                List<BaseFile> zipls = new ArrayList<BaseFile>();
                zipls.add(list.get(position));
                Constants.add(zipls);

                p.setPath(cPath);
                p.setName(cPath);
                intent.putExtra("bean", p);
                startService(intent);
                zipls.clear();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZipService zs = new ZipService();
                zs.setCallback(FileListActivity.this);
                Intent intent = new Intent();
                intent.setClass(FileListActivity.this, zs.getClass());
                ZipBean p = new ZipBean();
                p.setTag(1);
                list.get(position).setOperationtype(6);
                p.setFile(list.get(position));
                List<BaseFile> zipls = new ArrayList<BaseFile>();
                zipls.add(list.get(position));
                Constants.add(zipls);
                p.setPath(cPath);
                p.setName(cPath);
                p.setNames(names);
                intent.putExtra("bean", p);
                startService(intent);
                zipls.clear();

            }
        });
        builder.create().show();
    }


    /**
     * Keeps only the names equal to the full path of an entry in list, removing the others in
     * place. Names ["/d/a", "/d/b"] with /d/a present leave ["/d/a"].
     */
    private List<String> zipcheck(List<String> names, File[] list) {
        Iterator<String> iterator = names.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            boolean flag = false;
            for (File f : list) {
                if (name.equals(f.getPath())) {
                    flag = true;
                }
            }
            if (!flag) {
                iterator.remove();
            }

        }
        return names;
    }

    /**
     * Asked when the zip file already exists. OK starts the zip (tag 0, type 5); cancel does
     * nothing.
     */
    private void zipsamenamedialog(final int position, final String name, final String path) {

        AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
        builder.setTitle(R.string.sametitle);
        builder.setMessage(R.string.zipsamemessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ZipService zs = new ZipService();
                zs.setCallback(FileListActivity.this);
                Intent intent = new Intent();
                intent.setClass(FileListActivity.this, zs.getClass());
                ZipBean p = new ZipBean();
                p.setTag(0);
                list.get(position).setOperationtype(5);
                p.setFile(list.get(position));
                List<BaseFile> zipls = new ArrayList<BaseFile>();
                zipls.add(list.get(position));
                Constants.add(zipls);

                p.setPath(path);
                p.setName(name);
                intent.putExtra("bean", p);
                startService(intent);
                zipls.clear();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();

    }

    /**
     * True when an entry's full path equals name.
     */
    private boolean zipsamename(String name, File[] list) {
        boolean exists = false;
        for (File f : list) {
            if (f.getPath().equals(name)) {
                exists = true;
                break;
            }
        }
        return exists;
    }


    /**
     * Unzips the archive at position into the current folder, or into a typed folder that is
     * created if missing. Entry names from foUtil.getzipgilename are compared with the target's
     * contents. No clash, or an unreadable target, starts ZipService; a clash asks first.
     */
    private void unzip(final int position) {
        if (Constants.check(6, list.get(position))) {
            Toast.makeText(FileListActivity.this, R.string.operation_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
            View layout = ((LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.zip_layout, null);
            RadioGroup rg_path = (RadioGroup) layout.findViewById(R.id.choose_path);
            final RadioButton rb_cpath = (RadioButton) layout.findViewById(R.id.current_path);
            final RadioButton rb_dpath = (RadioButton) layout.findViewById(R.id.defined_path);
            final LinearLayout ll_path = (LinearLayout) layout.findViewById(R.id.input_path);
            final EditText et_path = (EditText) layout.findViewById(R.id.path);
            rg_path.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.current_path:
                            ll_path.setVisibility(View.GONE);
                            break;
                        case R.id.defined_path:

                            ll_path.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                }
            });
            et_path.setText(getCurrentPath());

            builder.setTitle(R.string.unzip);
            builder.setView(layout);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String cPath = getCurrentPath();
                    final String dPath = et_path.getText().toString();
                    if (rb_cpath.isChecked()) {  // 解压到当前目录
                        File zip = ((FileBean) list.get(position)).getFile();
                        List<String> names = foUtil.getzipgilename(zip, getCurrentPath());
                        // This local list shadows the field, which is why
                        // FileListActivity.this.list is used below.
                        File[] list = new File(cPath).listFiles();
                        if (list == null || zipcheck(names, list).size() == 0) {
                            ZipService zs = new ZipService();
                            zs.setCallback(FileListActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, zs.getClass());
                            ZipBean p = new ZipBean();
                            p.setTag(1);
                            FileListActivity.this.list.get(position).setOperationtype(6);
                            p.setFile(FileListActivity.this.list.get(position));
                            List<BaseFile> zipls = new ArrayList<BaseFile>();
                            zipls.add(FileListActivity.this.list.get(position));
                            Constants.add(zipls);
                            p.setPath(cPath);
                            p.setName(cPath);
                            intent.putExtra("bean", p);
                            startService(intent);
                            zipls.clear();
                        } else {
                            unzipsamenamecheck(names, position, cPath);
                        }


                    } else if (rb_dpath.isChecked()) {

                        File zip = ((FileBean) list.get(position)).getFile();
                        List<String> names = foUtil.getzipgilename(zip, dPath);
                        File f = new File(dPath);
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        File[] lf = f.listFiles();
                        if (lf == null || zipcheck(names, lf).size() == 0) {
                            ZipService zs = new ZipService();
                            zs.setCallback(FileListActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, zs.getClass());
                            ZipBean p = new ZipBean();
                            p.setTag(1);
                            list.get(position).setOperationtype(6);
                            p.setFile(list.get(position));
                            List<BaseFile> zipls = new ArrayList<BaseFile>();
                            zipls.add(list.get(position));
                            Constants.add(zipls);
                            p.setPath(dPath);
                            p.setName(dPath);
                            intent.putExtra("bean", p);
                            startService(intent);

                            zipls.clear();
                        } else {
                            unzipsamenamecheck(names, position, dPath);
                        }

                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }


    /**
     * Zips the row at position into <folder>/<name>.zip, in the current folder or a typed one;
     * "photos" in /sdcard gives /sdcard/photos.zip. A typed path that is a file is refused, and an
     * existing zip name asks first.
     */
    private void zip(final int position) {
        if (Constants.check(5, list.get(position))) {
            Toast.makeText(FileListActivity.this, R.string.operation_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            final File f = ((FileBean) list.get(position)).getFile();

            AlertDialog.Builder builder = new AlertDialog.Builder(FileListActivity.this);
            View layout = ((LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.zip_layout, null);
            RadioGroup rg_path = (RadioGroup) layout.findViewById(R.id.choose_path);
            final RadioButton rb_cpath = (RadioButton) layout.findViewById(R.id.current_path);
            final RadioButton rb_dpath = (RadioButton) layout.findViewById(R.id.defined_path);
            final LinearLayout ll_path = (LinearLayout) layout.findViewById(R.id.input_path);
            final EditText et_path = (EditText) layout.findViewById(R.id.path);
            rg_path.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.current_path:
                            ll_path.setVisibility(View.GONE);
                            break;
                        case R.id.defined_path:

                            ll_path.setVisibility(View.VISIBLE);
                            break;

                        default:
                            break;
                    }
                }
            });
            et_path.setText(getCurrentPath());

            builder.setTitle(R.string.zip);
            builder.setView(layout);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (rb_cpath.isChecked()) {  // 生成原文件名zip文件
                        String zipname = getCurrentPath() + "/" + f.getName() + ".zip";
                        File[] ls = new File(getCurrentPath()).listFiles();
                        if (ls != null && zipsamename(zipname, ls)) {
                            zipsamenamedialog(position, zipname, getCurrentPath());
                        } else {
                            ZipService zs = new ZipService();
                            zs.setCallback(FileListActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, zs.getClass());
                            ZipBean p = new ZipBean();
                            p.setTag(0);
                            list.get(position).setOperationtype(5);
                            p.setFile(list.get(position));
                            List<BaseFile> zipls = new ArrayList<BaseFile>();
                            zipls.add(list.get(position));
                            Constants.add(zipls);

                            p.setPath(getCurrentPath());
                            p.setName(getCurrentPath() + "/" + f.getName() + ".zip");
                            intent.putExtra("bean", p);
                            startService(intent);
                            zipls.clear();
                        }

                    } else if (rb_dpath.isChecked()) {
                        // zipname is built before the local f below shadows the file being zipped,
                        // so it keeps the original file's name.
                        String zipname = et_path.getText().toString() + "/" + f.getName() + ".zip";
                        File f = new File(et_path.getText().toString());
                        if (!f.exists()) {
                            f.mkdirs();
                        } else if (!f.isDirectory()) {
                            Toast.makeText(FileListActivity.this, R.string.zip_fileexist_error,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        File[] lf = f.listFiles();
                        if (lf != null && zipsamename(zipname, lf)) {
                            zipsamenamedialog(position, zipname, et_path.getText().toString());
                        } else {


                            ZipService zs = new ZipService();
                            zs.setCallback(FileListActivity.this);
                            Intent intent = new Intent();
                            intent.setClass(FileListActivity.this, zs.getClass());
                            ZipBean p = new ZipBean();
                            p.setTag(0);
                            list.get(position).setOperationtype(5);
                            p.setFile(list.get(position));
                            List<BaseFile> zipls = new ArrayList<BaseFile>();
                            zipls.add(list.get(position));
                            Constants.add(zipls);
                            p.setPath(et_path.getText().toString());
                            p.setName(zipname);
                            intent.putExtra("bean", p);
                            startService(intent);
                            zipls.clear();

                        }

                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    /**
     * Rename dialog. The dialog closes first, then the name is checked: an empty name is refused,
     * and so is any listed name other than the file's own. Category views also update the media
     * store and reload the category; folder views relist.
     */
    private void rename(final BaseFile bf) {

        final File f = ((FileBean) bf).getFile();
        final String startname = f.getName();
        View view = View.inflate(this, R.layout.rename_dialog, null);
        final EditText et_rename = (EditText) view.findViewById(R.id.et_rename);
        et_rename.setText(f.getName());
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_open = (Button) view.findViewById(R.id.bt_open);
        final Dialog dialog = new Dialog(this, R.style.AttrDialog);
        dialog.setContentView(view);
        bt_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
                if (et_rename.getText() == null || et_rename.getText().toString().equals("")) {
                    Toast.makeText(FileListActivity.this, R.string.rename_empty_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                for (BaseFile f1 : list) {
                    if (!((FileBean) f1).getFile().getName().equals(startname)) {
                        if (((FileBean) f1).getFile().getName()
                                .equals(et_rename.getText().toString())) {
                            Toast.makeText(FileListActivity.this, R.string.rename_exist_error,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                foUtil.reName(f, et_rename.getText().toString());
                if ("type_music".equals(intentpathtype)) {

                    ((FileBean) bf).setName(et_rename.getText().toString());
                    ((FileBean) bf).setPath(f.getParent() + File.separator + et_rename.getText().toString());
                    // 改文件名
                    ContentResolverUtils.updateAudioFile(getApplicationContext(), ((FileBean) bf));
                    showMusicFile();
                } else if ("type_vedio".equals(intentpathtype)) {
                    bf.setName(et_rename.getText().toString());
                    // 改文件名
                    ContentResolverUtils.updateVedioFile(getApplicationContext(), ((FileBean) bf));
                    showVedioFile();
                } else if ("type_books".equals(intentpathtype)) {
                    bf.setName(et_rename.getText().toString());
                    // 改文件名
                    ContentResolverUtils.updateBookFile(getApplicationContext(), ((FileBean) bf));
                    showBooksFile();
                } else {
                    addFiles(getCurrentPath());
                }

                handler.sendEmptyMessage(11);

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opens the system app details screen. API 9 and later use the APPLICATION_DETAILS_SETTINGS
     * action with a package: URI. Earlier releases start the settings class directly with the
     * package name as an extra, keyed "pkg" on API 8.
     */
    private void showapkattr(String packagename) {
        String APP_DETAIL_PACKGENAME = "com.android.settings";
        String APP_DETAIL_CLASS = "com.android.settings.InstalledAppDetails";
        String PKG22 = "pkg";
        String PKG21 = "com.android.settings.ApplicationPkgName";
        if (Build.VERSION.SDK_INT >= 9) {
            Uri localuri = Uri.parse("package:" + packagename);
            Intent intent = new Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    localuri);
            intent.setClassName(APP_DETAIL_PACKGENAME, "com.android.settings.applications.InstalledAppDetails");
            startActivity(intent);
        } else {
            String extraKey = android.os.Build.VERSION.SDK_INT == 8 ?
                    PKG22 : PKG21;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setClassName(APP_DETAIL_PACKGENAME, APP_DETAIL_CLASS);
            intent.putExtra(extraKey, packagename);
            startActivity(intent);
        }
    }


    /**
     * Asks the launcher for a shortcut through the INSTALL_SHORTCUT broadcast, with the
     * main-activity launch intent, label and icon. The icon cast throws when the icon is not a
     * BitmapDrawable, and the callers catch that and show shortcut_error.
     */
    private void createshortcut(AppBean app) throws Exception {
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        ComponentName component = new ComponentName(app.getPackagename(), app.getMainActivity());
        Intent launchIntent = new Intent();
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setComponent(component);
        shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getName());

        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable) packagemanager.getApplicationIcon(app.getPackagename())).getBitmap());
        sendBroadcast(shortcutintent);
    }

    // 卸载应用
    private void uninstall(AppBean app) {
        Uri uri = Uri.parse("package:" + app.getPackagename());
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        startActivity(intent);
    }

    /**
     * Opens one uninstall screen per app. selectCount drops by one for each request sent, and the
     * label is updated each time.
     */
    private void uninstall(List<BaseFile> fileoperationlist) {
        for (BaseFile bf : fileoperationlist) {
            AppBean appBean = (AppBean) bf;
            Uri uri = Uri.parse("package:" + appBean.getPackagename());
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            startActivity(intent);
            selectCount--;
            adapter.notifyDataSetChanged();
            tv_select_num.setText(selectCount + "/" + list.size());
        }
    }

    /**
     * Per-row menu built from prepareitem. Each choice is looked up through al_items, so the items
     * and al_items must come from the same call.
     */
    private void showonlongclick(final int position) {
        String[] items = prepareitem(position);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (al_items.get(which)) {
                    case R.string.zip:

                        zip(position);
                        break;
                    case R.string.unzip:
                        unzip(position);
                        break;
                    case R.string.share:

                        share(position);
                        break;
                    case R.string.addbookmark:
                        addbookmark(position);
                        break;
                    case R.string.uninstall:
                        uninstall((AppBean) list.get(position));
                        break;
                    case R.string.shortcut:
                        try {
                            createshortcut((AppBean) list.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FileListActivity.this, R.string.shortcut_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.string.apkattrs:

                        showapkattr(((AppBean) list.get(position)).getPackagename());
                        break;
                    case R.string.copy:

                        copy(position);
                        break;
                    case R.string.delete:
                        predelete(position, 0);
                        break;
                    case R.string.cut:

                        cut(position);
                        break;
                }

            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.operation);


        builder.setItems(items, listener);

        builder.create();
        builder.show();
    }

	/**
	 * Backs the clipboard grid from fileoperationlist; rows are read straight from that list.
	 */
	class CutORPasteAdapter extends BaseAdapter{
		private LayoutInflater layoutinflater;
		public CutORPasteAdapter(Context c)
		{
			this.layoutinflater=LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return fileoperationlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
     
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView==null){
				convertView=layoutinflater.inflate(R.layout.grid_item,null);
				holder=new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder=(ViewHolder) convertView.getTag();
			}
			// Image thumbnails need the "thumbnail" setting and the picture icon. Apk files get
			// their own icon, and everything else uses imgMap.
			if(sharedpreferences.getBoolean("thumbnail", true) && imgMap.get(((FileBean)fileoperationlist.get(position)).getFile())==R.drawable.picturefile){
				holder.geticon().setTag(((FileBean)fileoperationlist.get(position)).getFile().getPath());
				Bitmap d=asyncImageLoader.loadDrawable(1, ((FileBean)fileoperationlist.get(position)).getFile().getPath(), new AsyncImageLoader.ImageCallback(){
					@Override
					public void imageLoaded(Bitmap imageDrawable,String imageUrl) {
						ImageView imagevietag=(ImageView) gv_container.findViewWithTag(imageUrl);
						if(imagevietag!=null){
							if(imageDrawable==null){
								imagevietag.setImageResource(R.drawable.failpicturefile);
							}
							else{
								imagevietag.setImageBitmap(imageDrawable);
							}
						}
					}
				});
				if(d==null){
					holder.geticon().setImageResource(R.drawable.picturefile);
				}
				else{
					holder.geticon().setImageBitmap(d);
				}
			}
			else if(((FileBean)fileoperationlist.get(position)).getFile().getName().endsWith(".apk")){
				holder.geticon().setTag(((FileBean)fileoperationlist.get(position)).getFile().getPath());
				Bitmap d=asyncImageLoader.loadDrawable(2, ((FileBean)fileoperationlist.get(position)).getFile().getPath(), new AsyncImageLoader.ImageCallback(){
					@Override
					public void imageLoaded(Bitmap imageDrawable,String imageUrl) {
						ImageView imagevietag=(ImageView) gv_container.findViewWithTag(imageUrl);
						if(imagevietag!=null&&imageDrawable!=null){
							imagevietag.setImageBitmap(imageDrawable);
						}
					}
				});
				if(d==null){
					holder.geticon().setImageResource(R.drawable.unknowfile);
				}
				else{
					holder.geticon().setImageBitmap(d);
				}
			}	
			else{
				holder.geticon().setImageResource(imgMap.get(((FileBean)fileoperationlist.get(position)).getFile()));
			}
			holder.getname().setText(((FileBean)fileoperationlist.get(position)).getFile().getName());
			if(fileoperationlist.get(position).operation){
				holder.getselect().setImageResource(R.drawable.checkbox_selected);
			}
			else{
				holder.getselect().setImageResource(R.drawable.checkbox_normal);
			}
			return convertView;
		}	
	}
	
	/**
	 * Builds the long-press items. File modes start from Constants.fileoperateitems, insert paste
	 * at index 2 when items wait, and for archives put unzip over the item at index 4, or 5 once
	 * paste has shifted it. [a, b, c, d, e] with paste becomes [a, b, paste, c, d, unzip]. App
	 * mode uses appoperateitems; other modes return null.
	 */
	private String[] prepareitem(int position){
		String[] str=null;
		if(currentadapter.equals("homefile")||currentadapter.equals("file")){
			File currentfile=((FileBean)list.get(position)).getFile();
			al_items.clear();
			for(Integer item:Constants.fileoperateitems){
				al_items.add(item);
			}
			if(fileoperationlist.size()!=0){
				al_items.add(2, R.string.paste);
			}
			if(imgMap.get(currentfile)==R.drawable.warfile){
				if(fileoperationlist.size()!=0){
					al_items.remove(5);
					al_items.add(5, R.string.unzip);
				}
				else
				{
					al_items.remove(4);
					al_items.add(4, R.string.unzip);
				}
			}
			str=new String[al_items.size()];
			for(int i=0;i<al_items.size();i++){
				str[i]=getResources().getString(al_items.get(i));
			}
		}
		else if(currentadapter.equals("app")){
			al_items.clear();
			for(Integer item:Constants.appoperateitems){
				al_items.add(item);
			}
			str=new String[Constants.appoperateitems.length];
			for(int i=0;i<Constants.appoperateitems.length;i++){
				str[i]=getResources().getString(Constants.appoperateitems[i]);
			}
		}
		return str;
	} 

	
	/**
	 * In normal mode a long press opens multi-select, unless a copy or cut waits to be pasted.
	 * Files get the type bar and apps the app bar, and the grid is anchored between the title and
	 * that bar. Returns true to consume the press; in multi-select it returns false.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
        if(multichoice==0){
        	if(currentOperationType==0||currentOperationType==1){
        	    return true;
        	}
            common_title.setVisibility(View.GONE);
            multi_choic_title.setVisibility(View.VISIBLE);
        	if(!"type_apps".equals(intentpathtype) && !"app".equals(currentadapter)){
        	    //当长按时，首先判断item是否为app还是文件夹或者文件，完了后view
        		ll_operate.setVisibility(View.GONE);
        		ll_mulit_type_operate.setVisibility(View.VISIBLE);
        		operation.setVisibility(View.VISIBLE);
        		ll_bt.setVisibility(View.GONE);
    			RelativeLayout.LayoutParams layoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    			layoutparams.addRule(RelativeLayout.ABOVE,R.id.ll_mulit_type_operate);
    			layoutparams.addRule(RelativeLayout.BELOW, R.id.multi_choic_title);
        		gv_container.setLayoutParams(layoutparams);
        		showmultichoice();
                totalFiles = list.size();
                resetButton();
                tv_select_num.setText("0/"+totalFiles);
        	}
        	else {
        		ll_operate.setVisibility(View.GONE);
        		ll_mulit_type_operate.setVisibility(View.GONE);
        		ll_bt.setVisibility(View.GONE);
        		ll_mulit_app_operate.setVisibility(View.VISIBLE);
        		operation.setVisibility(View.GONE);
    			RelativeLayout.LayoutParams layoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    			layoutparams.addRule(RelativeLayout.ABOVE,R.id.ll_mulit_app_operate);
    			layoutparams.addRule(RelativeLayout.BELOW, R.id.multi_choic_title);
        		gv_container.setLayoutParams(layoutparams);
        		showmultichoice();
                totalFiles = list.size();
                resetButton();
                tv_select_num.setText("0/"+totalFiles);
        	}
        	return true;
        }
        else
        	return false;
	}
	private int getFileCount(String filepath){
		 File f=new File(filepath);
		 if(f.isDirectory()){
		     return f.listFiles().length;
		 }else{
			 throw new IllegalArgumentException();
		 }
	 }
	
	/**
	 * Dispatches by mode. In normal mode a folder opens, a file opens in its viewer, an app shows
	 * its dialog, and music, video and documents open with their MIME type. In multi-select each
	 * tap toggles the row's mark and updates the count and the bars.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*多选时若弹窗正在显示，则让其消失*/
		if(multichoice==1){
			if(popup!=null&&popup.isShowing()){
				popup.dismiss();
			}
		}
		if(currentadapter.equals("internalSdcardFile")||
				currentadapter.equals("homefile")||
				currentadapter.equals("file")||
				currentadapter.equals("externalSdcardFile")||
				currentadapter.equals("image"))
		{
			if(multichoice==0){
			    // Folders open on the main thread here, through addFiles and the breadcrumb,
			    // rather than through 700.
			    if(((FileBean)list.get(position)).getFile().isDirectory()){//如果是目录，那么显示在地址栏处
				    setcurrentpath(((FileBean)list.get(position)).getFile().getPath());
				    addFiles(getCurrentPath());
				    onFolderItemClick(getCurrentPath(), position);
				    adapter.notifyDataSetChanged();
				    if(intentpathtype.equals("type_search")){
						hsv_path.setVisibility(View.VISIBLE);
						fl_tv_type.setVisibility(View.GONE);
				    }
				    showCurrentPath();
			    }
			    else{
		           try {
		          	  onFileItemClick(((FileBean)list.get(position)).getFile(),CommonFileutil.getMIMEType(((FileBean)list.get(position)).getFile()), position);
		          	
		             } catch (Exception e) {
		          	e.printStackTrace();
		          	Toast.makeText(FileListActivity.this, R.string.common_error, Toast.LENGTH_SHORT).show();
				     }
			   }
			}
			else{
				if(list.get(position).isOperation()){
					list.get(position).setOperation(false);
					selectCount--;
				}
				else{
					list.get(position).setOperation(true);
					selectCount++;
				}
				if(selectCount>=1){
					setBtBackground();
				}
				else
					setBtBackgroundGray();
				adapter.notifyDataSetChanged();
				resetButton();
	            tv_select_num.setText(selectCount+"/"+list.size());
			}
		}
		else if(currentadapter.equals("imageDir")){
			if(multichoice==0){
			    currentadapter="image";//为了正确响应新文件夹里的点击事件
			    searchstyle=6;
			    currentImagefileDir=((FileBean)list.get(position)).getFile();
			    if(currentImagefileDir.isDirectory()){
				    setcurrentpath(((FileBean)list.get(position)).getFile().getPath());
				    addImageFiles(((FileBean)list.get(position)).getFile());
				    onFolderItemClick(getCurrentPath(), position);
				    showImageDirPath(currentImagefileDir);
				    adapter.notifyDataSetChanged();
			    }
			    else{
			    	try {
			    		onFileItemClick(((FileBean)list.get(position)).getFile(),CommonFileutil.getMIMEType(((FileBean)list.get(position)).getFile()), position);
			             } catch (Exception e) {
			          	e.printStackTrace();
			          	Toast.makeText(FileListActivity.this, R.string.common_error, Toast.LENGTH_SHORT).show();
	 				     }
			    }
			}
			else{
				if(list.get(position).isOperation()){
					list.get(position).setOperation(false);
					selectCount--;
				}
				else{
					list.get(position).setOperation(true);
					selectCount++;
				}
				if(selectCount>=1){
					setBtBackground();
				}
				else
					setBtBackgroundGray();
				adapter.notifyDataSetChanged();
				resetButton();
	            tv_select_num.setText(selectCount+"/"+list.size());
			}
		}
		else if(!currentadapter.equals("net")&&currentadapter.equals("app")){
			   if(multichoice==0){
				   try {
				     showAppDialog(list.get(position));
				 } catch (Exception e) {
					 Toast.makeText(FileListActivity.this, R.string.app_open_error, Toast.LENGTH_SHORT).show();
					 e.printStackTrace();
				 }
			   }
			   else{
				if(list.get(position).isOperation()){
					list.get(position).setOperation(false);
					selectCount--;
				}
				else{
					list.get(position).setOperation(true);
					selectCount++;
				}
				if(selectCount>=1){
				bt_uninstall.setBackgroundResource(R.drawable.main_bt_selector);
				bt_app_attrs.setBackgroundResource(R.drawable.main_bt_selector);
				bt_to_desktop.setBackgroundResource(R.drawable.main_bt_selector);
				}
				else{
					bt_uninstall.setBackgroundResource(android.R.color.darker_gray);
					bt_app_attrs.setBackgroundResource(android.R.color.darker_gray);
					bt_to_desktop.setBackgroundResource(android.R.color.darker_gray);
				}
				adapter.notifyDataSetChanged();
	            tv_select_num.setText(selectCount+"/"+list.size());
			   }
		}
		else if(currentadapter.equals("music")){
			if(multichoice==0){
			try { 
				Intent it = new Intent();
                it.setAction("android.intent.action.VIEW");
                it.setDataAndType(Uri.fromFile(new File(((FileBean)list.get(position)).getPath())), "audio/*");
                startActivity(it);
	        } catch (Exception e) {
	        	 Toast.makeText(FileListActivity.this, R.string.music_open_error, Toast.LENGTH_SHORT).show();
	        	 e.printStackTrace();  
	        }
			}
			else{
				if(list.get(position).isOperation()){
					list.get(position).setOperation(false);
					selectCount--;
				}
				else{
					list.get(position).setOperation(true);
					selectCount++;
				}
				if(selectCount>=1){
					setBtBackground();
				}
				else
					setBtBackgroundGray();
				adapter.notifyDataSetChanged();
				resetButton();
	            tv_select_num.setText(selectCount+"/"+list.size());
			}
		}
		else if(currentadapter.equals("vedio")){
			if(multichoice==0){
			try { 
				Intent it = new Intent();
                it.setAction("android.intent.action.VIEW");
                it.setDataAndType(Uri.fromFile(new File(((FileBean)list.get(position)).getPath())), "video/*");
                startActivity(it);
	        } catch (Exception e) {
	        	 Toast.makeText(FileListActivity.this, R.string.vedio_open_error, Toast.LENGTH_SHORT).show();
	        	 e.printStackTrace();  
	        }
			}
			else{
				if(list.get(position).isOperation()){
					list.get(position).setOperation(false);
					selectCount--;
				}
				else{
					list.get(position).setOperation(true);
					selectCount++;
				}
				if(selectCount>=1){
					setBtBackground();
				}
				else
					setBtBackgroundGray();
				adapter.notifyDataSetChanged();
				resetButton();
	            tv_select_num.setText(selectCount+"/"+list.size());
			}
		}
		else if(currentadapter.equals("books")){
			if(multichoice==0){
			try {
				String type=CommonFileutil.getMIMEType(((FileBean)list.get(position)).getFile());
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File(((FileBean)list.get(position)).getPath())),type);
			    startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(FileListActivity.this, R.string.vedio_open_error, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			}
			else{
				if(list.get(position).isOperation()){
					list.get(position).setOperation(false);
					selectCount--;
				}
				else{
					list.get(position).setOperation(true);
					selectCount++;
				}
				if(selectCount>=1){
					setBtBackground();
				}
				else
					setBtBackgroundGray();
				adapter.notifyDataSetChanged();
				resetButton();
	            tv_select_num.setText(selectCount+"/"+list.size());
			}
		}
	}
	
	/**
	 * The type bar responds only while at least one row is marked.
	 */
	private void resetButton(){
		if(selectCount>=1){
			bt_type_copy.setClickable(true);
			bt_type_del.setClickable(true);
			bt_type_cut.setClickable(true);
			bt_type_more.setClickable(true);
		}
		else{
			bt_type_copy.setClickable(false);
			bt_type_del.setClickable(false);
			bt_type_cut.setClickable(false);
			bt_type_more.setClickable(false);
		}
	}
	/**
	 * Breadcrumb for an open image folder: an images button that returns to the folder grid,
	 * followed by the folder name.
	 */
	private void showImageDirPath(File currentImagefileDir){
		   fl_tv_type.setVisibility(View.GONE);
		   hsv_path.setVisibility(View.VISIBLE);
		   file_list_path_type.removeAllViews();
		   /*添加第一个按钮*/
		   LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(300,LinearLayout.LayoutParams.WRAP_CONTENT);
		   TextView fileTypeBt=new TextView(this);
		   fileTypeBt.setGravity(Gravity.CENTER);
		   fileTypeBt.setOnClickListener(new View.OnClickListener(){
				 @Override
				public void onClick(View v) {
					  searchstyle=6;
					  intentpathtype="type_image_dir";
					  showImageFile();
					  initUI(FileListActivity.this.getString(R.string.type_image_dir));
				     
				}			 
		   });
		   fileTypeBt.setText(getString(R.string.library_image));
		   fileTypeBt.setLayoutParams(lp);
		   file_list_path_type.addView(fileTypeBt);
		   if(currentImagefileDir.isDirectory()){
			   TextView bt =new TextView(this);
			   bt.setGravity(Gravity.CENTER);
			   bt.setLayoutParams(lp);
			   String filename=currentImagefileDir.getName();
			   bt.setEllipsize(TextUtils.TruncateAt.END);
			   bt.setSingleLine(true);
			   bt.setText(filename);
			   file_list_path_type.addView(bt);
		   }
		   /*设置背景色*/
		   int count = file_list_path_type.getChildCount();
		   for(int i =0;i<count;i++){
			   TextView btTmp = (TextView) file_list_path_type.getChildAt(i);
			   if(i==0){
				if (count!=1) {
					btTmp.setTextColor(getResources().getColor(R.color.path_text_normal_color));
				}
				else{
					btTmp.setTextColor(getResources().getColor(R.color.path_text_sel_color));
				}
				btTmp.setBackgroundResource(R.drawable.kuang_left);
			 }else if(i!=0&&i==count-1){
				 btTmp.setBackgroundResource(R.drawable.white_left);
				 btTmp.setTextColor(getResources().getColor(R.color.path_text_sel_color));
			 }else{
				 btTmp.setBackgroundResource(R.drawable.kuang_center);
				 btTmp.setTextColor(getResources().getColor(R.color.path_text_normal_color));
			 }
		   }
		   
	}

	/**
	 * UpdateCallback entry for the services. It posts 4002 with the path, so the work runs on the
	 * main thread whichever thread calls this.
	 */
	@Override
	public void update(String path) {
		Message msg = new Message();
		msg.what = 4002;
		
		Bundle data = new Bundle();
		data.putString("path", path);
		msg.setData(data);
        handler.sendMessage(msg); 	
	}	  

	/**
	 * Receives delete results. On success the selection count resets and the deleted files are
	 * removed from the media store for the current category; for image folders, every image of
	 * each folder in imageMap is removed. delState records the result for 4002.
	 */
	class DelStateReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("file_path");
			String action = intent.getAction();
			if (File_DEl_SUSSCESS.equals(action)) {
				tv_select_num.setText("0/" + list.size());
				selectCount = 0;
				resetButton();
				delState = DEl_SUSSCESS;
				if ("type_image".equals(intentpathtype)) {
					Iterator<BaseFile> iter = delFileList.iterator();
					while (iter.hasNext()) {
						BaseFile bf = iter.next();
						ContentResolverUtils.deleteImageFile(getApplicationContext(), (FileBean)bf);
					}
				} else if ("type_vedio".equals(intentpathtype)) {
					Iterator<BaseFile> iter = delFileList.iterator();
					while (iter.hasNext()) {
						BaseFile bf = iter.next();
						ContentResolverUtils.deleteVedioFile(getApplicationContext(), (FileBean)bf);
					}
					
				} else if ("type_music".equals(intentpathtype)) {
					Iterator<BaseFile> iter = delFileList.iterator();
					while (iter.hasNext()) {
						BaseFile bf = iter.next();
						ContentResolverUtils.deleteAudioFile(getApplicationContext(), (FileBean)bf);
					}
				} else if ("type_books".equals(intentpathtype)) {
					Iterator<BaseFile> iter = delFileList.iterator();
					while (iter.hasNext()) {
						BaseFile bf = iter.next();
						ContentResolverUtils.deleteBookFile(getApplicationContext(), (FileBean)bf);
					}
				} else if ("type_image_dir".equals(intentpathtype)) {
					Iterator<BaseFile> iter = delFileList.iterator();
					while (iter.hasNext()) {
						BaseFile bf = iter.next();
						// Looks up the folder by the row's path, which is the imageMap key that
						// addImage set.
						List<FileBean> files = imageMap.get(((FileBean)bf).getPath());
						Iterator<FileBean> fileIter = files.iterator();
						while (fileIter.hasNext()) {
							FileBean file = fileIter.next();
							ContentResolverUtils.deleteImageFile(getApplicationContext(), file);
						}
					}
				} else {
					for (BaseFile file : delFileList) {
					}
				}
				tv_select_num.setText("0/" + list.size());
				
			} else {
				delState = DEl_FAIL;
			}
		}
		
	}
	/**
	 * Row view holder for GridAdapter and the clipboard. Child views are found once and kept, and
	 * currentChoice records the multichoice value the view was built for.
	 */
	public final  class ViewHolder {
		private ImageView icon;
		private TextView name;
		private ImageView select;
		private ImageView iv_multi_oper_img;
		private View BaseView;
		public int currentChoice;
		
		public ViewHolder(View BaseView) {
			this.BaseView = BaseView;
		}
		
        public ImageView getiv_multi_oper_img(){
        	if (iv_multi_oper_img == null) {
        		iv_multi_oper_img = (ImageView)BaseView.findViewById(R.id.iv_multi_oper_img);
        	}
        	
        	return iv_multi_oper_img;
        }
		public ImageView geticon() {
			if (icon == null) {
				icon = (ImageView) BaseView.findViewById(R.id.icon);
			}
			return icon;
		}

		public TextView getname() {
			if (name == null) {
				name = (TextView) BaseView.findViewById(R.id.name);
			}

			return name;
		}

		public ImageView getselect() {
			if (select == null) {
				select = (ImageView) BaseView.findViewById(R.id.select);
			}

			return select;
		}
	}
	
	 /**
     * 默认的最大大小限制
     */
    class FixedSizeLinkedHashMap extends LinkedHashMap<String, List<BaseFile>> {
        /**
         * Entry limit, 10 by default; setMAX_ENTRIES changes it for later puts.
         */
        private int MAX_ENTRIES = 10;
        
        public int getMAX_ENTRIES() {
			return MAX_ENTRIES;
		}

		public void setMAX_ENTRIES(int mAX_ENTRIES) {
			MAX_ENTRIES = mAX_ENTRIES;
		}

		/**
		 * Evicts the oldest inserted entry once more than MAX_ENTRIES are stored: with 10, the
		 * 11th put removes the first.
		 */
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > MAX_ENTRIES;
		}


    }
	
	 /**
	  * Tile rows from list. The layout depends on intentpathtype and on each row's getType(): 0
	  * files, 7 image folders, 1 apps, 3 music, 4 video, 5 documents.
	  */
	 class GridAdapter extends BaseAdapter {
			private LayoutInflater layoutinflater;
			public GridAdapter(Context context) {

				layoutinflater = LayoutInflater.from(context);
			}

						
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				ViewHolder vh = null; 

				// Compares the view's recorded mode with multichoice. A mismatch discards the
				// recycled view, so the selection marks are laid out fresh.
				if (view != null) {
					vh = (ViewHolder) view.getTag();
					if (multichoice != vh.currentChoice) {
						view = null;
					}
				}

				if (view == null) { //需要重新创建

					if ("type_image_dir".equals(intentpathtype)) {
						view = layoutinflater.inflate(R.layout.gv_type_image_dir_item,
								null);
					} else if ("type_image".equals(intentpathtype)) {
						view = layoutinflater.inflate(R.layout.gv_type_image_item,
						null);
					} else {
						view = layoutinflater.inflate(R.layout.multi_gv_item, null);
					}
					vh = new ViewHolder(view);
					view.setTag(vh);
				} else {
					vh = (ViewHolder) view.getTag();
					vh.currentChoice = multichoice;
				}

				// A position beyond the end of list is logged, and the view is returned as it is.
				if (list.size() - 1 < position) {
					Log.e("......", ".....error");
				} else if (list.get(position).getType() == 0||list.get(position).getType() == 7) {// 加一个目录的类型
					if (sharedpreferences.getBoolean("thumbnail", true)) {
						if (imgMap.get(((FileBean)list.get(position)).getFile()) == R.drawable.picturefile) {
							String url;
							
							// In the image-folder view, a picture row uses the first image of its
							// imageMap entry as thumbnail.
							if ("type_image_dir".equals(intentpathtype)) {
								if (imageMap == null) {
									addImage();
								}
								url = imageMap.get(((FileBean)list.get(position)).getFile().getPath()).get(0).getPath();
								vh.geticon().setTag(url);
							} else {
								url = ((FileBean)list.get(position)).getFile().getPath();
								vh.geticon().setTag(((FileBean)list.get(position)).getFile().getPath());
							}
							// loadDrawable is given 1 for image paths, 2 for apk paths and 0 for
							// package names. A cached bitmap comes back at once; otherwise it
							// returns null and the callback follows later.
							Bitmap d = asyncImageLoader.loadDrawable(1, url,  
				                    new AsyncImageLoader.ImageCallback() {             
				                        public void imageLoaded(Bitmap imageDrawable,String imageUrl) {  
				                            // The callback finds the view by its tag. A view since
				                            // retagged for another path no longer matches, so a
				                            // late result is dropped.
				                            ImageView imagevietag = (ImageView)gv_container.findViewWithTag(imageUrl);  
				                            if(imagevietag != null){
				                            	if (imageDrawable == null) {
				                            		imagevietag.setImageResource(R.drawable.failpicturefile);
				                            	} else {
				                            		imagevietag.setImageBitmap(imageDrawable);
				                            	}
				                            	
				                            }
				                        }             
				                    }); 
							if(d == null) {
				                vh.geticon().setImageResource(R.drawable.picturefile);
				            }else {
				                vh.geticon().setImageBitmap(d);
				            }
						} else {
							if (((FileBean)list.get(position)).getFile().getName().endsWith(".apk")) {
								vh.geticon().setTag(((FileBean)list.get(position)).getFile().getPath());
								Bitmap d = asyncImageLoader.loadDrawable(2, ((FileBean)list.get(position)).getFile().getPath(),  
					                    new AsyncImageLoader.ImageCallback() {             
					                        public void imageLoaded(Bitmap imageDrawable,String imageUrl) {  
					                            ImageView imagevietag = (ImageView)gv_container.findViewWithTag(imageUrl);  
					                            if(imagevietag != null){
					                            	if(imageDrawable != null){
					                            		imagevietag.setImageBitmap(imageDrawable);
					                            	}
					                            	
					                            }
					                        }             
					                    }); 
								if(d == null) {
					                vh.geticon().setImageResource(R.drawable.unknowfile);
					            }else {
					                vh.geticon().setImageBitmap(d);
					            }
							} else {
								// Video rows start one ThumbnailTask per bean; the requested and
								// failed flags stop repeat tasks.
								if (imgMap.get(((FileBean)list.get(position)).getFile()) == R.drawable.videofile) {
									vh.geticon().setImageResource(R.drawable.video_item);
									
									if (list.get(position).getIcon() == null) {
										String videoFilePath = ((FileBean)list.get(position)).getFile().getPath();
										if (!((FileBean)list.get(position)).isGetThumbnail() && !((FileBean)list.get(position)).isFailGetThumbnail()) {
											ThumbnailTask task = new ThumbnailTask((FileBean)list.get(position), this);
											task.execute(new String[]{videoFilePath});
										}
									} else {
										vh.geticon().setImageDrawable(list.get(position).getIcon());
									}
								} else {
									vh.geticon().setImageResource(imgMap.get(((FileBean)list.get(position)).getFile()));
								}
								
							}	
						}
					} else {
						if (((FileBean)list.get(position)).getFile().getName().endsWith(".apk")) {
							vh.geticon().setTag(((FileBean)list.get(position)).getFile().getPath());
							Bitmap d = asyncImageLoader.loadDrawable(2, ((FileBean)list.get(position)).getFile().getPath(),  
				                    new AsyncImageLoader.ImageCallback() {             
				                        public void imageLoaded(Bitmap imageDrawable,String imageUrl) {  
				                            ImageView imagevietag = (ImageView)gv_container.findViewWithTag(imageUrl);  
				                            if(imagevietag != null){
				                            	if(imageDrawable != null){
				                            		imagevietag.setImageBitmap(imageDrawable);
				                            	}
				                            	
				                            }
				                        }             
				                    }); 
							if(d == null) {
				                vh.geticon().setImageResource(R.drawable.unknowfile);
				            }else {
				                vh.geticon().setImageBitmap(d);
				            }
						} else {
							if (imgMap.get(((FileBean)list.get(position)).getFile()) == R.drawable.videofile) {
								vh.geticon().setImageResource(R.drawable.video_item);
								
								if (list.get(position).getIcon() == null) {
									String videoFilePath = ((FileBean)list.get(position)).getFile().getPath();
									if (!((FileBean)list.get(position)).isGetThumbnail() && !((FileBean)list.get(position)).isFailGetThumbnail()) {
										ThumbnailTask task = new ThumbnailTask((FileBean)list.get(position), this);
										task.execute(new String[]{videoFilePath});
									}
								} else {
									vh.geticon().setImageDrawable(list.get(position).getIcon());
								}
							} else {
								vh.geticon().setImageResource(imgMap.get(((FileBean)list.get(position)).getFile()));
							}
							
						}	
					}
					
					// Folder rows show 'name(count)', with the count taken from imageMap.
					if (list.get(position).getType() == 7) {
						File f = ((FileBean)list.get(position)).getFile();
						int fileCount = imageMap.get(f.getPath()).size();
						vh.getname().setText(((FileBean)list.get(position)).getFile().getName() + "(" +  fileCount + ")");
					} else {
						vh.getname().setText(((FileBean)list.get(position)).getFile().getName());
					}
					
					if (multichoice == 1) {
						vh.getiv_multi_oper_img().setVisibility(View.VISIBLE);
    					boolean selected = list.get(position).isOperation();
    					if (selected) {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.sel);
    					} else {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.unsel);
    					}
    					
    					vh.geticon().setFocusable(false);
    					vh.geticon().setClickable(false);
    					vh.geticon().setSelected(false);
					} else if (multichoice == 0) {
						vh.getiv_multi_oper_img().setVisibility(View.GONE);
					}
						
				} else if (list.get(position).getType() == 1) {//应用列表
					// App rows: the icon comes from the loader by package name and falls back to
					// appfile.
					if (multichoice == 1) {
						boolean elected = list.get(position).isOperation();
    					if (elected) {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.sel);
    					} else {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.unsel);
    					}
    						
					} else {
						vh.getiv_multi_oper_img().setVisibility(View.GONE);
					}		
					
					vh.getname().setText(list.get(position).getName());
					vh.geticon().setTag(((AppBean)list.get(position)).getPackagename());

					Bitmap cachedrawable = asyncImageLoader.loadDrawable(0, ((AppBean)list.get(position)).getPackagename(),  
			                new AsyncImageLoader.ImageCallback() {             
			                    public void imageLoaded(Bitmap imageDrawable,String imageUrl) {  
			                        ImageView imageViewByTag = (ImageView)gv_container.findViewWithTag(imageUrl);  
			                        if(imageViewByTag != null && imageDrawable!= null){  
			                            imageViewByTag.setImageBitmap(imageDrawable);  
			                        }  
			                    }             
			                });  

			        if(cachedrawable == null){  
			        	vh.geticon().setImageResource(R.drawable.appfile);  
			        } else {
			        	vh.geticon().setImageBitmap(cachedrawable); 
			        }
					
					vh.getname().setText(list.get(position).getName());
				} else if (list.get(position).getType() == 3) {//音乐
					if (multichoice == 1) {
						vh.getiv_multi_oper_img().setVisibility(View.VISIBLE);
						boolean elected = list.get(position).isOperation();
    					if (elected) {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.sel);
    					} else {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.unsel);
    					}
    						
					} else {
						vh.getiv_multi_oper_img().setVisibility(View.GONE);
					}
					
					vh.geticon().setImageResource(R.drawable.music_item);
					vh.getname().setText(list.get(position).getName());
				} else if (list.get(position).getType() == 4) {//视频
					if (multichoice == 1) {
						vh.getiv_multi_oper_img().setVisibility(View.VISIBLE);
						boolean elected = list.get(position).isOperation();
    					if (elected) {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.sel);
    					} else {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.unsel);
    					}
    						
					} else {
						vh.getiv_multi_oper_img().setVisibility(View.GONE);
					}
					vh.geticon().setImageResource(R.drawable.video_item);

					if (list.get(position).getIcon() == null) {
						String videoFilePath = ((FileBean)list.get(position)).getPath();
						if (!((FileBean)list.get(position)).isGetThumbnail() && !((FileBean)list.get(position)).isFailGetThumbnail()) {
							ThumbnailTask task = new ThumbnailTask(((FileBean)list.get(position)), this);
							task.execute(new String[]{videoFilePath});
						}
					} else {
						vh.geticon().setImageDrawable(list.get(position).getIcon());
					}
					vh.getname().setText(((FileBean)list.get(position)).getName());
				} else if (list.get(position).getType() == 5) {//文档
					
					if (multichoice == 1) {
						vh.getiv_multi_oper_img().setVisibility(View.VISIBLE);
						boolean elected = list.get(position).isOperation();
    					if (elected) {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.sel);
    					} else {
    						vh.getiv_multi_oper_img().setImageResource(R.drawable.unsel);
    					}
    						
					} else {
						vh.getiv_multi_oper_img().setVisibility(View.GONE);
					}
					if (list.get(position).getName().endsWith(".pdf")) {
						vh.geticon().setImageResource(R.drawable.pdf);
					} else {
						vh.geticon().setImageResource(R.drawable.txt);
					}
					
					
					vh.getname().setText(list.get(position).getName());
				}			

				return view;
			}
		}
	 
	 
	/**
	 * Makes a video thumbnail off the main thread. doInBackground marks the bean as requested
	 * before decoding, so rows bound in the meantime start no second task, and draws the play icon
	 * onto a 96 x 96 micro thumbnail. onPostExecute stores the result and redraws, or marks the
	 * bean as failed so it is not tried again.
	 */
	class ThumbnailTask extends AsyncTask<String, Integer, Bitmap> {
		private BaseAdapter adapter;
		
		private FileBean bean;
		
		public ThumbnailTask(FileBean bean, BaseAdapter adapter) {
			this.bean = bean;
			this.adapter = adapter;
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			bean.setGetThumbnail(true);
			Bitmap thumbnail = ThumbnailUtil.getVideoThumbnail(params[0], 96, 96, MediaStore.Video.Thumbnails.MICRO_KIND);
			if (thumbnail != null) {
				thumbnail = drawPlayIcon(thumbnail);
			}
    		return thumbnail;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				bean.setIcon(new BitmapDrawable(result));
				adapter.notifyDataSetChanged();
			} else {
				bean.setFailGetThumbnail(true);
			}
		}
	}

       	/**
       	 * Backs a grid of files, apps or image folders. What each row shows depends on intentpathtype, the
       	 * static multichoice flag and the per-item getType() value.
       	 *
       	 * Rows are read straight from list, so getItem and getItemId are not used to identify
       	 * them.
       	 */
       	class ListAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater layoutinflater;
		public ListAdapter(Context context){
			this.context=context;
			layoutinflater=LayoutInflater.from(context);		
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * List rows from list, with the layout chosen by intentpathtype. Apps show their size from
		 * sizemap, or "..." while it is pending; files show a child count or a size, plus the
		 * modification time.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// a recycled view made for another choice mode is inflated again
			if(convertView!=null)
			{
				ViewHolder viewholder=(ViewHolder)convertView.getTag();
				if(multichoice!=viewholder.currentChoice)
				{
					convertView=null;
				}
			}
			
			ViewHolder viewholder;
			if(convertView==null){
				if("type_image_dir".equals(intentpathtype)){
				    convertView=layoutinflater.inflate(R.layout.lv_type_image_dir_item, null);	
				}else if("type_image".equals(intentpathtype)){
				    convertView=layoutinflater.inflate(R.layout.lv_type_image_item, null);	
				}else{
			        convertView=layoutinflater.inflate(R.layout.mulit_list_file_item_new, null);
				}
				viewholder=new ViewHolder(convertView);
				convertView.setTag(viewholder);	
			}else{
				   viewholder=(ViewHolder) convertView.getTag();
				   viewholder.currentChoice=multichoice;
			}
			if(list.size()-1<position){
                     Log.e("......", ".....error");
			}else{
			try {
			  // Apps (1), music (3), video (4) and documents (5) take this branch; plain files (0)
			  // and image folders (7) take the else branch.
			  if (list.get(position).getType()!=0 && list.get(position).getType()!=7) {
				if(list.get(position).getType()==7)
				{
					 
					viewholder.getiv_img().setImageResource(imgMap.get(((FileBean)list.get(position)).getFile()));
				    viewholder.gettv_name().setText(((FileBean)list.get(position)).getFile().getName());
					File f = ((FileBean)list.get(position)).getFile();
					viewholder.gettv_subfile_num().setText(imageMap.get(f.getPath()).size()+getString(R.string.fileitem));
				    viewholder.gettv_file_creatTime().setText(CommonFileutil.getLastModifiedTime(FileListActivity.this, ((FileBean)list.get(position))));
				    
				    if (multichoice == 1)
					{
						if (list.get(position).isOperation() == true)
						{
							
							viewholder.getiv_select().setImageResource(R.drawable.selected);
						}else
						{
							viewholder.getiv_select().setImageResource(R.drawable.unselect);
						}
					}else
					{
						viewholder.getiv_select().setVisibility(View.GONE);
					}
				    
				}else if (list.get(position).getType()==1) 
		            {   
		                // The icon is tagged with the package name so the loader callback can find
		                // it.
		                viewholder.getiv_img().setTag(((AppBean)list.get(position)).getPackagename());
		            	
		                Bitmap d = asyncImageLoader.loadDrawable(0, ((AppBean) list.get(position)).getPackagename(),
						new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								ImageView imageViewByTag = (ImageView) gv_container.findViewWithTag(imageUrl);
								if(imageViewByTag!=null&&imageDrawable!=null){
									imageViewByTag.setImageBitmap(imageDrawable);
								}
							}
						});		
		                if(d==null){		
		                	viewholder.getiv_img().setImageResource(R.drawable.picturefile);
		                }else{
		                	viewholder.getiv_img().setImageBitmap(d);
		                }
		                 
		                viewholder.gettv_name().setText(list.get(position).getName());	      
		      
		                // The size appears once getsize has stored it and posted 11 to redraw.
		                if(sizemap.get(((AppBean)list.get(position)).getPackagename())!=null) {
					    	viewholder.gettv_subfile_num().setText(Formatter.formatFileSize(FileListActivity.this,sizemap.get(((AppBean)list.get(position)).getPackagename()))+"");
					    	viewholder.gettv_subfile_num_item().setText("");	
					   }else{
						    viewholder.gettv_subfile_num().setText("...");
						    viewholder.gettv_subfile_num_item().setText("");	
					    }
		                if (multichoice == 1)
		    			{
		    				if (list.get(position).isOperation() == true)
		    				{
		    					
		    					viewholder.getiv_select().setImageResource(R.drawable.selected);
		    				}else
		    				{
		    					viewholder.getiv_select().setImageResource(R.drawable.unselect);
		    				}
		    			}else
		    			{
		    				viewholder.getiv_select().setVisibility(View.GONE);
		    			}
					}else
					if (list.get(position).getType()==3) 
			        {   
						viewholder.getiv_img().setImageResource(R.drawable.music_item);
			        	File f = ((FileBean)list.get(position)).getFile();
						if(f.isDirectory()){
							File[] fs = f.listFiles();
							if(fs!=null){
								viewholder.gettv_subfile_num().setText(fs.length+"");
							}
							else{
								viewholder.gettv_subfile_num().setText("0");
							}
							viewholder.gettv_subfile_num_item().setText(getString(R.string.fileitem));	
						}else{
							String str = Formatter.formatFileSize(FileListActivity.this, ((FileBean)list.get(position)).getSize());
							viewholder.gettv_subfile_num().setText(str);
							viewholder.gettv_subfile_num_item().setText("");
						}
						 viewholder.gettv_file_creatTime().setText(CommonFileutil.getLastModifiedTime(FileListActivity.this, ((FileBean)list.get(position))));
					  	viewholder.gettv_name().setText(list.get(position).getName());	
						
			         if (multichoice == 1)
		    			{
		    				if (list.get(position).isOperation() == true)
		    				{
		    					
		    					viewholder.getiv_select().setImageResource(R.drawable.selected);
		    				}else
		    				{
		    					viewholder.getiv_select().setImageResource(R.drawable.unselect);
		    				}
		    			}else
		    			{
		    				viewholder.getiv_select().setVisibility(View.GONE);
		    			}
			        }else
			        if (list.get(position).getType()==4) 
			        {
			        	viewholder.getiv_img().setImageResource(R.drawable.video_item);
			            if(list.get(position).getIcon()==null){//取视频缩略图
			            	 String path = ((FileBean)list.get(position)).getPath();
							 
							 if(!((FileBean)list.get(position)).isGetThumbnail()&&!((FileBean)list.get(position)).isFailGetThumbnail()){
								 new ThumbnailTask((FileBean)list.get(position), this).execute(path);
							 }
			            }else{
			            	viewholder.getiv_img().setImageDrawable(list.get(position).getIcon());
			            }
			          
			         	File f = ((FileBean)list.get(position)).getFile();
						if(f.isDirectory()){
							File[] fs = f.listFiles();
							if(fs!=null){
								viewholder.gettv_subfile_num().setText(fs.length+"");
							}
							else{
								viewholder.gettv_subfile_num().setText("0");
							}
							viewholder.gettv_subfile_num_item().setText(getString(R.string.fileitem));	
						}else{
							String str = Formatter.formatFileSize(FileListActivity.this, ((FileBean)list.get(position)).getSize());
							viewholder.gettv_subfile_num().setText(str);
							viewholder.gettv_subfile_num_item().setText("");
						}
						  viewholder.gettv_file_creatTime().setText(CommonFileutil.getLastModifiedTime(FileListActivity.this, ((FileBean)list.get(position))));
				  		  viewholder.gettv_name().setText(list.get(position).getName());
				         if (multichoice == 1)
			    			{
			    				if (list.get(position).isOperation() == true)
			    				{
			    					
			    					viewholder.getiv_select().setImageResource(R.drawable.selected);
			    				}else
			    				{
			    					viewholder.getiv_select().setImageResource(R.drawable.unselect);
			    				}
			    			}else
			    			{
			    				viewholder.getiv_select().setVisibility(View.GONE);
			    			}
					}else 
			        if (list.get(position).getType()==5) 
			        {   
			            if(list.get(position).getName().endsWith(".pdf")){
			            	viewholder.getiv_img().setImageResource(R.drawable.pdf);
			            }else{
			            	viewholder.getiv_img().setImageResource(R.drawable.txt);
			            }
			            File f = ((FileBean)list.get(position)).getFile();
						if(f.isDirectory()){
							File[] fs = f.listFiles();
							if(fs!=null){
								viewholder.gettv_subfile_num().setText(fs.length+"");
							}
							else{
								viewholder.gettv_subfile_num().setText("0");
							}
							viewholder.gettv_subfile_num_item().setText(getString(R.string.fileitem));	
						}else{
							String str = Formatter.formatFileSize(FileListActivity.this, ((FileBean)list.get(position)).getSize());
							viewholder.gettv_subfile_num().setText(str);
							viewholder.gettv_subfile_num_item().setText("");
						}
						 viewholder.gettv_file_creatTime().setText(CommonFileutil.getLastModifiedTime(FileListActivity.this, ((FileBean)list.get(position))));
					  	viewholder.gettv_name().setText(list.get(position).getName());
					  	
					  	 if (multichoice == 1)
			    			{
			    				if (list.get(position).isOperation() == true)
			    				{
			    					
			    					viewholder.getiv_select().setImageResource(R.drawable.selected);
			    				}else
			    				{
			    					viewholder.getiv_select().setImageResource(R.drawable.unselect);
			    				}
			    			}else
			    			{
			    				viewholder.getiv_select().setVisibility(View.GONE);
			    			}
			            
			        }
			  }else {
			   	
				
				// Picture files get an async thumbnail; in the image-folder view it comes from the
				// folder's first image.
				if (sharedpreferences.getBoolean("thumbnail", true)  && imgMap.get(((FileBean)list.get(position)).getFile())==R.drawable.picturefile) {
					final String path;
					
					if("type_image_dir".equals(intentpathtype)){
						 path=imageMap.get(((FileBean)list.get(position)).getFile().getPath()).get(0).getPath();
						 
		                viewholder.getiv_img().setTag(path);			                
					}else{
						 path=((FileBean)list.get(position)).getFile().getPath();
						
			    		viewholder.getiv_img().setTag(((FileBean)list.get(position)).getFile().getPath());
					}
					
					Bitmap d = asyncImageLoader.loadDrawable(1, path,
							new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
								ImageView imagevietag = (ImageView) gv_container.findViewWithTag(imageUrl);
								if(imagevietag!=null){
								if(imageDrawable==null){
									imagevietag.setImageResource(R.drawable.failpicturefile);
								}else{
									imagevietag.setImageBitmap(imageDrawable);
								}
								}
							}
						});		
					
		      		 if(d==null){
		      			 viewholder.getiv_img().setImageResource(R.drawable.picturefile);
		      		 }else{
		      		 viewholder.getiv_img().setImageBitmap(d);
		      		 }
		
				} else if(((FileBean)list.get(position)).getFile().getName().endsWith(".apk")){
					
	                viewholder.getiv_img().setTag(((FileBean)list.get(position)).getFile().getPath());
	              
                    Bitmap d = asyncImageLoader.loadDrawable(2, ((FileBean)list.get(position)).getFile().getPath(),
					new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
							ImageView imagevietag = (ImageView) gv_container.findViewWithTag(imageUrl);
							if(imagevietag!=null&&imageDrawable!=null){
								imagevietag.setImageBitmap(imageDrawable);
							}
							
						}
					});		
	                if(d==null){		
	                	viewholder.getiv_img().setImageResource(R.drawable.unknowfile);
	                }else{
	                	viewholder.getiv_img().setImageBitmap(d);
	                }
				} else
				if(imgMap.get(((FileBean)list.get(position)).getFile())==R.drawable.videofile){
					viewholder.getiv_img().setImageResource(R.drawable.video_item);
					if(list.get(position).getIcon()==null){//取视频缩略图
						String path = ((FileBean)list.get(position)).getFile().getPath();
						if(!((FileBean)list.get(position)).isGetThumbnail()&&!((FileBean)list.get(position)).isFailGetThumbnail()){
							new ThumbnailTask((FileBean)list.get(position), this).execute(path);
					    }
					}else{
						viewholder.getiv_img().setImageDrawable(list.get(position).getIcon());
					}
				}else{		
					viewholder.getiv_img().setImageResource(imgMap.get(((FileBean)list.get(position)).getFile()));	
				}
			    viewholder.gettv_name().setText(((FileBean)list.get(position)).getFile().getName());
			    // Image-folder rows count their images from imageMap, keyed by the row's path.
			    if(list.get(position).getType()==7)
			    {
					int total = imageMap.get(((FileBean)list.get(position)).getPath()).size();
					viewholder.gettv_subfile_num().setText(total+"");
					
				}else{

					File f = ((FileBean)list.get(position)).getFile();
					if(f.isDirectory()){
						// Folder rows count their entries with list(); null from an unreadable
						// folder shows 0.
						String[] fs = f.list();
						if(fs!=null){
							viewholder.gettv_subfile_num().setText(fs.length+"");
						}
						else{
							viewholder.gettv_subfile_num().setText("0");
						}
						viewholder.gettv_subfile_num_item().setText(getString(R.string.fileitem));	
					}else{
						String str = Formatter.formatFileSize(FileListActivity.this, ((FileBean)list.get(position)).getSize());
						viewholder.gettv_subfile_num().setText(str);
						viewholder.gettv_subfile_num_item().setText("");
					}
				}
			    viewholder.gettv_file_creatTime().setText(CommonFileutil.getLastModifiedTime(FileListActivity.this, ((FileBean)list.get(position))));
			    if (multichoice == 1)
    			{
    				if (list.get(position).isOperation() == true)
    				{
    					
    					viewholder.getiv_select().setImageResource(R.drawable.selected);
    				}else
    				{
    					viewholder.getiv_select().setImageResource(R.drawable.unselect);
    				}
    			}else
    			{
    				viewholder.getiv_select().setVisibility(View.GONE);
    			}
			    
			}
		} catch (Exception e) {
				e.printStackTrace();
			}
			}
			return convertView;
		}
	/**
	 * List row view holder, separate from the outer one; it finds the list item ids once per view.
	 */
	public final class ViewHolder {
		public int currentChoice;
		private ImageView iv_img;
		private ImageView iv_select;
		private ImageView select;
		private TextView tv_attrs;
		private TextView tv_file_creatTime;
		private TextView tv_name;
		private TextView tv_subfile_num;
		private TextView tv_subfile_num_item;
		private View BaseView;
		
		public ViewHolder(View BaseView){
		    this.BaseView = BaseView;
	    }
		 
		public TextView gettv_file_creatTime(){
			if(tv_file_creatTime == null){
				tv_file_creatTime = (TextView) BaseView.findViewById(R.id.tv_file_creatTime);
			}
			return tv_file_creatTime;
		}
		
		public TextView gettv_subfile_num(){
			if(tv_subfile_num == null){
				tv_subfile_num = (TextView) BaseView.findViewById(R.id.tv_subfile_num);
			}
			return tv_subfile_num;
		}
		
		public TextView gettv_subfile_num_item(){
			if(tv_subfile_num_item == null){
				tv_subfile_num_item = (TextView) BaseView.findViewById(R.id.tv_subfile_num_item);
			}
			return tv_subfile_num_item;
		}
		
		public ImageView getiv_img(){
			if(iv_img == null){
				iv_img = (ImageView) BaseView.findViewById(R.id.file_img);
			}
			return iv_img;
		}
		
		public TextView gettv_name(){
			if(tv_name == null){
				tv_name = (TextView) BaseView.findViewById(R.id.file_name);
			}
			return tv_name;
		}
		
		public TextView gettv_attrs(){
			if(tv_attrs == null){
				tv_attrs = (TextView) BaseView.findViewById(R.id.file_attrs);
			}
			return tv_attrs;
		}
		
		public ImageView getiv_select(){
			if(iv_select == null){
				iv_select = (ImageView) BaseView.findViewById(R.id.file_selected);
			}
			return iv_select;
		}
		
	     /**
	      * select maps to R.id.operation, unlike iv_select.
	      */
	     public ImageView getselect(){
			if(select == null){
				select = (ImageView) BaseView.findViewById(R.id.operation);
			}
			return select;
		}
	}
	

}

}
