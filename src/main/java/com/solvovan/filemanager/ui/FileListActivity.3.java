package com.solvovan.filemanager.ui;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.adapter.PathTypeAdapter;
import com.solvovan.filemanager.util.AsyncImageLoader;
import com.solvovan.filemanager.util.CustomProgressDialog;
import com.solvovan.filemanager.util.EventUtil;
import com.solvovan.filemanager.util.PreferenceUtil;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * @ClassName: FileListActivity
 * @Description: 手机文件管理界面
 */
public class FileListActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener, UpdateCallback {

	public static int multichoice = 0;

	private ImageButton new_file, refresh;// 首页控件

	private ImageView showstyle, sort, search;// search右上角搜索，sort排序
	private LinearLayout label, menu_home, menu_device, menu_sdcard0;
	private EditText et_search_content;// 关键字输入
	private Button btn_cell, btn_home, btn_back, btn_bookmark,btn_app;// 下方label
	private RelativeLayout relativelayout;

	private RelativeLayout multititle, res_type, multi_choic_title, common_title;// 多选状态下改变文件列表顶部布局

	private LinearLayout ll_operate, ll_bt;// 粘贴、进度条布局
	private ProgressDialog lineprogress;

	private Button operation, paste, pastecancel, bt_copy, bt_cut, bt_del,
			bt_rename, bt_attrs;
	private LinearLayout ll_mulit_type_operate;// 多种类型底部按钮布局
	private LinearLayout ll_mulit_app_operate;// 应用类型底部按钮布局，含卸载等按钮
	private Button bt_uninstall, bt_app_attrs, bt_to_desktop;

	private Button bt_type_copy, bt_type_del, bt_type_cut, bt_type_more;
	private ImageView selectall;
	private CheckBox rightselectall;
	private ProgressDialog circleprogress;

	private LinearLayout rl_cutOrPaste;// 粘贴按钮布局
	private PopupWindow popuWindow;
	private ImageView iv_res_type;

	private TextView tv_select_num;

	private SlidingDrawer drawer;
	private GridView pastecontent, gv_container;// 剪贴板内容
	private BaseAdapter adapter;
	
	private LinearLayout file_list_path_type;// 当前路径以及文件类型布局
	private LinearLayout fl_tv_type;// 名称后面的图标显示
	private HorizontalScrollView hsv_path;// 路径显示
	private String intentpathtype;// 从类型界面过来的路径类型
	

	/**
	 * "homefile", "file", "externalSdcardFile" and "internalSdcardFile" count as file-browsing
	 * adapters in the type selector.
	 */
	public String currentadapter = "homefile";

	private TextView tv_empty;
	private AsyncImageLoader asyncImageLoader;

	private SharedPreferences sharedpreferences;
	private PackageManager packagemanager;

	private CustomProgressDialog loadingprogress;

	private LinearLayout iv_all, iv_img, iv_music, iv_vedio, iv_books,iv_app;// 下拉框图标
	PreferenceUtil p = new PreferenceUtil(this);
	
	/**
	 * True while touching or flinging, and false once the list is idle.
	 */
	private boolean busy = false;// 列表滑动状态
	
	private int mPosition;// 列表滑动所在位置

