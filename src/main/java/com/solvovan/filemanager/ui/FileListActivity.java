package com.solvovan.filemanager.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.AsyncImageLoader;
import com.solvovan.filemanager.util.CustomProgressDialog;
import com.solvovan.filemanager.util.FileOperationsUtil;
import com.solvovan.filemanager.util.FileSearchUtil;
import com.solvovan.filemanager.util.PreferenceUtil;
import com.solvovan.filemanager.util.SortUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FileListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, UpdateCallback {
	protected static final String TAG = "FileListActivity";
	public static final int UPDATE_FILE_COUNT = 200;
	public static final int UPDATE_FILE_SIZE = 100;
	public static DisplayMetrics dm;
	public static String File_DEl_SUSSCESS = "com.solvovan.filemanager.File_DEl_SUSSCESS";
	public static String File_DEl_FAIL = "com.solvovan.filemanager.File_DEl_ERROR";
	public static int DEl_SUSSCESS = 1;
	public static int DEl_FAIL = 2;
	private ImageButton refresh, new_file;
	private Button operation;
	private Button bt_selectOrcancelall;
	private TextView tv_address;
	private LinearLayout menu_device, menu_home, menu_sdcard0;
	private ProgressDialog circleprogress;
	private ProgressDialog lineprogress;
	private CustomProgressDialog loadingprogress;
	private File currentImagefileDir;
	public String currentadapter = "homefile";
	private PopupWindow dropDownpopuWindow;
	private PopupWindow popwindow;
	private PopupWindow menupop;
	private PopupWindow bookmarkpop;
	private PopupWindow popup;
	private BaseAdapter pasteadapter;
	private PopupWindow popuWindow;
	private Button btn_back;
	private Button btn_home;
	private Button btn_app;
	private Button btn_cell;
	private Button btn_bookmark;

	private GridView gv_container;
	private GridView pastecontent;
	private List<BaseFile> list = new ArrayList<BaseFile>();
	private List<BaseFile> fileoperationlist = new ArrayList<BaseFile>();
	private BaseAdapter adapter;

	PreferenceUtil p = new PreferenceUtil(this);
	private FileOperationsUtil foUtil = new FileOperationsUtil();
	private Stack<String> dirPath = new Stack<String>();
	public Map<File, Integer> imgMap = new HashMap<File, Integer>();
	private Object listlock = new Object();
	private int actioncode = 0;
	private boolean busy = false;
	private boolean showhidden = false;
	private PackageManager packagemanager;
	private SharedPreferences sharedpreferences;
	private AsyncImageLoader asyncImageLoader;
	private ImageView iv_res_type, showstyle, search, sort;

	private TextView tv_type, tv_oper_tip;
	private TextView tv_filesize;
	private TextView tv_sub_file_count;

	private Button bt_del, bt_cut, bt_copy, bt_share, bt_rename, bt_attrs,
			bt_to_desktop, bt_uninstall, bt_app_attrs;
	private Button bt_type_more;
	private Button bt_type_copy;
	private Button bt_type_del;
	private Button bt_type_cut;
	private Button paste;
	private Button pastecancel;

	private LinearLayout iv_app;

	private LinearLayout iv_all;

	private LinearLayout iv_img;
	private LinearLayout iv_music;
	private LinearLayout iv_books;
	private LinearLayout iv_vedio;
	private LinearLayout fl_tv_type;
	private List<Integer> al_items = new ArrayList<Integer>();
	private int mPosition;
	private RelativeLayout.LayoutParams params;
	private LinearLayout label;
	/**
	 * Static, so shared by every instance of this activity in the process.
	 */
	public static int multichoice = 0;
	private RelativeLayout common_title, multititle, multi_choic_title,
			relativelayout;
	private TextView tv_send;
	private TextView tv_attr;
	private ImageView selectall;
	public static int exitvalue = 0;
	public static String markpath = "";
	private Button bt_file_list_more, bt_file_list_more_apps;
	private LinearLayout ll_mulit_type_operate, ll_mulit_app_operate;
	private CheckBox rightselectall;
	private List<BaseFile> delFileList;
	private int delState;
	private DelStateReceiver receiver;
	private Map<String, List<FileBean>> imageMap;
	private List<FileBean> imagefbList;
	private Map<String, FileBean> imagefbMapList;
	private List<FileBean> musicfbList;
	private boolean isAllSelected;
	private int filecount;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity. Most
	 * codes fall through to the adapter rebuild at the end; codes 11, 500, 700, 701, 702 and 800
	 * return before it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == UPDATE_FILE_COUNT) {
				// msg.obj must be a Long here; any other boxed type throws ClassCastException on
				// this cast.
				long filecount = (Long) msg.obj;
				tv_sub_file_count.setText(getString(R.string.file_count,
						filecount));
				// Drops any update of the same kind still queued, so the text keeps the value from
				// this message.
				handler.removeMessages(msg.what);
			} else if (msg.what == UPDATE_FILE_SIZE) {
				long filesize = (Long) msg.obj;
				tv_filesize.setText(getString(R.string.file_size)
						+ Formatter.formatFileSize(FileListActivity.this,
								filesize));
				handler.removeMessages(msg.what);
			} else {

				if (msg.what == 1) {
					showcellphone();
					settitleimg();
				} else if (msg.what == 5000) {
					adapter.notifyDataSetChanged();
					showCurrentPath();
				} else if (msg.what == 2) {
					showhome();
					settitleimg();
				} else if (msg.what == 3) {

					showbookmark();
				} else if (msg.what == 4) {

					showapp();
					settitleimg();
				} else if (msg.what == 5) {
					showmultichoice();
				} else if (msg.what == 777) {
					loadingprogress.show();
					addImageFiles(currentImagefileDir);
					showImageDirPath(currentImagefileDir);
					adapter.notifyDataSetChanged();
				} else if (msg.what == 6) {
					// msg.obj must be an Integer; null would throw NullPointerException on
					// unboxing.
					int flag = (Integer) msg.obj;
					unshowmultichoice(flag);
				} else if (msg.what == 7) {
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
					if (adapter != null)
						adapter.notifyDataSetChanged();
					// Only redraws the existing adapter. Returning here keeps the adapter, and its
					// state, from being replaced by the rebuild below.
					return;
				} else if (msg.what == 100) {
					showorcancelcircledialog(0);
				} else if (msg.what == 101) {
					showorcancelcircledialog(1);
				} else if (msg.what == 200) {
					showorcancelpopwindow(0);
				} else if (msg.what == 201) {
					showorcancelpopwindow(1);
				} else if (msg.what == 300) {
					goback();
				} else if (msg.what == 400) {

					bookmarkclick();
				} else if (msg.what == 4002) {
					// Views that show a real directory reload it, but only when the deleted file's
					// directory is the one on screen. Other views remove the deleted beans from
					// the in-memory list when delState is 1.
					if (currentadapter.equals("internalSdcardFile")
							|| currentadapter.equals("homefile")
							|| currentadapter.equals("file")
							|| currentadapter.equals("externalSdcardFile")) {
						String path = msg.getData().getString("path");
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

				} else if (msg.what == 500) {
					// Counting runs off the main thread. Results come back as UPDATE_FILE_COUNT
					// and UPDATE_FILE_SIZE messages.
					new Thread(new Runnable() {
						@Override
						public void run() {

							countfilefunction(Thread.currentThread(), list,
									getCurrentPath(), 100L);
						}

					}).start();

					// Return skips the rebuild, so the adapter shown while counting stays in
					// place.
					return;
				} else if (msg.what == 600) {
				} else if (msg.what == 4000) {
				} else if (msg.what == 4001) {
				} else if (msg.what == 701) {
					loadingprogress.show();
					final String key = msg.getData().getString("key");
					// The worker reads this field, not the local key.
					searchKey = key;
					final int searchstyle = msg.getData().getInt("searchstyle");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Android requires a Looper on a thread before a Handler or Toast can
							// be created on it. loop() then keeps this thread running until its
							// looper is quit.
							Looper.prepare();
							searchFile(searchKey, searchstyle);
							Looper.loop();
						}

					}).start();

					return;
				} else if (msg.what == 702) {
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
							Looper.loop();
						}

					}).start();

					return;
				} else if (msg.what == 700) {
					loadingprogress.show();
					// A non-null flag reloads the current path. A null flag picks the loader from
					// intentpathtype.
					final Integer flag = (Integer) msg.obj;
					if (flag != null) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								addFiles(getCurrentPath());
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showCurrentPath();
										flag.intValue();
									}
								});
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
								Looper.loop();
							}

						}).start();

					} else if ("type_image_dir".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showImageFile();
								Looper.loop();
							}

						}).start();

					} else if ("type_vedio".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showVedioFile();
								Looper.loop();
							}

						}).start();

					} else if ("type_music".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showMusicFile();
								Looper.loop();
							}

						}).start();

					} else if ("type_books".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showBooksFile();
								Looper.loop();
							}

						}).start();

					}
					// A separate if, not part of the chain above; it is reached only when flag is
					// null.
					if ("type_apps".equals(intentpathtype)) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								Looper.prepare();
								showapp();
								Looper.loop();
							}

						}).start();

					}
					// No rebuild here; the loaders finish asynchronously and the adapter is built
					// by code 800.
					return;
				} else if (msg.what == 800) {

					// Image views use 2 grid columns, other views 4; list style always uses 1
					// column without padding.
					if ("type_image_dir".equals(intentpathtype)
							|| "type_image".equals(intentpathtype)) {
						if (p.getviewstyle().equals("list")) {
							gv_container.setNumColumns(1);
							gv_container.setPadding(0, 0, 0, 0);
							adapter = new ListAdapter(FileListActivity.this);
						} else {
							gv_container.setNumColumns(2);
							gv_container.setPadding(8, 8, 8, 8);
							adapter = new GridAdapter(FileListActivity.this);
						}
					} else {
						if (p.getviewstyle().equals("list")) {
							gv_container.setNumColumns(1);
							gv_container.setPadding(0, 0, 0, 0);
							adapter = new ListAdapter(FileListActivity.this);
						} else {
							gv_container.setNumColumns(4);
							gv_container.setPadding(8, 8, 8, 8);
							adapter = new GridAdapter(FileListActivity.this);
						}
					}
					// With an empty list no adapter is attached; the empty view with the "empty"
					// text is shown instead.
					if (list.size() == 0) {
						tv_empty.setText(R.string.emptyfile);
						gv_container.setEmptyView(tv_empty);
					} else {
						gv_container.setAdapter(adapter);
					}
					// Closes the loading dialog opened by codes 700, 701, 702, 900 or 777.
					if (loadingprogress != null && loadingprogress.isShowing()) {
						loadingprogress.dismiss();

					}
					return;
				} else if (msg.what == 900) {
					loadingprogress.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							Looper.prepare();
							getallimg(Thread.currentThread());
							Looper.loop();
						}

					}).start();
				} else if (msg.what == 1000) {
					if (loadingprogress != null && loadingprogress.isShowing()) {
						loadingprogress.dismiss();

					}

				} else if (msg.what == 2000) {
				} else if (msg.what == 2001) {
				} else if (msg.what == 3000) {
				} else {
					// Unknown codes do nothing here but still reach the rebuild below.
					int visablecount = msg.what;

				}
				// rebuild the adapter for the current view style
				if ("type_image_dir".equals(intentpathtype)
						|| "type_image".equals(intentpathtype)) {
					if (p.getviewstyle().equals("list")) {
						gv_container.setNumColumns(1);
						gv_container.setPadding(0, 0, 0, 0);
						adapter = new ListAdapter(FileListActivity.this);
					} else {
						gv_container.setNumColumns(2);
						gv_container.setPadding(8, 8, 8, 8);
						adapter = new GridAdapter(FileListActivity.this);
					}
				} else {
					if (p.getviewstyle().equals("list")) {
						gv_container.setNumColumns(1);
						gv_container.setPadding(0, 0, 0, 0);
						adapter = new ListAdapter(FileListActivity.this);
					} else {
						gv_container.setNumColumns(4);
						gv_container.setPadding(8, 8, 8, 8);
						adapter = new GridAdapter(FileListActivity.this);
					}
				}
				// Same empty-list rule as code 800.
				if (list.size() == 0) {
					tv_empty.setText(R.string.emptyfile);
					gv_container.setEmptyView(tv_empty);
				} else {
					gv_container.setAdapter(adapter);
				}
				// Queued messages with the same code are discarded after one rebuild.
				handler.removeMessages(msg.what);
			}
		}
	};

	private String intentpathtype;

	/**
	 * Scrolls the path bar to its right end so the deepest path segment stays visible. Example:
	 * content 900 px wide in a 600 px view gives off = 300. When the path fits, off is 0 or less
	 * and nothing scrolls.
	 */
	private Runnable mScrollToBottom = new Runnable() {
		@Override
		public void run() {
			int off = file_list_path_type.getMeasuredWidth()
					- hsv_path.getWidth();
			if (off > 0) {
				hsv_path.scrollTo(off, 0);
			}
		}
	};
	private String sdcardpath;

	HashMap<String, Long> sizemap = new HashMap<String, Long>();

	/**
	 * Polls every 10 ms while the "app" view is shown, until sizemap holds one entry per list
	 * item. It then sorts by those sizes once and stops. It keeps polling as long as the two
	 * counts differ.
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
							currentadapter, p, packagemanager, list, sizemap);

					adapter.notifyDataSetChanged();
					// Removes any further pending copy so the sort runs only once per completed
					// size map.
					handler.removeCallbacks(refreshsizerunnable);
				}
			} else {

				// Leaving the "app" view cancels the polling.
				handler.removeCallbacks(refreshsizerunnable);
			}

		}

	};
	/**
	 * Read once, when the activity object is constructed.
	 */
	String rootdir = Environment.getExternalStorageDirectory().getPath();
	String lastpath = "";

	/**
	 * Scroll position messages; msg.arg1 carries the list position for codes 1 and 3.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// positionMap is keyed by directory path; code 0 restores the position remembered
				// for the path now shown.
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
	private int totalFiles;
	private SlidingDrawer drawer;
	private EditText et_search_content;
	private RelativeLayout res_type;
	private HorizontalScrollView hsv_path;
	private LinearLayout file_list_path_type;
	private String searchKey;
	private TextView tv_rename;
	private TextView tv_select_num, tv_share;
	private int operSize;
	int radiobutton = 0;
	private int searchstyle = 0;
	private LinearLayout ll_operate, ll_bt;
	private int selectCount = 0;
	private TextView tv_empty;
	private LinearLayout rl_cutOrPaste;
	/**
	 * Remembered scroll position per directory path, read by mHandler code 0.
	 */
	private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();

	private int currentOperationType = -1;

}