	/**
	 * @Title: showCurrentPath
	 * @Description: 显示文件路径
	 * 
	 */
	private void showCurrentPath() {// 显示文件路径
		hsv_path.setVisibility(View.VISIBLE);
		// Cleared first because the buttons are rebuilt from getCurrentPath() on every call.
		file_list_path_type.removeAllViews();// 清空文件路径布局
		final String currentPath = getCurrentPath();
		
		LayoutParams layoutparams;
		// Every segment is a fixed 300 px wide. Longer names are cut with an ellipsis at the end,
		// but the root "/" is not.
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
			// A leading "/" makes s[0] an empty string, so element 0 always becomes the "/" root
			// button. Example: "/sdcard/Download" splits to ["", "sdcard", "Download"], which
			// gives three buttons.
			String[] s = currentPath.split("/");
			for (int i = 0; i < s.length; i++) {
				 TextView bt_path=new TextView(this);
				bt_path.setLayoutParams(layoutparams);
				String pathStr;
				if (i == 0) {
					pathStr = "/";
					bt_path.setText(pathStr);
				} else {
					pathStr = s[i];
					bt_path.setEllipsize(TruncateAt.END);
					bt_path.setText(pathStr);
				}
				file_list_path_type.addView(bt_path);
				final String s1 = pathStr;
				bt_path.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// indexOf finds where this segment starts in the full path, and the prefix
						// up to it plus the segment is the target. Example: "/sdcard/Download",
						// tapping "Download" gives index 8, so "/sdcard/" + "Download". The root
						// segment is "/", whose indexOf is 0, so it takes the root branch.
						int index = currentPath.indexOf(s1);
						if (index == 0) {
							// The root tap sends 700 without obj and resets intentpathtype to the
							// phone directory. Other segments send obj = 1.
							setcurrentpath("/");
							intentpathtype=getString(R.string.cellphonedir);
							handler.sendEmptyMessage(700);// 手机根目录
						} else {
							setcurrentpath(currentPath.substring(0, index)
									+ s1);
							Message msg=Message.obtain();
							msg.what=700;
							msg.obj=1;
							handler.sendMessage(msg);
						}
					}
				});
			}
		}

		int count = file_list_path_type.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView button = (TextView) file_list_path_type.getChildAt(i);
			button.setGravity(Gravity.CENTER);
			button.setSingleLine(true);

			if (i == 0) {// 第一个路径
				// With a single child only the root is shown, so it gets the selected color and
				// the closed frame. Otherwise the last child is highlighted as the current folder.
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
		// Posted so the scroll runs in a later main-thread message, not inside this call. off is
		// computed from whatever widths are measured by then.
		new Handler().post(mScrollToBottom);
	}

	private Runnable mScrollToBottom = new Runnable() {// 横向滚动到路径末尾
		public void run() {
			// off is the content width that overflows the visible strip. Example: 900 px of
			// segments in a 480 px view scrolls to 420, showing the last segment. When off is zero
			// or negative, nothing scrolls.
			int off = file_list_path_type.getMeasuredWidth()
					- hsv_path.getWidth();
			if (off > 0) {
				hsv_path.scrollTo(off, 0);// 显示到最后一个item
			}
		}
	};

	/**
	 * @Title: init
	 * @Description: 页面控件
	 * 
	 */
	private void init() {
		fl_tv_type = (LinearLayout) findViewById(R.id.fl_tv_type);
		
		search = (ImageButton) findViewById(R.id.search);// 右上角搜索
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A nonzero searchstyle means a type search. It always sends 701 and switches to
				// the type search screen.
				if (searchstyle != 0) {
					// The key is trimmed and lowercased before it is sent.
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
					// Decides between 702 (search inside the current SD card path, key passed in
					// obj) and 701 (general search, key in the Bundle). With no sdcards, or an
					// empty current path, flag stays true. With two or more cards, only the first
					// two are checked.
					boolean flag = true;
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
				// The position indexes pathTypeList, so its order must match the adapter built
				// from it.
				String pathtype = pathTypeList.get(position);
				if (getString(R.string.mainpage).equals(pathtype)) {// 返回主界面
					// Selecting the main page starts the main screen and finishes this one, so
					// Back does not return here.
					Intent intent = new Intent(FileListActivity.this,
							VersionProMainActivity.class);
					startActivity(intent);
					finish();
				} else if (getString(R.string.cellphonedir).equals(pathtype)) {// 显示手机目录
					// For the file-browsing adapters the page is rebuilt through toFileListPage.
					// Other adapters switch in place and then redraw the path bar.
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

		ll_mulit_app_operate = (LinearLayout) findViewById(R.id.ll_mulit_app_operate);
		bt_uninstall = (Button) findViewById(R.id.bt_uninstall);// 卸载
		bt_app_attrs = (Button) findViewById(R.id.bt_app_attrs);// 属性
		bt_to_desktop = (Button) findViewById(R.id.bt_to_desktop);// 发送到桌面
		bt_uninstall.setOnClickListener(this);
		bt_app_attrs.setOnClickListener(this);
		bt_to_desktop.setOnClickListener(this);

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
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 当用户手指正触摸列表时的状态
						busy = true;
						break;
					// Refresh is disabled only while flinging, and is re-enabled when the list
					// goes idle.
					case OnScrollListener.SCROLL_STATE_FLING:// 当用户抬起手指后列表仍由于惯性向前滚动时的状态
						refresh.setEnabled(false);
						busy = true;
					break;
					case OnScrollListener.SCROLL_STATE_IDLE:// 列表滑动后停止的状态
						refresh.setEnabled(true);
						busy = false;
						Log.e(".....","...."+view);
						if(view!=null){
							// The first visible row is saved when scrolling stops, so the list can
							// return there. Type screens are keyed by type name and plain folders
							// by current path.
							mPosition = view.getFirstVisiblePosition();// 列表所在位置
							Log.e("....."+getCurrentPath(),"*****"+mPosition);
							if ("type_vedio".equals(intentpathtype)) {
								Log.e("....type_vidio","...."+mPosition);
								// The video type is stored under "type_vidio", not under the
								// intentpathtype value. Readers of positionMap must use this same
								// key.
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
								positionMap.put(getCurrentPath(), mPosition);
							}
						}
						// Rebinds the visible items once busy is false again.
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
		// Mode 0 is private to this app.
		sharedpreferences = this.getSharedPreferences("bbmf_hyman", 0);
		packagemanager = this.getPackageManager();
		// The icon shows the style a tap switches to: list mode shows the grid icon, and tile mode
		// shows the list icon. Any other stored value keeps the layout's icon.
		if (p.getviewstyle().equals("list")) {
			showstyle.setImageResource(R.drawable.showstyle_grid_selector);
		} else if(p.getviewstyle().equals("tile")){
			showstyle.setImageResource(R.drawable.showstyle_list_selector);
		}
		// Static, so it is shared by every instance. It is reset here so a new screen never starts
		// in multi-select.
		multichoice = 0;
		// Neither dialog can be dismissed with Back. Callers must dismiss them themselves.
		circleprogress = new ProgressDialog(this);
		circleprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		circleprogress.setCancelable(false);
		circleprogress.setTitle(R.string.please_waitting);
		lineprogress = new ProgressDialog(this);
		lineprogress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		lineprogress.setCancelable(false);
		loadingprogress = new CustomProgressDialog(this, "Loading ...");
		loadingprogress.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 0 searches under the current path. Any other value is a type search and is sent with the
	 * key.
	 */
	private int searchstyle=0;// 搜索方式，0为按当前路径搜索
	/**
	 * Saved first-visible positions, keyed by type name or by folder path.
	 */
	private HashMap<String,Integer> positionMap = new HashMap<String,Integer>();
	
	/**
	 * popuWindow and the iv_* items are created in initPopupWindow, which must run before this.
	 * Listeners are set again on each show.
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
	
	private void initPopupWindow(){
		View view = getLayoutInflater().inflate(R.layout.drop_menu, null);
		// Full width, so the drop menu spans the screen under the anchor. Touches outside it are
		// delivered to the popup.
		popuWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popuWindow.setOutsideTouchable(true);
		
		iv_all = (LinearLayout) view.findViewById(R.id.iv_all);
		iv_img = (LinearLayout) view.findViewById(R.id.iv_img);
		iv_music = (LinearLayout) view.findViewById(R.id.iv_music);
		iv_app = (LinearLayout) view.findViewById(R.id.iv_app);
		iv_vedio = (LinearLayout) view.findViewById(R.id.iv_vedio);
		iv_books = (LinearLayout) view.findViewById(R.id.iv_books);
	}
	
}
