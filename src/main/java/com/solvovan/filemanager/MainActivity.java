/*
 * Browses the device's files, either from the root or from external storage, lists the installed
 * apps that are not system apps, and offers file actions on one screen: open, copy, cut, paste,
 * delete, rename, zip, unzip, share, bookmark and search. Most UI commands are queued on the
 * handler as integer message codes and run on the UI thread, which then refreshes the list or grid
 * adapter according to the view-style preference. One shared row list backs both adapters. dirPath
 * holds the current directory as a stack of segments, and currentadapter ("homefile", "file" or
 * "app") decides which rules apply. Folder sizes, searches and the picture-folder scan run on
 * worker threads that report back through the handler. Long file jobs go to services started with
 * PasteBean or ZipBean, which get this activity as their callback, and update(path) reloads the
 * folder on screen when it matches.
 */
package com.solvovan.filemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvovan.filemanager.db.BookmarkDao;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.BookMark;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.po.PasteBean;
import com.solvovan.filemanager.po.ZipBean;
import com.solvovan.filemanager.util.AsyncImageLoader;
import com.solvovan.filemanager.util.AsyncImageLoader.ImageCallback;
import com.solvovan.filemanager.util.CommonFileutil;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.FileOperationsUtil;
import com.solvovan.filemanager.util.PreferenceUtil;
import com.solvovan.filemanager.util.SortUtil;
import com.solvovan.filemanager.view.BookmarkcontentView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MainActivity extends MyBaseActivity implements OnClickListener,OnItemClickListener,OnItemLongClickListener,UpdateCallback{
	
	/**
	 * Selection mode flag: 0 for normal browsing, 1 while multi-choice is on. It is static, so it
	 * outlives any one instance, and init resets it to 0. ListAdapter reads it when inflating a
	 * row to pick the plain layout or the multi-choice layout.
	 */
	public static int multichoice=0;
	/**
	 * Counts back presses made outside multi-choice, and onKeyDown finishes the activity whenever
	 * the count becomes even. It is static and never reset, so presses any time apart still pair
	 * up: press, wait a minute, press again, and the second press exits.
	 */
	public static int exitvalue=0;
	/**
	 * Pending jump target read by showRefresh. It treats "myimg", "rom" and File.separator as
	 * commands and anything else as a path, then sets the value back to "" so the jump runs once.
	 */
	public static String markpath="";
	
	/**
	 * Root layout. It anchors the usage and menu popups, and its background changes when
	 * multi-choice mode starts or ends.
	 */
	private RelativeLayout relativelayout;
	
	private TextView tv_address;
	private ImageView sort;
	
    private Button btn_cell;
    private Button btn_home;
    private Button btn_back;
    private Button btn_bookmark;
    private Button btn_app;
    
    /**
     * Multi-choice title bar: operation opens the batch action list, and selectall or
     * rightselectall marks every row. Only one of the two boxes is shown, depending on the view
     * style.
     */
    private Button operation;
    private CheckBox selectall;
    private CheckBox rightselectall;
    private RelativeLayout multititle;
    
    private ImageView showstyle;
    
    /**
     * Paste drawer: pastecontent lists fileoperationlist through CutORPasteAdapter, paste runs the
     * pending job and pastecancel drops it.
     */
    private GridView pastecontent;
    private Button paste;
    private Button pastecancel;
    private SlidingDrawer drawer;
    
    /**
     * Usage popup, shown and hidden by messages 200 and 201. menupop is the custom menu and
     * bookmarkpop the bookmark list; each is rebuilt whenever it is shown and dismissed in
     * onPause.
     */
    private PopupWindow popwindow;
    private PopupWindow menupop;
    private PopupWindow bookmarkpop;
    private PackageManager packagemanager;
    /**
     * circleprogress is the spinner driven by messages 100 and 101. lineprogress is only used by
     * showorcancellinedialog. loadingprogress covers searches and the picture-folder scan until
     * message 800 or 1000 dismisses it.
     */
    private ProgressDialog circleprogress;
    private ProgressDialog lineprogress;
    private ProgressDialog loadingprogress;
    
    /**
     * Current view: "homefile" browses external storage, "file" browses from the root, and "app"
     * lists apps. It decides sizes, sort slot, search rules and menu items. onDestroy sets it to
     * null, which countfilefunction checks because its worker may still be running.
     */
    public String currentadapter="homefile";
    
    /**
     * Guarded by listlock for clear and add. Worker threads gather their rows apart, and the UI
     * thread swaps them in.
     */
    private List<BaseFile> list=new ArrayList<BaseFile>();
    /**
     * Rows picked for a pending cut, copy, delete, bookmark or share, each tagged through
     * setOperationtype. It backs CutORPasteAdapter, feeds the paste size check and is handed to
     * the services.
     */
    private List<BaseFile> fileoperationlist=new ArrayList<BaseFile>();
    /**
     * String resource ids of the long-click menu in display order. The dialog's item index maps
     * back to an action through this list, so it is rebuilt each time the items are.
     */
    private List<Integer> al_items=new ArrayList<Integer>();
    
    private LinearLayout label;
    private BaseAdapter adapter;
    
    private GridView gv_container;
    private TextView tv_empty;
    
    /**
     * Stores the view style ("list" or "tile") and the sort name and order: slot 0 for the file
     * views, slot 1 for the app view.
     */
    PreferenceUtil preferenceUtil=new PreferenceUtil(this);
       
    private FileOperationsUtil foUtil=new FileOperationsUtil();
    
    /**
     * Current directory as segments: the separator at the bottom, then one element per folder
     * name. getCurrentPath joins them, and setcurrentpath rebuilds them from a path string.
     */
    private Stack<String> dirPath=new Stack<String>();
       
    /**
     * Icon resource for each file, filled by setFileImg. Two values do more than draw: picturefile
     * marks a picture for thumbnails and warfile marks an archive for the unzip item. Entries are
     * only added, never removed, until onDestroy drops the map.
     */
    public Map<File, Integer> imgMap = new HashMap<File, Integer>();
    
    /**
     * Private preferences holding "hiddenfile" (show hidden entries, default false) and
     * "thumbnail" (draw picture thumbnails, default true). Both are read at each use, so a change
     * applies on the next listing or redraw.
     */
    private SharedPreferences sharedpreferences;
    
    /**
     * Loads icons away from the row binding. The first argument to loadDrawable is 0 for app rows,
     * keyed by package name, and 1 for pictures and 2 for .apk files, both keyed by path. A cached
     * bitmap comes back at once; otherwise it returns null and the callback fires later.
     */
    private AsyncImageLoader asyncImageLoader;
    private BaseAdapter pasteadapter;
    
    /**
     * Lock for clear and add on list; the adapters read the list without it.
     */
    private Object listlock=new Object();
   
    /**
     * Which title button is highlighted, as one bit: 16 root, 8 home, 4 back, 2 apps, 1 bookmark.
     * settitleimg tests from 16 down and the first set bit wins. onClick uses bits 16 and 8 to
     * tell whether a file view is showing.
     */
    private int actioncode=0;
    
    /**
     * True while the grid is being dragged or flung. The adapters skip picture thumbnails then;
     * going idle clears it and redraws so the thumbnails load.
     */
    private boolean busy=false;
    
    /**
     * The "hiddenfile" value the listing was last built with. showRefresh reloads when the stored
     * preference no longer matches it.
     */
    private boolean showhidden=false;
    
    /**
     * Screen metrics, filled once in onCreate before the layout is set.
     */
    public static DisplayMetrics dm;

    // UI commands dispatched by message code; every message also rebuilds the adapter for the current view style
    private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 root, 2 home, 3 bookmark popup, 4 apps, 5 and 6 enter and leave
			// multi-choice, 7 batch action list, 8 toggle view style, 9 and 109 select all from
			// the left or right box, 10 re-sort, 11 redraw, 100 and 101 show and hide the spinner,
			// 200 and 201 show and hide the usage popup, 300 back, 400 apply a bookmark, 4002
			// reload after a job, 500 count folder sizes, 700 search, 800 and 1000 dismiss
			// loading, 900 scan picture folders.
			switch(msg.what){
			case 1:
				showcellphone();
				settitleimg();
				break;
			case 2:
				showhome();
				settitleimg();
				break;
			case 3:
				showbookmark();
				break;
			case 4:
				showapp();
				settitleimg();
				break;
			case 5:
				showmultichoice();
				break;
			case 6:
				unshowmultichoice();
				break;
			case 7:
				operationclick();
				break;
			case 8:
				styleclick();
				break;
			case 9:
				selectall();
				break;
			case 109:
				rightselectall();
				break;
			case 10:
				resort();
				break;
			case 11:
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				break;
			case 100:
				showorcancelcircledialog(0);
				break;
			case 101:
				showorcancelcircledialog(1);
				break;
			case 200:
				showorcancelpopwindow(0);
				break;
			case 201:
				showorcancelpopwindow(1);
				break;
			case 300:
				goback();
				settitleimg();
				break;
			case 400:
				bookmarkclick();
				break;
			// Sent by update(path). The folder is reloaded only if it is still the one on screen,
			// so a job that ends after the user has moved elsewhere does not replace the listing.
			case 4002:{
				String path=msg.getData().getString("path");
				if(getCurrentPath()!=null&&getCurrentPath().equals(path)){
					addFiles(getCurrentPath());
					handler.sendEmptyMessage(11);
				}
				break;
			}
			case 500:{
				// folder sizes are counted off the UI thread, over a copy of the rows
				final List<BaseFile> countlist=new ArrayList<BaseFile>(list);
				final String path=getCurrentPath();
				new Thread(new Runnable() {
					@Override
					public void run() {
						countfilefunction(Thread.currentThread(), countlist, path, 100);
					}
				}).start();
				break;
			}
			// Key and path come from searchfile's bundle. The spinner shows while the search runs
			// on a worker, and either addfileaction or the no-match branch sends 800 to close it.
			case 700:{
				loadingprogress.show();
				final String path=msg.getData().getString("path");
				final String key=msg.getData().getString("key");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Toast.makeText on a thread other than the UI thread needs a Looper on
						// that thread, and mergedataandrefresh shows a Toast when nothing matches.
						// prepare gives the worker a Looper before the search, and loop then
						// blocks the worker until that looper is quit.
						Looper.prepare();
						mergedataandrefresh(path, key, Thread.currentThread(), 100);
						Constants.quitLooperLater();
						Looper.loop();
					}
				}).start();
				break;
			}
			case 800:
				if(loadingprogress!=null&&loadingprogress.isShowing()){
					loadingprogress.dismiss();
				}
				break;
			// Same worker pattern as 700, used for the picture-folder scan that showRefresh's
			// "myimg" case starts. getallimg ends with 800 or 1000 to close the dialog.
			case 900:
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
				break;
			case 1000:
				if(loadingprogress!=null&&loadingprogress.isShowing()){
					loadingprogress.dismiss();
				}
				break;
			default:
				break;
			}
			if(preferenceUtil.getviewstyle().equals("list")){
				gv_container.setNumColumns(1);
				gv_container.setPadding(0, 0, 0, 0);
				adapter=new ListAdapter(MainActivity.this);
			}
			else{
				gv_container.setNumColumns(3);
				gv_container.setPadding(8, 8, 8, 8);
				adapter=new GridAdapter(MainActivity.this);
			}
			// With no rows, the grid keeps whichever adapter it already had. Both adapters read
			// the list field, so that adapter's count is now 0 and the empty view shows instead.
			if(list.size()==0){
				tv_empty.setText(R.string.emptyfile);
				gv_container.setEmptyView(tv_empty);
			}
			else{
				gv_container.setAdapter(adapter);
			}
			// Drops queued copies of the same code once it has been handled, so a burst of
			// identical requests, such as several 11 redraws, runs once.
			handler.removeMessages(msg.what);
		}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	dm=new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	setContentView(R.layout.main);
    	init();
    	// Recorded so that showRefresh can later tell whether the hidden-file preference changed
    	// since launch.
    	showhidden=sharedpreferences.getBoolean("hiddenfile", false);
    }
    
    private void init() {
    	relativelayout=(RelativeLayout)findViewById(R.id.relativelayout);
    	
    	tv_address=(TextView)findViewById(R.id.address);
    	// Shows the storage root at once; message 2, queued below, lists that folder.
    	tv_address.setText(Environment.getExternalStorageDirectory().toString());
    	showstyle=(ImageView)findViewById(R.id.showstyle);
    	sort=(ImageView)findViewById(R.id.sort);
    	label=(LinearLayout)findViewById(R.id.label);
    	btn_cell=(Button)findViewById(R.id.label_cell);
    	btn_home=(Button)findViewById(R.id.label_home);
    	btn_back=(Button)findViewById(R.id.label_back);
    	btn_bookmark=(Button)findViewById(R.id.label_bookmark);
    	btn_app=(Button)findViewById(R.id.label_app);
    	
        multititle=(RelativeLayout)findViewById(R.id.title);
        operation=(Button)findViewById(R.id.operation);
        selectall=(CheckBox)findViewById(R.id.selectflag);
        rightselectall=(CheckBox)findViewById(R.id.rightselectflag);
        paste=(Button)findViewById(R.id.ok);
        pastecancel=(Button)findViewById(R.id.cancel);
        pastecontent=(GridView)findViewById(R.id.pastecontent);
        drawer=(SlidingDrawer)findViewById(R.id.drawer);
        
    	showstyle.setOnClickListener(this);
    	sort.setOnClickListener(this);
    	btn_cell.setOnClickListener(this);
    	btn_home.setOnClickListener(this);
    	btn_back.setOnClickListener(this);
    	btn_bookmark.setOnClickListener(this);
    	btn_app.setOnClickListener(this);
    	operation.setOnClickListener(this);
    	selectall.setOnClickListener(this);
    	rightselectall.setOnClickListener(this);
        paste.setOnClickListener(this);
        pastecancel.setOnClickListener(this);
    	
    	gv_container=(GridView)findViewById(R.id.container);
    	gv_container.setOnItemClickListener(this);
    	gv_container.setOnItemLongClickListener(this);
    	
    	gv_container.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
//				 当不滚动时
				   case OnScrollListener.SCROLL_STATE_IDLE:
					 // Thumbnails are skipped while busy, so reaching the idle state redraws to
					 // load them for the rows now visible.
					 busy=false;
					 adapter.notifyDataSetChanged();
				      break;
				   case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					  busy=true;
				      break;
				   case OnScrollListener.SCROLL_STATE_FLING:
					  busy=true;
				      break;
				   }
				}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
			}
		});
    	
    	tv_empty=(TextView)findViewById(R.id.container_empty);
    	asyncImageLoader=new AsyncImageLoader(this);
    	sharedpreferences=getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE);
    	packagemanager=getPackageManager();
    	// The button shows the style a tap switches to: the list view shows the grid icon and the
    	// tile view shows the list icon.
    	if(preferenceUtil.getviewstyle().equals("list")){
    		showstyle.setImageResource(R.drawable.gridviewselector);
    	}
    	else if(preferenceUtil.getviewstyle().equals("tile")){
    		showstyle.setImageResource(R.drawable.listviewselector);
    	}
    	// multichoice is static and may still be 1 from an earlier instance, so it is reset before
    	// the first listing.
    	multichoice=0;
    	drawer.setVisibility(View.GONE);
    	// Lists the home folder through the handler once init returns.
    	handler.sendEmptyMessage(2);
    	circleprogress=new ProgressDialog(this);
    	circleprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	circleprogress.setCancelable(false);
    	circleprogress.setTitle(R.string.please_waitting);
    	
    	lineprogress=new ProgressDialog(this);
    	lineprogress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	lineprogress.setCancelable(false);

    	loadingprogress=new ProgressDialog(this);
    	loadingprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	loadingprogress.setCancelable(false);
    	loadingprogress.setTitle("Loading ...");

    }
    
    
    /**
     * Fills list with rows for path: one row when path is a file, one per child when it is a
     * directory. Hidden entries are left out unless "hiddenfile" is on, and each row gets its icon
     * in imgMap. Two early returns, a hidden file path or a folder that cannot be listed, skip the
     * rest. Otherwise message 500 is queued and the rows are sorted at once for name, type or
     * time; a size sort waits for countfilefunction to send 10.
     */
    private void addFiles(String path) {
    	// 每次重新添加前要先清空集合已免上一目录数据的影响
    	synchronized(listlock){
    	list.clear();}

		File f = new File(path);
		// 首先判断系统中存不存在f这个文件
		if (f.exists()) {
			// 判断文件f是否可读
			if (f.canRead()) {
				// 判断f是否为文件
				if (f.isFile()) {
					if(sharedpreferences.getBoolean("hiddenfile", false)==false&&f.isHidden()){
						return;
					}
					FileBean fb = new FileBean();
					fb.setType(0);
					fb.setFile(f);
					fb.setSize(f.length());
					fb.setOperation(false);
					setFileImg(f);
					synchronized(listlock){
					list.add(fb);}
				}
				// 判断f是否为目录
				else if (f.isDirectory()) {
					// listFiles returns null when the folder cannot be listed. Returning here
					// skips message 500 and the sort and leaves list empty.
					File[] files = f.listFiles();
					if (files == null)
						return;
					
					for (File file : files) {
						 if(sharedpreferences.getBoolean("hiddenfile", false)==false&&file.isHidden()){
							 continue;
						 }
						FileBean fb = new FileBean();
						fb.setType(0);
						fb.setFile(file);
						// In the root view every row takes length(). In other views a folder gets
						// -1 until message 500's worker replaces it with the folder total.
						// Example: a DCIM folder shows -1 first, then its counted bytes.
						if(currentadapter.equals("file")){
						fb.setSize(file.length());}
						else{
							if(file.isDirectory()){
								fb.setSize(-1);
							}
							else{
								fb.setSize(file.length());
							}
						}
						fb.setOperation(false);
						setFileImg(file);
						synchronized(listlock){
						list.add(fb);}
					}
				}
			}
		} 
		else {
			// A missing path leaves list empty but still falls through to message 500 and the
			// sort.
			Toast.makeText(this, R.string.markfilemissing, Toast.LENGTH_SHORT)
					.show();
		}
		 handler.sendEmptyMessage(500);
		 // Only the file views are sorted here. Size is left out because folder totals are not
		 // known yet.
		 if((currentadapter.equals("homefile")||currentadapter.equals("file"))&&(preferenceUtil.getsortname(0).equals("name")||
				 	preferenceUtil.getsortname(0).equals("type")||
				 	preferenceUtil.getsortname(0).equals("time"))){
		 SortUtil.basefilesort(MainActivity.this, currentadapter, preferenceUtil, packagemanager, list, sizemap);
		 }
	}
    
    /**
     * Re-sorts the rows in place for message 10, after the sort dialog or a size count. With no
     * adapter yet, nothing is on screen to sort.
     */
    private void resort(){
    	if(adapter!=null){
			SortUtil.basefilesort(this, currentadapter, preferenceUtil, packagemanager, list,sizemap);
			adapter.notifyDataSetChanged();
		}
    }
    
    /**
     * Choosing a sort key only stores it; nothing moves until Ascending or Descending stores the
     * order and sends 10. The file views use slot 0 with the keys name, type, size and time; the
     * app view uses slot 1 with name, size, count and createtime. Example: picking size, then
     * Descending, stores "size" and "descending" in slot 0 and re-sorts.
     */
    private void sortclick(){
    	DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					preferenceUtil.setsortname("name",0);
					break;
				case 1:
					preferenceUtil.setsortname("type",0);
					break;
				case 2:
					preferenceUtil.setsortname("size",0);
					break;
				case 3:
					preferenceUtil.setsortname("time",0);
					break;
				}
			}
		};
		
		DialogInterface.OnClickListener applistener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					preferenceUtil.setsortname("name",1);
					break;
				case 1:
					preferenceUtil.setsortname("size",1);
					break;
				case 2:
					preferenceUtil.setsortname("count",1);
					break;
				case 3:
					preferenceUtil.setsortname("createtime", 1);
					break;
				}
			}
		};
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.sort_title);
		// The stored key selects the preset radio item; an unknown key leaves item 0 selected.
		if((currentadapter.equals("file")||currentadapter.equals("homefile"))){
			int i=0;
			if(preferenceUtil.getsortname(0).equals("name")){
				i=0;
			}
			else if(preferenceUtil.getsortname(0).equals("type")){
				i=1;
			}
			else if(preferenceUtil.getsortname(0).equals("size")){
				i=2;
			}
			else if(preferenceUtil.getsortname(0).equals("time")){
				i=3;
			}
			builder.setSingleChoiceItems(R.array.default_sort, i, listener);
			builder.setPositiveButton(R.string.ascending, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					preferenceUtil.setsorttype("ascending",0);
					handler.sendEmptyMessage(10);
				}
			});
			
			builder.setNegativeButton(R.string.descending, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					preferenceUtil.setsorttype("descending",0);
					handler.sendEmptyMessage(10);
				}
			});
		}
		else if((currentadapter.equals("app"))){
			int i=0;
			if(preferenceUtil.getsortname(1).equals("name")){
				i=0;
			}
			else if(preferenceUtil.getsortname(1).equals("size")){
				i=1;
			}
			else if(preferenceUtil.getsortname(1).equals("count")){
				i=2;
			}
			else if(preferenceUtil.getsortname(1).equals("createtime")){
				i=3;
			}
			builder.setSingleChoiceItems(R.array.default_app_sort, i, applistener);
			builder.setPositiveButton(R.string.ascending, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					preferenceUtil.setsorttype("ascending",1);
					handler.sendEmptyMessage(10);
				}
			});
			
			builder.setNegativeButton(R.string.descending, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					preferenceUtil.setsorttype("descending",1);
					handler.sendEmptyMessage(10);
				}
			});
		}
		
		builder.create().show();
		
    }
        
    /**
     * Asks for the package size through getPackageSizeInfo, found by reflection. The answer
     * arrives on a binder thread and is stored on the UI thread; only codeSize is stored, and
     * message 11 redraws. If the lookup fails or the call throws, the package is stored without
     * a size (null).
     */
    private void getsize(final String packagename){
    	try {
    		Method getPackageSizeInfo=packagemanager.getClass().
    				getMethod("getPackageSizeInfo", String.class,IPackageStatsObserver.class);
    		try {
				getPackageSizeInfo.invoke(packagemanager, packagename,new IPackageStatsObserver.Stub() {
					
					@Override
					public void onGetStatsCompleted(final PackageStats pStats, final boolean succeeded)
							throws RemoteException {
						handler.post(new Runnable() {
							@Override
							public void run() {
								sizemap.put(packagename, succeeded?pStats.codeSize:null);
								handler.sendEmptyMessage(11);
							}
						});
					}
				});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				sizemap.put(packagename, null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				sizemap.put(packagename, null);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				sizemap.put(packagename, null);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			sizemap.put(packagename, null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			sizemap.put(packagename, null);
		}
    }
    
    /**
     * Package name to code size in bytes, null where none could be read. Only apps no longer
     * installed are dropped, so each package's size is fetched once for the life of the activity.
     */
    HashMap<String, Long> sizemap=new HashMap<String, Long>();
    // waits until every app size has arrived before sorting the app list
    Runnable refreshsizerunnable=new Runnable() {
		
		@Override
		public void run() {
			if(currentadapter.equals("app")){
			// A size sort needs every row's size, so the runnable polls every 10 ms until sizemap
			// has one entry per row. Example: 40 apps listed and 37 sizes in, so it runs again; at
			// 40 it sorts, redraws and stops. Leaving the app view also stops it.
			if(list.size()!=sizemap.size()){
				handler.postDelayed(refreshsizerunnable, 10);
			}
			else{
				SortUtil.basefilesort(MainActivity.this, currentadapter, preferenceUtil, packagemanager, list,sizemap);
				adapter.notifyDataSetChanged();
				handler.removeCallbacks(refreshsizerunnable);
			}
			}else{
				handler.removeCallbacks(refreshsizerunnable);
			}
		}
	};
	
    /**
     * Rebuilds list from the installed packages, skipping system apps and this app, and asks for
     * the size of any package not yet in sizemap. A sort by name, count or creation time happens
     * here. A size sort runs at once only if every size is already known; otherwise
     * refreshsizerunnable waits for them.
     */
    private void addApp(){
		synchronized(listlock){
		list.clear();}
		List<PackageInfo>packages=packagemanager.getInstalledPackages(0);
		// sizes of apps no longer installed are dropped, so that the counts below can match
		List<String> installed=new ArrayList<String>();
		for (PackageInfo appinfo : packages) installed.add(appinfo.packageName);
		sizemap.keySet().retainAll(installed);
		for (PackageInfo appinfo : packages) {
			//过滤掉系统类app
			if((appinfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)==0&&!appinfo.packageName.equals(
					MainActivity.this.getPackageName())){
				AppBean appbean=new AppBean();
				appbean.setType(1);
				// getsize answers later on the UI thread, so on a first visit the size column
				// shows "..." until message 11 redraws.
				if(!sizemap.containsKey(appinfo.packageName)){
				getsize(appinfo.packageName);}
				appbean.setName(appinfo.applicationInfo.loadLabel(packagemanager).toString());
				appbean.setVersion(appinfo.versionName);
				appbean.setPackagename(appinfo.packageName);
				// The launcher activity, if there is one, is kept so that a click or a shortcut
				// can start the app. A package without one is still listed, with no main activity
				// set.
				Intent resolveIntent=new Intent(Intent.ACTION_MAIN,null);
	    	    resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		    	resolveIntent.setPackage(appinfo.packageName);
		    	List<ResolveInfo> resolveinfolist=packagemanager.queryIntentActivities(resolveIntent,0);
		    	if(resolveinfolist.size()>0){
		    		ResolveInfo resolveinfo=resolveinfolist.iterator().next();
		    		appbean.setMainActivity(resolveinfo.activityInfo.name);
		    	}
		    	synchronized(listlock){
				list.add(appbean);}
			}
		}
		if(currentadapter.equals("app")){
		if(preferenceUtil.getsortname(1).equals("name")||preferenceUtil.getsortname(1).equals("count")||preferenceUtil.getsortname(1).equals("createtime")){
			SortUtil.basefilesort(MainActivity.this, currentadapter, preferenceUtil, packagemanager, list,sizemap);
		}
		else{
			// sizemap only gets entries for listed packages, and retainAll drops uninstalled ones,
			// so equal counts mean every size has arrived.
			if(list.size()==sizemap.size()){
				SortUtil.basefilesort(MainActivity.this, currentadapter, preferenceUtil, packagemanager, list,sizemap);
			}
			else{
				handler.postDelayed(refreshsizerunnable, 100);
			}
		}
		}
	}
    
    /**
     * Root view: the path stack holds only the separator, so getCurrentPath gives "/", and the
     * title bit is 16.
     */
    private void showcellphone(){
		tv_address.setText(File.separator);
		currentadapter="file";
		dirPath.clear();
		dirPath.push("/");
		addFiles("/");
		actioncode=16;
	}
    
    /**
     * App view; the title bit is 2.
     */
    private void showapp(){
		tv_address.setText(R.string.application);
		currentadapter="app";
		addApp();
		actioncode=2;
	}
    
    /**
     * Opens the bookmark list as a drop-down under its button, sized to its background image.
     * Message 400 later closes it and applies markpath.
     */
    private void showbookmark(){
		actioncode=1;
		settitleimg();
		bookmarkpop=new PopupWindow(this);
		View view=new BookmarkcontentView(this,handler);
		bookmarkpop.setContentView(view);
		bookmarkpop.setWidth(BitmapFactory.decodeResource(getResources(), R.drawable.bookmarkbg).getWidth());
		bookmarkpop.setHeight(BitmapFactory.decodeResource(getResources(), R.drawable.bookmarkbg).getHeight());
		bookmarkpop.setFocusable(true);
		bookmarkpop.setOutsideTouchable(true);
		bookmarkpop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		view.setFocusableInTouchMode(true);
		view.setFocusable(true);
		bookmarkpop.setAnimationStyle(R.style.popwindowanimation);
		bookmarkpop.showAsDropDown(btn_bookmark);
	}
    
    /**
     * Runs on a worker. In the "homefile" view only, it replaces each directory's -1 placeholder
     * with its folder size. The cast assumes countlist holds only FileBean rows. Afterwards a size
     * sort is asked of the UI thread, and the redraw is sent only if the user is still in path.
     */
    private void countfilefunction(Thread thread,List<BaseFile> countlist,String path,long time){
    	try {
			for(BaseFile b:countlist){
				if(((FileBean)b).getFile().isDirectory()&&(currentadapter!=null&&currentadapter.equals("homefile"))){
					((FileBean)b).setSize(foUtil.getFolderSize(((FileBean)b).getFile()));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
    	if(currentadapter!=null&&(currentadapter.equals("homefile")||currentadapter.equals("file"))){
			if(preferenceUtil.getsortname(0).equals("size")){
    			// the rows are sorted on the UI thread, which owns them
    			handler.sendEmptyMessage(10);
    		}
			if(getCurrentPath()!=null&&path.equals(getCurrentPath())){
			handler.sendEmptyMessage(11);
			}
		}
    	// thread is the worker running this method, so join(time) cannot end early because the
    	// thread finished. It simply pauses the worker for time ms, 100 here, before returning.
    	try {
			thread.join(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Message 400: hides the bookmark popup, then lets showRefresh act on markpath.
     */
    private void bookmarkclick(){
    	if(bookmarkpop!=null&&bookmarkpop.isShowing()){
			bookmarkpop.dismiss();
		}
		showRefresh();
    }
    
    /**
     * Home view: the path stack is rebuilt from the storage path and the title bit is 8. With
     * storage unmounted, the list is emptied and a Toast is shown instead.
     */
    private void showhome(){
		tv_address.setText(Environment.getExternalStorageDirectory().toString());
		currentadapter="homefile";
		setcurrentpath(Environment.getExternalStorageDirectory().toString());
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		addFiles(getCurrentPath());
		}
		else{
			list.clear();
			Toast.makeText(MainActivity.this, R.string.sd_unmounted, Toast.LENGTH_SHORT).show();
		}
		actioncode=8;
	}
    
    /**
     * Goes up one folder in either file view by popping the last segment. Example:
     * /storage/emulated/0/DCIM becomes /storage/emulated/0. When the pop leaves only the
     * separator, the root view is redrawn. If only the separator is left before popping, or
     * outside the file views, a Toast explains why nothing happened.
     */
    public void goback(){
		if(currentadapter.equals("homefile")||currentadapter.equals("file")){
		if(dirPath.size()>1){
			dirPath.pop();
			if(getCurrentPath().equals(File.separator)){
				showcellphone();
				settitleimg();
			}
			else{
			addFiles(getCurrentPath());}
			tv_address.setText(getCurrentPath());
			if(adapter!=null){
			adapter.notifyDataSetChanged();}
			else{
				if(preferenceUtil.getviewstyle().equals("list")){
					gv_container.setNumColumns(1);
					gv_container.setPadding(0, 0, 0, 0);
				    adapter=new MainActivity.ListAdapter(MainActivity.this);
				    }
			    else{
			    	gv_container.setNumColumns(3);
			    	gv_container.setPadding(8, 8, 8, 8);
				    adapter=new MainActivity.GridAdapter(this);
			    } 
			    gv_container.setAdapter(adapter);
			}
		}
		else{
			Toast.makeText(MainActivity.this, R.string.back_error, Toast.LENGTH_SHORT).show();
		}}
		else{
			Toast.makeText(MainActivity.this, R.string.back_notfile_error, Toast.LENGTH_SHORT).show();
		}
		// Set last, so message 300's settitleimg highlights the back button even after
		// showcellphone set 16.
		actioncode=4;
	}
    
    /**
     * Highlights the pressed title button and swaps the cell and home buttons: root shows cell and
     * hides home, and home does the reverse. The other views leave visibility as it is.
     */
    private void settitleimg(){
		if((actioncode&16)!=0){
		btn_cell.setVisibility(View.VISIBLE);
		btn_cell.setBackgroundResource(R.drawable.title_phonepressselector);
		btn_home.setVisibility(View.GONE);
		btn_app.setBackgroundResource(R.drawable.title_applicationselector);
		btn_bookmark.setBackgroundResource(R.drawable.title_bookmarkselector);
		btn_back.setBackgroundResource(R.drawable.title_backselector);
		}
		else if((actioncode&8)!=0){
			if(btn_home.getVisibility()==View.GONE){
				btn_home.setVisibility(View.VISIBLE);
				btn_cell.setVisibility(View.GONE);
			}
		btn_home.setBackgroundResource(R.drawable.title_homepresselector);
		btn_app.setBackgroundResource(R.drawable.title_applicationselector);
		btn_bookmark.setBackgroundResource(R.drawable.title_bookmarkselector);
		btn_back.setBackgroundResource(R.drawable.title_backselector);
		}
		else if((actioncode&4)!=0){
		btn_back.setBackgroundResource(R.drawable.title_backpressselector);
		btn_app.setBackgroundResource(R.drawable.title_applicationselector);
		btn_bookmark.setBackgroundResource(R.drawable.title_bookmarkselector);
		btn_cell.setBackgroundResource(R.drawable.title_phoneselector);
		btn_home.setBackgroundResource(R.drawable.title_homeelector);	
		}
		else if((actioncode&2)!=0){
		btn_app.setBackgroundResource(R.drawable.title_applicationpressselector);
		btn_back.setBackgroundResource(R.drawable.title_backselector);
		btn_bookmark.setBackgroundResource(R.drawable.title_bookmarkselector);
		btn_cell.setBackgroundResource(R.drawable.title_phoneselector);
		btn_home.setBackgroundResource(R.drawable.title_homeelector);
		}
		else if((actioncode&1)!=0){
		btn_bookmark.setBackgroundResource(R.drawable.title_bookmarkpressselector);
		btn_back.setBackgroundResource(R.drawable.title_backselector);
		btn_app.setBackgroundResource(R.drawable.title_applicationselector);
		btn_cell.setBackgroundResource(R.drawable.title_phoneselector);
		btn_home.setBackgroundResource(R.drawable.title_homeelector);
		}
		
	}
    
    /**
     * tag 0 advances the horizontal bar by progress and shows it; any other tag dismisses it.
     */
    @Deprecated
    private synchronized void showorcancellinedialog(int tag,int progress){
    	if(tag==0){
    		lineprogress.incrementProgressBy(progress);
    		lineprogress.show();
    	}
    	else if(tag==1){
    		if(lineprogress!=null){
    			lineprogress.dismiss();
    		}
    		
    	}else{
    		if(lineprogress!=null){
    			lineprogress.dismiss();
    		}
    	}
    		
    }
    
    
    /**
     * tag 0 shows the spinner, and any other tag hides it if it is showing. The method is
     * synchronized, so show and hide calls do not interleave.
     */
    private synchronized void showorcancelcircledialog(int tag){
    	if(tag==0){
    		circleprogress.show();
    	}
    	else if(tag==1){
    		if(circleprogress!=null&&circleprogress.isShowing()){
    			circleprogress.dismiss();
    		}
    		
    	}else{
    		if(circleprogress!=null&&circleprogress.isShowing()){
    			circleprogress.dismiss();
    		}
    	}
    		
    }
    
    /**
     * tag 0 builds the usage popup anew each time, and tag 1 dismisses it. Each line, for RAM,
     * internal storage and the card, reads (figure 0 minus figure 1)/figure 0. Example: figures of
     * 2 GB and 0.5 GB print roughly as 1.5 GB/2.0 GB.
     */
    private void showorcancelpopwindow(int tag){
    	if(tag==0) {
    		popwindow=new PopupWindow(this);
    		popwindow.setWidth(BitmapFactory.decodeResource(getResources(), R.drawable.popwindowbg).getWidth());
    		popwindow.setHeight(BitmapFactory.decodeResource(getResources(), R.drawable.popwindowbg).getHeight());
            popwindow.setFocusable(true);
            popwindow.setOutsideTouchable(true);
    		View view=LayoutInflater.from(this).inflate(R.layout.popwindow, null);
    		view.setFocusableInTouchMode(true);
    		TextView ram=(TextView)view.findViewById(R.id.ram);
    		TextView rom=(TextView)view.findViewById(R.id.rom);
    		TextView sd=(TextView)view.findViewById(R.id.sd);
    		ram.setText(new StringBuilder().append(Formatter.formatFileSize(this, foUtil.getram(0,
    	    		this)-foUtil.getram(1,this))).append("/").append(Formatter.formatFileSize(MainActivity.this, foUtil.getram(0,
    	        		this))));
    		rom.setText(new StringBuilder().append(Formatter.formatFileSize(this, foUtil.getrom(0)-
    				foUtil.getrom(1))).append("/").append(Formatter.formatFileSize(MainActivity.this, foUtil.getrom(0))));
    		sd.setText(new StringBuilder().append(Formatter.formatFileSize(this, foUtil.getsdcard(0)-
    				foUtil.getsdcard(1))).append("/").append(Formatter.formatFileSize(MainActivity.this, foUtil.getsdcard(0))));
    		// The Menu key closes the popup and is consumed; other keys pass through.
    		view.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag=false;
					if(keyCode==KeyEvent.KEYCODE_MENU){
						if(popwindow!=null&&popwindow.isShowing()){
							popwindow.dismiss();
							flag=true;
						}
						return flag;
					}
					else{
						return flag;
					}
				}
			});
    		popwindow.setContentView(view);
    		popwindow.setAnimationStyle(R.style.usgaepopstyle);
    		popwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    		popwindow.showAtLocation(relativelayout, Gravity.CENTER,0,0);
    	}else if(tag==1){
    		if(popwindow!=null){
    			popwindow.dismiss();
    		}
    	}
    }
    
    /**
     * Batch action list. Items 3 and 4 call operationseelect with codes 4 (share) and 3
     * (bookmark), so the menu order and the code numbers differ.
     */
    private void operationclick(){
    	DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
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
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.operation);
		builder.setItems(R.array.multioperation, listener);
		builder.create().show();
    } 
    
    /**
     * Enters multi-choice unless the list is empty, hiding the labels and showing the select-all
     * box that matches the style. The handler then sets a fresh adapter, so the rows are inflated
     * again with the multi-choice layout.
     */
    private void showmultichoice(){
       if(list.size()==0){
       	Toast.makeText(MainActivity.this, R.string.without_content, Toast.LENGTH_SHORT).show();
       }
  	   else{
       	relativelayout.setBackgroundResource(R.drawable.mainsecondbg);
       	multichoice=1;
       	showstyle.setVisibility(View.INVISIBLE);
       	label.setVisibility(View.GONE);
       	if(preferenceUtil.getviewstyle().equals("list")){
       		selectall.setVisibility(View.VISIBLE);
       		rightselectall.setVisibility(View.GONE);
       	}else if(preferenceUtil.getviewstyle().equals("tile")){
       		rightselectall.setVisibility(View.VISIBLE);
       		selectall.setVisibility(View.GONE);
       	}
       	multititle.setVisibility(View.VISIBLE);
       	adapter.notifyDataSetInvalidated();
       	}
    } 
    
    /**
     * Leaves multi-choice and clears every row's selection. The rows keep their operation type,
     * which batchshare and batchaddbookmark filter on.
     */
    private void unshowmultichoice(){
    	relativelayout.setBackgroundResource(R.drawable.mainbg);
		multichoice=0;
		showstyle.setVisibility(View.VISIBLE);
		label.setVisibility(View.VISIBLE);
		multititle.setVisibility(View.GONE);
		rightselectall.setChecked(false);
		selectall.setChecked(false);
		for(BaseFile f:list){
			if(f.isOperation()){
				f.setOperation(false);
			}
		}
		adapter.notifyDataSetChanged();
    }
    
    /**
     * Toggles the stored style and its icon; the handler's tail then builds the adapter and column
     * count for the new style.
     */
    private void styleclick(){
    	if(preferenceUtil.getviewstyle().equals("tile")){
  		  preferenceUtil.setviewstyle("list");
  		  showstyle.setImageResource(R.drawable.gridviewselector);
  	  }
  	  else{
  		  preferenceUtil.setviewstyle("tile");
  		  showstyle.setImageResource(R.drawable.listviewselector);
  	  }
  	  adapter.notifyDataSetChanged();
    }
    
    /**
     * The box has already toggled by the time message 9 runs, so its state decides whether to
     * select or clear every row. rightselectall does the same for the tile view's box.
     */
    private void selectall(){
		if(!selectall.isChecked()){
			for(BaseFile file:list){
				file.setOperation(false);
			}
		}
		else{
			for(BaseFile file:list){
				file.setOperation(true);
			}
		}
		adapter.notifyDataSetChanged();
	}
    
    private void rightselectall(){
		if(!rightselectall.isChecked()){
			for(BaseFile file:list){
				file.setOperation(false);
			}
		}
		else{
			for(BaseFile file:list){
				file.setOperation(true);
			}
		}
		adapter.notifyDataSetChanged();
	}
    
    /**
     * Collects the selected rows into fileoperationlist, tagging each with code as its operation
     * type: 0 cut, 1 copy, 2 delete, 3 bookmark, 4 share. Cut and copy open the paste drawer.
     * Delete asks first, and only if something was chosen. Bookmark and share run at once.
     */
    private void operationseelect(int code){
		fileoperationlist.clear();
		for(BaseFile f:list){
			if(f.isOperation()){
				switch(code){
				case 0:
					f.setOperationtype(0);
					fileoperationlist.add(f);
					break;
				case 1:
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
				}
			}
		}
		switch(code){
		case 0:
			showpastecontent();
			break;
		case 1:
			showpastecontent();
			break;
		case 2:
			if(fileoperationlist!=null&&fileoperationlist.size()!=0){
			predelete(-1,1);
			}
			break;
		case 3:
			batchaddbookmark();
			break;
		case 4:
			batchshare();
			break;
		}
		// Message 6 leaves multi-choice whatever the code; the collected rows keep their types for
		// the drawer, the service or the share.
		handler.sendEmptyMessage(6);
	}
    
	 /**
	  * Joins dirPath into a path. A stack of one element gives "/"; otherwise every segment except
	  * the bottom separator is prefixed with the separator. Example: [/, mnt, sdcard] gives
	  * /mnt/sdcard.
	  */
	 private String getCurrentPath() {
			if(dirPath!=null){
			StringBuilder s = new StringBuilder();
			for (String dir : dirPath) {
				if(dirPath.size()==1){
					s.append(File.separator);
				}
				else{
				if (!dir.equals(File.separator)) {
				s.append(File.separator);
				s.append(dir);
				}}
			}
			return s.toString();
			}
			else{
				return null;
			}
		}
	 
	 private void setcurrentpath(String pathname){
		   dirPath.clear();	
		   // Splitting an absolute path gives an empty first part, and doubled or trailing
		   // separators give more; empty parts are dropped. Example: /mnt/sdcard/ becomes [/, mnt,
		   // sdcard].
		   String[] parts=pathname.split(File.separator);
		   dirPath.push(File.separator);
		   for(int i=0;i<parts.length;i++){
			   if(!parts[i].equals("")){
		       dirPath.push(parts[i]);}
		   }
	   }
		 
    /**
     * Folders get the first icon. For files, each row i of Constants.fileExtNames maps to icon
     * i+1, and a later matching row overrides an earlier one; with no match the last icon is used.
     * Example: an extension found in row 4 gets imgResIds[5].
     */
    private void setFileImg(File file) {
		if (file.isDirectory()) {
			imgMap.put(file, Constants.imgResIds[0]);
		} else {
			for (int i = 0; i < Constants.fileExtNames.length; i++) {
				for (int j = 0; j < Constants.fileExtNames[i].length; j++) {
					if (CommonFileutil.getFileExtName(file).equals(
							Constants.fileExtNames[i][j])) {
						imgMap
								.put(file, Constants.imgResIds[i + 1]);
					}
				}
			}
		}
		if (imgMap.get(file) == null) {
			imgMap.put(file,
					Constants.imgResIds[Constants.imgResIds.length - 1]);
		}
	}

	/**
	 * Runs on resume and after a bookmark is chosen. A set markpath is applied once and cleared:
	 * "myimg" scans picture folders, "rom" opens the usage popup, the separator shows the root,
	 * and any other path opens in the home view when it lies under storage and in the root view
	 * otherwise. With no markpath, it reloads when the hidden-file preference changed and
	 * refreshes the app list when that view is showing.
	 */
	public void showRefresh() {
		if(markpath!=null&&!markpath.equals("")){
		// The view switches to home now. Message 900 runs later, so getallimg sees "homefile" and
		// addfileaction counts folder sizes.
		if(markpath.equals("myimg")){
			handler.sendEmptyMessage(900);
			markpath="";
			tv_address.setText(Environment.getExternalStorageDirectory().toString());
			currentadapter="homefile";
			actioncode=8;
			settitleimg();
		}
		else if(markpath.equals("rom")){
            handler.sendEmptyMessage(200);
            markpath="";
		}
		else if(markpath.equals(File.separator)){
            showcellphone();
            settitleimg();
            if(adapter!=null){
            adapter.notifyDataSetChanged();}
            markpath="";
		}
		else{
            // A path that starts with neither the storage path nor the separator keeps the current
            // view and title.
            if(markpath.startsWith(Environment.getExternalStorageDirectory().getPath())){
            currentadapter="homefile";
            actioncode=8;
            settitleimg();
            }
            else if(markpath.startsWith(File.separator)){
            currentadapter="file";
            actioncode=16;
            settitleimg();
            }
            
            tv_address.setText(markpath);
    		setcurrentpath(markpath);
        	addFiles(getCurrentPath());
        	if(list.size()==0){
            	tv_empty.setText(R.string.emptyfile);
            	gv_container.setEmptyView(tv_empty);
            }
        	if(adapter!=null){
            adapter.notifyDataSetChanged();
        	}
            markpath="";
		}
		}
		else{
			if(showhidden!=sharedpreferences.getBoolean("hiddenfile", false)){
				showhidden=sharedpreferences.getBoolean("hiddenfile", false);
				addFiles(getCurrentPath());
				adapter.notifyDataSetChanged();
			}
			// In the app view, once an adapter exists, the app list is rebuilt on each resume, so
			// installs and removals made elsewhere show up.
			if(adapter!=null&&currentadapter.equals("app")){
				addApp();
				adapter.notifyDataSetChanged();
			}
		}
		// Makes sure an adapter exists the first time there are rows; later redraws go through
		// notifyDataSetChanged or the handler.
		if(list.size()==0){
        	tv_empty.setText(R.string.emptyfile);
        	gv_container.setEmptyView(tv_empty);
        }
		else{
		if(adapter==null){
			 if(preferenceUtil.getviewstyle().equals("list")){
				 gv_container.setNumColumns(1);
				 gv_container.setPadding(0, 0, 0, 0);
				 adapter=new ListAdapter(this);
		     }
		    else{
		    	gv_container.setNumColumns(3);
		    	gv_container.setPadding(8, 8, 8, 8);
				adapter=new GridAdapter(this);
		    }   
		    gv_container.setAdapter(adapter);
		}
		}
	}
	
	/**
	 * Case-insensitive test of the name's ending against row 4 of Constants.fileExtNames.
	 */
	private boolean isimg(String name){
		String lowername=name.toLowerCase();
		boolean flag=false;
		for(int x=0;x<Constants.fileExtNames[4].length;x++){
			if(lowername.endsWith(Constants.fileExtNames[4][x])){
			     flag=true;	
			}
		   }
		return flag;
	}
	
	// collects folders that directly contain images, plus images lying in the storage root
	private List<File> findimgfunction(File[] lf){
		List<File> imglist=new ArrayList<File>();
		// A null array, which listFiles returns for a folder it cannot read, gives an empty
		// result.
		for(int i=0;lf!=null&&i<lf.length;i++){
    		   if(lf[i].isDirectory()){
    			   File imgs[]=lf[i].listFiles(new FilenameFilter() {
					
					@Override
					public boolean accept(File dir, String filename) {
						return isimg(filename);
						}
				});
    			   // A folder that holds images of its own is added and not searched further;
    			   // otherwise its subfolders are searched. Example: DCIM holds no images but
    			   // DCIM/Camera does, so Camera is added.
    			   if(imgs!=null&&imgs.length!=0){
    			     imglist.add(lf[i]);		   
    			   }
    			   else{
    				   File downdir[]=lf[i].listFiles();
    				   imglist.addAll(findimgfunction(downdir));
    			   }
    		   }
    		   else{
    			   if(isimg(lf[i].getName())){
    				   // A loose image counts only when it lies directly in the storage root;
    				   // rootdir is read when the activity is built.
    				   if(lf[i].getParent()!=null&&lf[i].getParent().equals(rootdir)){
    				   imglist.add(lf[i]);
    				   }
    			   }		   
    		   }
    	   }
		return imglist;
	}

	String rootdir=Environment.getExternalStorageDirectory().getPath();
	String lastpath="";
	
	/**
	 * Runs on message 900's worker. With storage mounted, it collects the picture folders and
	 * lists them as rows. If none are found, or storage is unmounted, it closes the loading dialog
	 * and shows a Toast, which is why the worker prepared a Looper.
	 */
	private void getallimg(Thread thread){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		  File f=Environment.getExternalStorageDirectory();
		  File lf[]=f.listFiles();
		  List<File> imgfolders=findimgfunction(lf);
		  if(imgfolders!=null&&imgfolders.size()==0){
			  handler.sendEmptyMessage(1000);
			  Toast.makeText(MainActivity.this, R.string.without_bookmarkimg, Toast.LENGTH_SHORT).show();
			  return;
		  }
		  addfileaction(imgfolders);
		}
		else{
			Toast.makeText(MainActivity.this, R.string.sd_unmounted, Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessage(1000);
		}
		
		try {
			thread.join(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

     /**
      * Replaces list with the given files. Outside the "file" view it walks each folder for its
      * size here, and both callers run it on a worker, so the rows are gathered apart and swapped
      * into list on the UI thread.
      */
     private void addfileaction(List<File> filelist){
    	 final List<BaseFile> files=new ArrayList<BaseFile>();
		 for(File file:filelist){
		    	 if(sharedpreferences.getBoolean("hiddenfile", false)==false&&file.isHidden()){
		    		 continue;
		    	 }
		    	 FileBean fb=new FileBean();
		    	 fb.setType(0);
		    	 fb.setFile(file);
		    	 if(currentadapter.equals("file")){
		    		 fb.setSize(file.length());
		    	 }
		    	 else{
		    		 if(file.isDirectory()){
		    			 fb.setSize(foUtil.getFolderSize(file));
		    		 }
		    		 else{
		    			 fb.setSize(file.length());
		    		 }
		    	 }
		    	 
		    	 fb.setOperation(false);
		    	 setFileImg(file);
		    	 files.add(fb);
		     }
		 // Handler messages and posts run in the order they were queued, so the swap happens
		 // before the 800 dismissal and the 11 redraw.
		 handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized(listlock){
				list.clear();
				list.addAll(files);}
			}
		 });
		 handler.sendEmptyMessage(800);
		 handler.sendEmptyMessage(11);
     }
    

	/**
	 * The popups and the loading dialog are dismissed so that none stays attached to a paused
	 * window. MobclickAgent.onPause pairs with the onResume call in onResume.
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
	}

	
	/**
	 * showRefresh picks up a bookmark choice or a preference change made while the activity was
	 * paused.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showRefresh();
		MobclickAgent.onResume(this);
	}

	/**
	 * Stops the size polling and drops references. Worker threads may still be running;
	 * currentadapter becomes null, which countfilefunction checks.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(refreshsizerunnable);
		if(currentadapter!=null){
		currentadapter=null;}
		
		if(list!=null){
		list.clear();}
		
		if(fileoperationlist!=null){
		fileoperationlist.clear();}
		
		if(adapter!=null){
		adapter=null;}
		
		if(imgMap!=null){
		imgMap=null;}
		
		if(pasteadapter!=null){
		pasteadapter=null;}
		
		if(dirPath!=null){
		dirPath.clear();}
		
		if(asyncImageLoader!=null){
		asyncImageLoader=null;}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ok:
   		   unshowpastecontent(1);
   		   break;
   	   case R.id.showstyle:
   		   handler.sendEmptyMessage(8);
   		   break;
   	   case R.id.selectflag:
   		   handler.sendEmptyMessage(9);
   		   break;
   	   case R.id.cancel:
   		   unshowpastecontent(0);
   		   break;
   	   // The cell and home buttons share a slot. In a file view, the visible button jumps to the
   	   // other file view, root to home or home to root; from any other view, each button opens its
   	   // own view. Example: in home (bit 8), the home button sends 1 and opens the root.
   	   case R.id.label_cell:
   		   if((actioncode&16)!=0||(actioncode&8)!=0){
   			   handler.sendEmptyMessage(2);	   
   		   }
   		   else{
   		   handler.sendEmptyMessage(1);}
   		   break;
   	   case R.id.label_home:
   		   if((actioncode&16)!=0||(actioncode&8)!=0){
   			   handler.sendEmptyMessage(1);	   
   		   }
   		   else{
   		   handler.sendEmptyMessage(2);
   		   }
   		   break;
   	   case R.id.label_back:
   		   handler.sendEmptyMessage(300);
   		   break;
   	   case R.id.label_app:
   		   handler.sendEmptyMessage(4);
   		   break;
   	   case R.id.label_bookmark:
   		   handler.sendEmptyMessage(3);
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
		// Any other clicked view opens the home view.
		default:
			handler.sendEmptyMessage(2);
			break;
		}
	}
	
	
	/**
	 * Opens the file in whatever app handles its MIME type. If none does, startActivity throws and
	 * onItemClick shows a Toast.
	 */
	public void onFileItemClick(File file, String type,int position) {
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(android.net.Uri.fromFile(file), type);
		startActivity(intent);
	}

	public void onFileItemLongClick(File file) {
	}

	/**
	 * Called after a folder has been listed. Entering the storage folder from the root view
	 * switches to the home view, and busy is cleared so thumbnails load for the new rows.
	 */
	public void onFolderItemClick(String path,int position) {
		if(list.size()==0){
	    	tv_empty.setText(R.string.emptyfile);
	    	gv_container.setEmptyView(tv_empty);
	    }
		tv_address.setText(path);
		if(path.equals(Environment.getExternalStorageDirectory().getPath())){
			currentadapter="homefile";
			actioncode=8;
			settitleimg();
		}
		busy=false;
	}
	
    /**
     * tag 0 builds the custom menu popup at the bottom of the screen, fresh each time; tag 1
     * closes it. Picking an item runs it and closes the popup, except multiple choice while it is
     * already on, which returns and leaves the popup open. On dismiss, message 201 also closes the
     * usage popup.
     */
    private void showmenu(int tag){
    	if(tag==0){
    		View menuview=LayoutInflater.from(this).inflate(R.layout.menu, null);
    	    GridView menugrid=(GridView)menuview.findViewById(R.id.menugrid);
    	    menupop=new PopupWindow(this);
    	    menupop.setWidth(BitmapFactory.decodeResource(getResources(), R.drawable.menubg).getWidth());
    		menupop.setHeight(BitmapFactory.decodeResource(getResources(), R.drawable.menubg).getHeight());
    	    final MenuAdapter menuadapter=new MenuAdapter(this,currentadapter);
    	    menugrid.setAdapter(menuadapter);
    	    menugrid.setNumColumns(3);
    	    menugrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Items are identified by the string ids in MenuAdapter.names, not by their
					// position.
					switch(menuadapter.names[position]){
					case R.string.feedback:
						feedback();
						break;
					case R.string.set:
						startActivity(new Intent(MainActivity.this,SettingActivity.class));
						break;
					case R.string.more:
						more();
						break;
					case R.string.search:
						if(currentadapter.equals("file")){
							Toast.makeText(MainActivity.this, R.string.root_unsearch, Toast.LENGTH_SHORT).show();
						}
						else{
						search();
						}
						break;
					case R.string.useage:
						
						startActivity(new Intent(MainActivity.this,UsageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						break;
					case R.string.multiplechoice:
						if(multichoice!=1){	
					    	handler.sendEmptyMessage(5);
					    	}
						else{
							return;
						}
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
    	    menupop.setBackgroundDrawable(new ColorDrawable(0x0b000000));
    		menupop.setAnimationStyle(R.style.popwindowanimation);
    		menupop.setFocusable(true);
            menupop.setOutsideTouchable(true);
    		menupop.showAtLocation(relativelayout, Gravity.BOTTOM, 0, 10);
    		menuview.setFocusableInTouchMode(true);
    		menuview.setOnKeyListener(new OnKeyListener() {
    			
    			@Override
    			public boolean onKey(View v, int keyCode, KeyEvent event) {
    				boolean flag=false;
    				if(keyCode==KeyEvent.KEYCODE_MENU){
    					if(menupop!=null&&menupop.isShowing()){
    				       showmenu(1);
    				       flag=true;
    					}
    				}
    				return flag;
    			}
    		});
    		menupop.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					handler.sendEmptyMessage(201);
				}
			});
    	}else if(tag==1){
    		if(menupop!=null&&menupop.isShowing()){
    			menupop.dismiss();
    		}
    	}	
    }
    
    /**
     * Toggles the custom popup in place of the system menu panel; returning false keeps the panel
     * from showing.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
    	if(menupop!=null&&menupop.isShowing()){
    		showmenu(1);
    	}else{
    		showmenu(0);
    	}
    	return false;
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		handler.sendEmptyMessage(201);
		super.onOptionsMenuClosed(menu);
	}

	/**
	 * Handles items that carry these resource ids; the single item added in onCreateOptionsMenu
	 * has none of them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.feedback:
			feedback();
			break;
		case R.id.more:
			more();
			break;
		case R.id.multiplechoice:
			handler.sendEmptyMessage(5);
			break;
		case R.id.newfile:
			makedf();
			break;
		case R.id.search:
			if(currentadapter.equals("file")){
				Toast.makeText(MainActivity.this, R.string.root_unsearch, Toast.LENGTH_SHORT).show();
			}
			else{
			search();
			}
			break;
		case R.id.set:
			startActivity(new Intent(MainActivity.this,SettingActivity.class));
			break;
		case R.id.useage:
			startActivity(new Intent(MainActivity.this,UsageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
    /**
     * Asks whether to create a folder (0) or a file (1), then opens makedfdialog to ask for the
     * name.
     */
    private void makedf(){
    	DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					makedfdialog(0);
					break;
				case 1:
					makedfdialog(1);
					break;
				}
			}
		};
		AlertDialog .Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.newfile);
		builder.setItems(R.array.makedf, listener);
		builder.create().show();
    }
    
    /**
     * type 0 creates a folder and 1 a file, in the current path.
     */
    private void makedfdialog(final int type){
    	// In the home view with storage unmounted, nothing can be created.
    	if(currentadapter.equals("homefile")&&!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    		Toast.makeText(MainActivity.this, R.string.sd_unmounted, Toast.LENGTH_SHORT).show();
    	}
    	else{
			 View view=LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_file, null);
    		 final EditText edittext=(EditText)view.findViewById(R.id.content);
    		 view.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
    		 view.findViewById(R.id.bt_open).setVisibility(View.GONE);
    		 AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
    		 if(type==0){
    			 builder.setTitle(R.string.makedir);
    		 }
    		 else{
    			 builder.setTitle(R.string.makefile);
    		 }
    		 builder.setView(view);
    		 builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The same-name check uses the text as typed, before the trim and the
					// 70-character cut below. The cast expects every row to be a FileBean.
					if(edittext.getText()!=null&&!edittext.getText().toString().equals("")){
						for(BaseFile f:list){
							if(((FileBean)f).getFile().getName().equals(edittext.getText().toString())){
								Toast.makeText(MainActivity.this, R.string.create_samename_error, Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// Names are trimmed and cut to 70 characters; an 85-character name keeps
						// its first 70.
						String name=edittext.getText().toString().trim();
						if(name.length()>70){
							name=name.substring(0, 70);
						}
						try {
							// A failed create shows a Toast, but the folder is still reloaded so
							// the list matches the disk.
							foUtil.makedf(type,name, getCurrentPath());
						} catch (Exception e) {
							Toast.makeText(MainActivity.this, R.string.create_file_error, Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					    addFiles(getCurrentPath());
					    adapter.notifyDataSetChanged();
					}
					else{
						Toast.makeText(MainActivity.this, R.string.create_emptyname_error, Toast.LENGTH_SHORT).show();
					}
				}
			});
    		 
    		 builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
    		 builder.create().show();
    	}
    }
    
    /**
     * Scope 0 searches from the current path. Scope 1 searches from the storage root, and only
     * when it is mounted. Both hand the key and path to message 700.
     */
    private void searchfile(String key){
    	if(radiobutton==0){
    		Message message=new Message();
    		message.what=700;
    		Bundle bundle=new Bundle();
    		bundle.putString("key", key);
    		bundle.putString("path", getCurrentPath());
    		message.setData(bundle);
    		handler.sendMessage(message);
    	}
    	else if(radiobutton==1){
    		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
    			Message message=new Message();
	    		message.what=700;
	    		Bundle bundle=new Bundle();
	    		bundle.putString("key", key);
	    		bundle.putString("path", Environment.getExternalStorageDirectory().getPath());
	    		message.setData(bundle);
	    		handler.sendMessage(message);
    		}
    		else{
    			Toast.makeText(MainActivity.this, R.string.sd_unmounted, Toast.LENGTH_SHORT).show();
    		}
    	}
    }
    
    
    /**
     * Runs on message 700's worker. Matches become rows through addfileaction, which also closes
     * the loading dialog. No match, or a path that is not a folder, shows a Toast and sends 800.
     */
    private void mergedataandrefresh(String path,String key,Thread thread,long time){
    	List<File> mergelist=dosearch(path,key);
    	if(mergelist!=null&&mergelist.size()!=0){
	    	addfileaction(mergelist);
    	}
    	else{
    		Toast.makeText(MainActivity.this, R.string.file_unsearch, Toast.LENGTH_SHORT).show();
    		handler.sendEmptyMessage(800);
    	}
		try {
			thread.join(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Tests a name against the key according to searchstyle, the spinner position: 0 any name, 1
     * images, 2 names ending in an entry of row 7 or row 0, 3 .apk files, 4 row 9. The key test is
     * a case-sensitive contains. Example: key IMG with style 1 matches IMG_01.JPG when .jpg is in
     * row 4, but not img_01.jpg.
     */
    private boolean match(String name,String key){
		boolean flag=false;
		if(searchstyle==0){
		if(name.contains(key)){
			flag=true;
		}
		}else if(searchstyle==1){
           for(int x=0;x<Constants.fileExtNames[4].length;x++){
			if(name.toLowerCase().endsWith(Constants.fileExtNames[4][x])&&
					name.contains(key)){
			     flag=true;	
			}
		}
		}else if(searchstyle==2){
		  // Both rows are indexed up to row 7's length, so row 0 must have at least as many
		  // entries.
		  for(int x=0;x<Constants.fileExtNames[7].length;x++){
			if((name.endsWith(Constants.fileExtNames[7][x])||name.endsWith(Constants.fileExtNames[0][x]))&&
					name.contains(key)){
			     flag=true;	
			}
		  } 
		}else if(searchstyle==3){
			if(name.endsWith(".apk")&&name.contains(key)){
			     flag=true;	
			}
		}else if(searchstyle==4){
			for (int x = 0; x < Constants.fileExtNames[9].length; x++) {
				if (name.endsWith(Constants.fileExtNames[9][x])&&
						name.contains(key)){
					flag = true;
				}
			}	
		}
		return flag;
    }
    
    /**
     * Depth-first walk. A folder is matched by its own name and then searched, so it appears
     * before its contents. A path that is not a folder gives null, and an empty folder gives an
     * empty list.
     */
    private List<File> dosearch(String path,String key){
		List<File> resultlist=new ArrayList<File>();
		File f=new File(path);
		if(f.isDirectory()&&f.exists()){
			File[] children=f.listFiles();	
			for(int i=0;children!=null&&i<children.length;i++){
				if(children[i].isDirectory()){
				   if(match(children[i].getName(),key)){
					   resultlist.add(children[i]);
				   }
				   resultlist.addAll(dosearch(children[i].getPath(), key));
				}else{
					if(match(children[i].getName(),key)){
					   resultlist.add(children[i]);
					}
				}
			}
		}
		else{
			resultlist=null;
		}
		return resultlist;
	}
    
    /**
     * Filters the rows on screen with a case-sensitive contains on the app label. A match replaces
     * the list field with the result, which both adapters read; no match leaves the list as it is
     * and shows a Toast.
     */
    private void searchapp(String key){
    	List<BaseFile> listapp=new ArrayList<BaseFile>();
		for(BaseFile f:list){
			if(f.getName().contains(key)){
				listapp.add(f);
			}
		}
		if(listapp.size()==0){
			Toast.makeText(MainActivity.this, R.string.app_unsearch, Toast.LENGTH_SHORT).show();
		}
		else{
			list=listapp;
			handler.sendEmptyMessage(11);
		}
    }
    
    /**
     * Search scope and style for file searches, set by the dialog's radio group and spinner and
     * reset to 0 each time the dialog opens.
     */
    int radiobutton=0;
    int searchstyle=0;
    
	/**
	 * Builds the search dialog: the file views ask for a key, a scope and a style, and the app
	 * view asks only for a key.
	 */
	private void search(){
    	LayoutInflater layoutinflate=LayoutInflater.from(MainActivity.this);
    	AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
    	builder.setTitle(R.string.searchtitle);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		if(currentadapter.equals("homefile")||currentadapter.equals("file")){
			radiobutton=0;
			searchstyle=0;
			View view=layoutinflate.inflate(R.layout.search_layout, null);
			final EditText text=(EditText)view.findViewById(R.id.searchkey);
			final RadioGroup group=(RadioGroup)view.findViewById(R.id.group);
			final Spinner spinner=(Spinner)view.findViewById(R.id.searchstyle);
			ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(MainActivity.this,
					R.array.searchstyle,R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					radionbutton(checkedId);
				}	
				
				private void radionbutton(int button){
					switch(button){
					case R.id.currentpath:
						radiobutton=0;
						break;
					case R.id.sd:
						radiobutton=1;
						break; 
					}
				}	
			});
			
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					searchstyle=position;
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			builder.setView(view);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(text.getText()!=null&&!text.getText().toString().equals("")){
						searchfile(text.getText().toString());
					}
					else{
						Toast.makeText(MainActivity.this, R.string.without_search_key, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		else if(currentadapter.equals("app")){
			View view=layoutinflate.inflate(R.layout.searchapp_layout, null);
        	final EditText text=(EditText)view.findViewById(R.id.searchappkey);
        	builder.setView(view);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(text.getText()!=null&&!text.getText().toString().equals("")){
						searchapp(text.getText().toString());
					}
					else{
						Toast.makeText(MainActivity.this, R.string.without_search_key, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		builder.create().show();
    }
    
    
    /**
     * Opens a store search through a VIEW intent. If no app handles it, the exception is printed
     * and nothing else happens.
     */
    private void more(){
    	  Intent intent; 
    	  try { 
    		  intent=new Intent("android.intent.action.VIEW",Uri.parse("market://search?q=pub:\"Sample Developer\"")); 
    		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    		  startActivity(intent); 
    	  }  catch (Exception e) { 
    		  e.printStackTrace(); 
    	  } 
    }
    
    /**
     * Asks before composing feedback; Close does nothing.
     */
    private void feedback() {
		
		new AlertDialog.Builder(MainActivity.this).setTitle(

		getText(R.string.feedback)).setMessage(
				getText(R.string.feedback_info))
			
		.setPositiveButton(getText(R.string.feedback_send),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						feedbackSend();
					}

				}).setNegativeButton(getText(R.string.feedback_close),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {

					}

				}).show();

	}
    
    
    /**
     * Composes a feedback mail with a fixed subject. The body starts with the device model, the
     * SDK string and the release, joined by underscores, followed by the declaration text.
     */
    private void feedbackSend() {
    	
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri uri = Uri.parse("mailto:feedback@filemanager.example");
		intent.setData(uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, "File Manager feedback");
	    
		StringBuffer bodyBuffer = new StringBuffer();
		bodyBuffer.append(android.os.Build.MODEL).append("_");
		bodyBuffer.append(android.os.Build.VERSION.SDK).append("_");
		bodyBuffer.append(android.os.Build.VERSION.RELEASE);
		bodyBuffer.append("\n");
		
		bodyBuffer.append(getText(R.string.feedback_declaration));
		
		intent.putExtra(Intent.EXTRA_TEXT, bodyBuffer.toString());
		startActivity(intent);
   }

    
	/**
	 * Back first closes the custom menu, then leaves multi-choice if it is on. Otherwise every
	 * second press finishes the activity and the first shows a Toast. Returning false reports the
	 * key as not handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode==KeyEvent.KEYCODE_BACK){
	    showmenu(1);
	    if(multichoice==1){
	    	handler.sendEmptyMessage(6);
	    }
	    else{
	    // every second back press exits
	    exitvalue++;
	    if(exitvalue%2==0){
	    MainActivity.this.finish();}
	    else{
	    Toast.makeText(MainActivity.this, R.string.backmessage, Toast.LENGTH_SHORT).show();
	    }}
	    }
	    return false;
	}
	
	/**
	 * Confirms a delete: type 0 deletes the row at position, and type 1 deletes the batch in
	 * fileoperationlist. Cancel does nothing.
	 */
	private void predelete(final int position,final int type){
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_title);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {   			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(type==0){
				delete(position);}
				else if(type==1){
				batchdelete();
				}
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
     * Deletes one row through DelService. Constants.check with code 2 can refuse the row, and
     * Constants.add receives the one-row list before the service starts. The DelService created
     * here only supplies setCallback and the class for the intent.
     */
    private void delete(int position){
    	if(Constants.check(2, list.get(position))){
    		Toast.makeText(MainActivity.this, R.string.operation_error, Toast.LENGTH_SHORT).show();
    		return;
    	}
    	else{
    	List<BaseFile> dellist=new ArrayList<BaseFile>();
    	list.get(position).setOperationtype(2);
    	dellist.add(list.get(position));
    	DelService ds=new DelService();
    	ds.setCallback(this);
    	Intent intent=new Intent();
    	intent.setClass(this, ds.getClass());
    	PasteBean b=new PasteBean();
    	b.setList(dellist);
    	Constants.add(dellist);
    	b.setPath(getCurrentPath());
    	intent.putExtra("bean", b);
    	startService(intent);
    	dellist.clear();
	   }
    }
    
    /**
     * Same hand-off as delete, for the whole batch. The pending list is cleared once the service
     * has been started.
     */
    private void batchdelete(){
    	DelService ds=new DelService();
    	ds.setCallback(this);
    	Intent intent=new Intent();
    	intent.setClass(this, ds.getClass());
    	PasteBean b=new PasteBean();
    	b.setList(fileoperationlist);
    	Constants.add(fileoperationlist);
    	b.setPath(getCurrentPath());
    	intent.putExtra("bean", b);
    	startService(intent);
    	fileoperationlist.clear();
    }
    
    /**
     * Sums the stored sizes of the pending rows. In the home view a folder's size is its counted
     * total, or -1 while it is still uncounted. Example: 120 MB and 180 MB give 300 MB.
     */
    private long getpastesize(){
    	long pastesize=0;
    	if(fileoperationlist.size()!=0){
    	for(BaseFile f:fileoperationlist){
    		pastesize=pastesize+((FileBean)f).getSize();
    	}
    	return pastesize;
    	}
    	else{
    		return 0;
    	}
    }
    
    /**
     * True when a row in the folder on screen, which is the paste target, has the same name as cf.
     */
    private boolean checkname(BaseFile cf){
    	boolean flag=false;
    	for(BaseFile f:list){
    		if(((FileBean)f).getFile().getName().equals(((FileBean)cf).getFile().getName())){
    			flag=true;
    			return flag;
    		}
    	}
    	return flag;
    }
    
    /**
     * True when some pending row clashes by name with the target folder. In that case
     * samenamedialog is opened and takes over starting the job, so the caller does not start it
     * too.
     */
    private boolean checksamename(){
    	boolean flag=false;
    	if(fileoperationlist!=null&&fileoperationlist.size()==1){
    		if(checkname(fileoperationlist.get(0))){
    			flag=true;
    			samenamedialog(fileoperationlist);
    		}
    		
    	}
    	else if(fileoperationlist!=null&&fileoperationlist.size()>1){
    		List<BaseFile> samelist=new ArrayList<BaseFile>();
    		for(BaseFile f:fileoperationlist){
    			if(checkname(f)){
    				samelist.add(f);
    			}
    		}
    		if(samelist.size()!=0){
    		flag=true;
    		samenamedialog(samelist);
    		}
    		else{
    			return flag;
    		}
    	}
    	return flag;
    }
    
    /**
     * OK pastes the whole pending list. Cancel first removes the clashing rows, then pastes the
     * rest if any remain. Example: three rows pending, one clash, and Cancel pastes two.
     */
    private void samenamedialog(final List<BaseFile>samelist){
    	AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);    	
    	builder.setTitle(R.string.sametitle);
    	builder.setMessage(R.string.samemessage);
    	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {   			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if(fileoperationlist!=null&&fileoperationlist.size()!=0){
				PasteService ps=new PasteService();
				ps.setCallback(MainActivity.this);
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, ps.getClass());
				PasteBean b=new PasteBean();
				b.setList(fileoperationlist);
				Constants.add(fileoperationlist);
				b.setPath(getCurrentPath());
				intent.putExtra("bean", b);
				startService(intent);
				}
			}
		});
    	builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fileoperationlist.removeAll(samelist);
				if(fileoperationlist.size()!=0){
					PasteService ps=new PasteService();
					ps.setCallback(MainActivity.this);
					Intent intent=new Intent();
					intent.setClass(MainActivity.this, ps.getClass());
					PasteBean b=new PasteBean();
					b.setList(fileoperationlist);
					Constants.add(fileoperationlist);
					b.setPath(getCurrentPath());
					intent.putExtra("bean", b);
					startService(intent);
					}
			}
		});
    	builder.create().show();
    }
    
    /**
     * Makes the row the only pending copy (type 1), unless Constants.check with code 1 refuses it,
     * then shows the drawer.
     */
    private void copy(int position){
        if(Constants.check(1,list.get(position))){
        	Toast.makeText(MainActivity.this, R.string.operation_error, Toast.LENGTH_SHORT).show();
        	return;
        }
        else{
    	fileoperationlist.clear();
    	BaseFile f=list.get(position);
    	f.setOperationtype(1);
    	fileoperationlist.add(f);
    	showpastecontent();
        }
    }
    
    /**
     * Same as copy, with type 0 for cut and Constants.check code 0; the redraw shows the changed
     * row state.
     */
    private void cut(int position){
    	if(Constants.check(0,list.get(position))){
    		Toast.makeText(MainActivity.this, R.string.operation_error, Toast.LENGTH_SHORT).show();
    		return;
    	}
    	else{
    	fileoperationlist.clear();
    	BaseFile f=list.get(position);
    	f.setOperationtype(0);
    	fileoperationlist.add(f);
    	adapter.notifyDataSetChanged();
    	showpastecontent();
    	}
    }
    
    /**
     * Shows the paste drawer, closed. While the drawer is open its content consumes long clicks;
     * on close the listener returns false again. The adapter is made once, on first show, and
     * later calls only redraw it.
     */
    private void showpastecontent(){
    	drawer.close();
    	final ImageView handle=(ImageView)drawer.findViewById(R.id.handle);
    	drawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				drawer.getContent().setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						return false;
					}
				});
				handle.setImageResource(R.drawable.handle);
			}
		});
    	drawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				drawer.setFocusable(true);
				drawer.setLongClickable(false);
				drawer.getContent().setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				handle.setImageResource(R.drawable.handle);
			}
		});
    	if(drawer.getVisibility()!=View.VISIBLE){
    		if(pasteadapter==null){
    		pasteadapter=new CutORPasteAdapter(this);
    	    pastecontent.setAdapter(pasteadapter);}
    	    drawer.setVisibility(View.VISIBLE);
    	}
    	else{
    		if(pasteadapter!=null){
    		pasteadapter.notifyDataSetChanged();
    		}
    	}
    }
    
    /**
     * tag 0 cancels the pending operation, and tag 1 pastes into the current directory. The paste is
     * refused when the pending total exceeds getsdcard(1) in "homefile" or getrom(1) in "file",
     * the figure the usage popup subtracts from the total. For example, 300 MB pending against 200
     * MB is refused. Other views refuse outright.
     */
    private void unshowpastecontent(int tag){
    	if(tag==0){
    		drawer.setVisibility(View.GONE);
    		fileoperationlist.clear();
    		pasteadapter=null;
    	}
    	else if(tag==1){
    		if(currentadapter.equals("homefile")){
    		long pastesize=0,freesize=0;
    		pastesize=getpastesize();
    		freesize=foUtil.getsdcard(1);
    		if(pastesize>freesize){
    		Toast.makeText(MainActivity.this, R.string.without_size, Toast.LENGTH_SHORT).show();
    		return;
    		}
    		}else if(currentadapter.equals("file")){
    			long pastesize=0,freesize=0;
    			pastesize=getpastesize();
    			freesize=foUtil.getrom(1);
        		if(pastesize>freesize){
        		Toast.makeText(MainActivity.this, R.string.without_size, Toast.LENGTH_SHORT).show();
        		return;
        		}
    		}else{
    			Toast.makeText(MainActivity.this, R.string.adapter_operation_error, Toast.LENGTH_SHORT).show();
    			return;
    		}
    		// checksamename runs first. If it opened its dialog, starting the job is left to that
    		// dialog; the drawer hides either way.
    		if(!checksamename()&&fileoperationlist!=null&&fileoperationlist.size()!=0){
    		PasteService ps=new PasteService();
			ps.setCallback(this);
			Intent intent=new Intent();
			intent.setClass(this, ps.getClass());
			PasteBean b=new PasteBean();
			b.setList(fileoperationlist);
			Constants.add(fileoperationlist);
			b.setPath(getCurrentPath());
			intent.putExtra("bean", b);
			startService(intent);
    		}
    		drawer.setVisibility(View.GONE);
    		pasteadapter=null;
    	}
    	// Multi-choice selections are cleared after a paste or a cancel, and both select-all boxes
    	// are unchecked.
    	if(multichoice==1){
    		for(BaseFile f:list){
    			if(f.isOperation()){
    				f.setOperation(false);
    			}
    		}
    		selectall.setChecked(false);
    		rightselectall.setChecked(false);
    		adapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Builds the properties dialog for the row at position. The path line shows the current
     * folder. Contents are shown only for folders in the home view, and outside the root view a
     * folder's size is computed here, on the UI thread. Any exception is caught and printed by
     * showonlongclick.
     */
    private void showproperty(final int position) throws Exception{
    	File f=((FileBean)list.get(position)).getFile();
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	LayoutInflater layoutinflate=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View attrs_layout=layoutinflate.inflate(R.layout.attrs_layout, null);
    	ImageView iv_fileicon=(ImageView)attrs_layout.findViewById(R.id.file_icon);
    	TextView tv_filename=(TextView)attrs_layout.findViewById(R.id.file_name);
    	TextView tv_filetype=(TextView)attrs_layout.findViewById(R.id.file_type);
    	TextView tv_filepath=(TextView)attrs_layout.findViewById(R.id.file_path);
    	LinearLayout ll_contain=(LinearLayout)attrs_layout.findViewById(R.id.contain);
    	TextView tv_filecontain=(TextView)attrs_layout.findViewById(R.id.file_contain);
    	LinearLayout ll_filesize=(LinearLayout)attrs_layout.findViewById(R.id.fillsize_layout);
    	TextView tv_filesize=(TextView)attrs_layout.findViewById(R.id.file_size);
    	TextView tv_filedatamodified=(TextView)attrs_layout.findViewById(R.id.file_datamodified);
    	TextView tv_fileread=(TextView)attrs_layout.findViewById(R.id.file_read);
    	TextView tv_filewrite=(TextView)attrs_layout.findViewById(R.id.file_write);
    	TextView tv_filehidden=(TextView)attrs_layout.findViewById(R.id.file_hidden);
    	
    	iv_fileicon.setImageResource(imgMap.get(f));
    	tv_filename.setText(f.getName());
    	tv_filetype.setText(foUtil.getFileType(f));
    	tv_filepath.setText(getCurrentPath());
    	if(f.isFile()){
    		ll_contain.setVisibility(View.GONE);
    	}
    	else{
    		if(currentadapter.equals("homefile")){
    		ll_contain.setVisibility(View.VISIBLE);
    		tv_filecontain.setText(foUtil.getFileContain(MainActivity.this, f));
    		}
    		else{
            ll_contain.setVisibility(View.GONE);
    		}
    	}
    	
    	if(f.isFile()){
    		ll_filesize.setVisibility(View.VISIBLE);
    		tv_filesize.setText(Formatter.formatFileSize(this, f.length()));
    	}
    	else{
    		if(currentadapter.equals("file")){
    		ll_filesize.setVisibility(View.GONE);
    		}
    		else{
    		ll_filesize.setVisibility(View.VISIBLE);
    		tv_filesize.setText(Formatter.formatFileSize(this, foUtil.getFolderSize(f)));
    		}
    	}
    	
    	Date date=new Date(f.lastModified());
    	DateFormat dateformat=DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    	tv_filedatamodified.setText(dateformat.format(date));
    	
    	if(f.canRead()){
    		tv_fileread.setText(R.string.yes);
    	}
    	else{
    		tv_fileread.setText(R.string.no);
    	}
    	
    	if(f.canWrite()){
    		tv_filewrite.setText(R.string.yes);
    	}
    	else{
    		tv_filewrite.setText(R.string.no);
    	}
    	
    	if(f.isHidden()){
    		tv_filehidden.setText(R.string.yes);
    	}
    	else{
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
    
    private void share(int position){
    	File f=((FileBean)list.get(position)).getFile();
    	Intent intent=new Intent(Intent.ACTION_SEND);
    	intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+f.getAbsolutePath()));
   	    intent.setType("text/plain");
   	    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_way)));
    }
    
    
    /**
     * Shares only the pending rows of type 4, as file URIs, through a chooser; with nothing chosen
     * it shows a Toast.
     */
    private void batchshare(){
    	if(fileoperationlist.size()!=0){
    	Intent intent=new Intent(Intent.ACTION_SEND_MULTIPLE);
    	intent.setType("text/plain");
    	ArrayList<Uri> uris=new ArrayList<Uri>();
    	for(BaseFile f:fileoperationlist){
    		if(f.operationtype==4){
    			uris.add(Uri.fromFile(((FileBean)f).getFile()));
    		}
    	}
    	intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    	startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_way)));
    	}
    	else{
    		Toast.makeText(MainActivity.this, R.string.batchshare_error, Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Saves a bookmark with the row's path, name and icon id from imgMap. batchaddbookmark does
     * the same for pending rows of type 3.
     */
    private void addbookmark(int position){
    	BookmarkDao dao=new BookmarkDao(this);
    	BookMark b=new BookMark();
    	b.setPathname(((FileBean)list.get(position)).getFile().getPath());
    	b.setName(((FileBean)list.get(position)).getFile().getName());
    	b.setIcontype(imgMap.get(((FileBean)list.get(position)).getFile()));
    	dao.add(b);
    }
    
    private void batchaddbookmark(){
    	BookmarkDao dao=new BookmarkDao(this);
    	for(BaseFile f:fileoperationlist){
    		if(f.getOperationtype()==3){
    			BookMark b=new BookMark();
    			b.setPathname(((FileBean)f).getFile().getPath());
    	    	b.setName(((FileBean)f).getFile().getName());
    	    	b.setIcontype(imgMap.get(((FileBean)f).getFile()));
    	    	dao.add(b);
    		}
    	}
    }
    
    /**
     * Both buttons unpack into cPath with tag 1 and operation type 6. Cancel also hands the
     * clashing entry names to the service through setNames; OK does not.
     */
    private void unzipsamenamecheck(final List<String> names,final int position,final String cPath){
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	builder.setTitle(R.string.sametitle);
    	builder.setMessage(R.string.samemessage);
    	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    dialog.cancel();	
				ZipService zs=new ZipService();
			    zs.setCallback(MainActivity.this);
			    Intent intent=new Intent();
			    intent.setClass(MainActivity.this, zs.getClass());
			    ZipBean b=new ZipBean();
			    b.setTag(1);
			    list.get(position).setOperationtype(6);
			    b.setFile(list.get(position));
			    List<BaseFile> zipls=new ArrayList<BaseFile>();
				zipls.add(list.get(position));
				Constants.add(zipls);
			    b.setPath(cPath);
			    b.setName(cPath);
				intent.putExtra("bean", b);
			    startService(intent);
			    zipls.clear();
			}
		});
    	builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ZipService zs=new ZipService();
			    zs.setCallback(MainActivity.this);
			    Intent intent=new Intent();
			    intent.setClass(MainActivity.this, zs.getClass());
			    ZipBean b=new ZipBean();
			    b.setTag(1);
			    list.get(position).setOperationtype(6);
			    b.setFile(list.get(position));
			    List<BaseFile> zipls=new ArrayList<BaseFile>();
				zipls.add(list.get(position));
				Constants.add(zipls);
			    b.setPath(cPath);
			    b.setName(cPath);
			    b.setNames(names);
				intent.putExtra("bean", b);
			    startService(intent);
			    zipls.clear();
			}
		});
    	builder.create().show();
    }
    
    // keeps only the entry names that already exist among the given files
    private List<String> zipcheck(List<String> names,File[] files){
   	 // names is changed in place and returned; an entry stays only if some file has exactly its
   	 // path. Example: [/sdcard/a.txt, /sdcard/b] checked against a folder holding /sdcard/b leaves
   	 // [/sdcard/b].
   	 Iterator<String> iterator=names.iterator();
   	 while(iterator.hasNext()){
   		 String name=iterator.next();
   		 boolean flag=false;
   		 for(File f:files){
   			 if(name.equals(f.getPath())){
   				 flag=true;
   			 }
   		 }
   		 if(!flag){
   			 iterator.remove();
   		 }
   	 }
   	 return names;
    }
    
    
    /**
     * OK zips with tag 0 and operation type 5 under the given archive name; Cancel drops the
     * request.
     */
    private void zipsamenamedialog(final int position,final String name,final String path){
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	builder.setTitle(R.string.sametitle);
    	builder.setMessage(R.string.zipsamemessage);
    	builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();	
				ZipService zs=new ZipService();
			    zs.setCallback(MainActivity.this);
			    Intent intent=new Intent();
			    intent.setClass(MainActivity.this, zs.getClass());
			    ZipBean b=new ZipBean();
			    b.setTag(0);
			    list.get(position).setOperationtype(5);
			    b.setFile(list.get(position));
			    List<BaseFile> zipls=new ArrayList<BaseFile>();
				zipls.add(list.get(position));
				Constants.add(zipls);
			    b.setPath(getCurrentPath());
			    b.setName(name);
				intent.putExtra("bean", b);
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
     * True when some file in files has exactly the path name.
     */
    private boolean zipsamename(String name,File[] files){
    	boolean flag=false;
    	for(File f:files){
    		if(f.getPath().equals(name)){
    			flag=true;
    			return flag;
    		}
    	}
    	return flag;
    }
    
    /**
     * Entry names are resolved against the folder they unpack into. For a typed path, the
     * directory is created if missing before clashes are checked.
     */
    private void unzip(final int position){
    	// Constants.check with code 6 can refuse the row.
    	if(Constants.check(6, list.get(position))){
    		Toast.makeText(MainActivity.this, R.string.operation_error, Toast.LENGTH_SHORT).show();
    		return;
    	}
    	AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);  	
    	LayoutInflater layoutinflate=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View layout=layoutinflate.inflate(R.layout.zip_layout, null);
    	RadioGroup rg_path=(RadioGroup)layout.findViewById(R.id.choose_path);
    	final RadioButton rb_cpath=(RadioButton)layout.findViewById(R.id.current_path);
    	final RadioButton rb_dpath=(RadioButton)layout.findViewById(R.id.defined_path);
    	final LinearLayout ll_path=(LinearLayout)layout.findViewById(R.id.input_path);
    	final EditText et_path=(EditText)layout.findViewById(R.id.path);
    	rg_path.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.current_path:
					ll_path.setVisibility(View.GONE);
					break;
				case R.id.defined_path:
					ll_path.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
        // The typed path starts as the current folder; the radio group only hides or shows its
        // box.
        et_path.setText(getCurrentPath());
    	builder.setTitle(R.string.unzip);
        builder.setView(layout);
        
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String cPath=getCurrentPath();
				String dPath=et_path.getText().toString();
				// Current folder: entry names are built against it and compared with its files.
				// Any clash asks first through unzipsamenamecheck; otherwise the job starts at
				// once with tag 1 and type 6.
				if(rb_cpath.isChecked()){
					File zip=((FileBean)list.get(position)).getFile();
        		    List<String> names=foUtil.getzipgilename(zip, getCurrentPath());
        		    File[] lf=new File(cPath).listFiles();
        		    // If the target folder cannot be listed, the clash check is skipped and
        		    // unpacking starts at once.
        		    if(lf!=null&&zipcheck(names, lf).size()!=0){
        		    	unzipsamenamecheck(names, position, cPath); 
        		    	return;
        		    }
        		    else{
        		         ZipService zs=new ZipService();
					     zs.setCallback(MainActivity.this);
					     Intent intent=new Intent();
					     intent.setClass(MainActivity.this, zs.getClass());
					     ZipBean b=new ZipBean();
					     b.setTag(1);
					     MainActivity.this.list.get(position).setOperationtype(6);
					     b.setFile(MainActivity.this.list.get(position));
					     List<BaseFile> zipls=new ArrayList<BaseFile>();
						 zipls.add(MainActivity.this.list.get(position));
						 Constants.add(zipls);
					     b.setPath(cPath);
					     b.setName(cPath);
						 intent.putExtra("bean", b);
					     startService(intent);
					     zipls.clear();
        		    }
			    }
				else if(rb_dpath.isChecked()){
        		    // Typed path: same steps, but the folder is created first if it is missing.
        		    File zip=((FileBean)list.get(position)).getFile();
        		    List<String> names=foUtil.getzipgilename(zip, dPath);
        		    File f=new File(dPath);
        		    if(!f.exists()){
        		    	f.mkdirs();
        		    }
        		    File[] lf=f.listFiles();
        		    if(lf!=null&&zipcheck(names,lf).size()!=0){
        		    	unzipsamenamecheck(names, position, dPath); 
        		    }
        		    else{
        		    	 ZipService zs=new ZipService();
					     zs.setCallback(MainActivity.this);
					     Intent intent=new Intent();
					     intent.setClass(MainActivity.this, zs.getClass());
					     ZipBean b=new ZipBean();
					     b.setTag(1);
					     list.get(position).setOperationtype(6);
					     b.setFile(list.get(position));
					     List<BaseFile> zipls=new ArrayList<BaseFile>();
						 zipls.add(list.get(position));
						 Constants.add(zipls);
					     b.setPath(dPath);
					     b.setName(dPath);
						 intent.putExtra("bean", b);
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
    
    /**
     * Packs the row into name.zip in the current folder or in a typed one. Example: folder Photos
     * in /sdcard gives /sdcard/Photos.zip. If an archive of that name exists, zipsamenamedialog
     * asks first. Constants.check with code 5 can refuse the row.
     */
    private void zip(final int position){
    	if(Constants.check(5, list.get(position))){
    	    Toast.makeText(MainActivity.this, R.string.operation_error, Toast.LENGTH_SHORT).show();
    	    return;
	    }
    	final File f=((FileBean)list.get(position)).getFile();
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	 
    	LayoutInflater layoutinflate=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View layout=layoutinflate.inflate(R.layout.zip_layout, null);
    	RadioGroup rg_path=(RadioGroup)layout.findViewById(R.id.choose_path);
    	final RadioButton rb_cpath=(RadioButton)layout.findViewById(R.id.current_path);
    	final RadioButton rb_dpath=(RadioButton)layout.findViewById(R.id.defined_path);
    	final LinearLayout ll_path=(LinearLayout)layout.findViewById(R.id.input_path);
    	final EditText et_path=(EditText)layout.findViewById(R.id.path);
    	rg_path.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.current_path:
					ll_path.setVisibility(View.GONE);
					break;
				case R.id.defined_path:
					ll_path.setVisibility(View.VISIBLE);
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
				if(rb_cpath.isChecked()){
					String zipname=getCurrentPath()+"/"+f.getName()+".zip";
				    File[] ls=new File(getCurrentPath()).listFiles();
				    if(ls!=null&&zipsamename(zipname,ls)){
				    	zipsamenamedialog(position,zipname,getCurrentPath()); 	
				    }
				    else{
				    	ZipService zs=new ZipService();
					    zs.setCallback(MainActivity.this);
					    Intent intent=new Intent();
					    intent.setClass(MainActivity.this, zs.getClass());
					    ZipBean b=new ZipBean();
					    b.setTag(0);
					    list.get(position).setOperationtype(5);
					    b.setFile(list.get(position));
					    List<BaseFile> zipls=new ArrayList<BaseFile>();
						zipls.add(list.get(position));
						Constants.add(zipls);
					    b.setPath(getCurrentPath());
					    b.setName(getCurrentPath()+"/"+f.getName()+".zip");
						intent.putExtra("bean", b);
					    startService(intent);
					    zipls.clear();
				    }
			    }
				else if(rb_dpath.isChecked()){
					String zipname=et_path.getText().toString()+"/"+f.getName()+".zip";
					File destdir=new File(et_path.getText().toString());
					// A typed folder is created if missing; if the path names a file, zipping is
					// refused.
					if(!destdir.exists()){
					destdir.mkdirs();}
					else{
						if(!destdir.isDirectory()){
							Toast.makeText(MainActivity.this, R.string.zip_fileexist_error, Toast.LENGTH_SHORT).show();
							return;
						}
					}
					File[] lf=destdir.listFiles();
					if(lf!=null&&zipsamename(zipname,lf)){
					 zipsamenamedialog(position,zipname,et_path.getText().toString()); 	
					}
					else{
						ZipService zs=new ZipService();
					    zs.setCallback(MainActivity.this);
					    Intent intent=new Intent();
					    intent.setClass(MainActivity.this, zs.getClass());
					    ZipBean b=new ZipBean();
					    b.setTag(0);
					    list.get(position).setOperationtype(5);
					    b.setFile(list.get(position));
					    List<BaseFile> zipls=new ArrayList<BaseFile>();
						zipls.add(list.get(position));
						Constants.add(zipls);
					    b.setPath(et_path.getText().toString());
					    b.setName(zipname);
						intent.putExtra("bean", b);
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
    
    
    /**
     * Renames the row unless Constants.check with code 7 refuses it. The clash check skips the
     * row's own name, so keeping the same name passes. The folder is reloaded after the rename,
     * and also after an empty name is refused.
     */
    private void rename(final int position){  	
    	if(Constants.check(7, list.get(position))){
    		Toast.makeText(MainActivity.this, R.string.operation_error, Toast.LENGTH_SHORT).show();
    		return;
    	}
    	final File f=((FileBean)list.get(position)).getFile();
    	final String startname=((FileBean)list.get(position)).getFile().getName();
    	AlertDialog.Builder builder=new AlertDialog.Builder(this);
    	final EditText ev_rename=new EditText(this);
    	ev_rename.setText(f.getName());
    	builder.setTitle(R.string.rename);
        builder.setView(ev_rename);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(ev_rename.getText()!=null&&!ev_rename.getText().toString().equals("")){
					for(BaseFile file:list){
						   if(((FileBean)file).getFile().getName().equals(startname)){
						      continue;
						   }
						   if(((FileBean)file).getFile().getName().equals(ev_rename.getText().toString())){
							  Toast.makeText(MainActivity.this, R.string.rename_exist_error, Toast.LENGTH_SHORT).show();
							  return;
						   }
					}
					foUtil.reName(f, ev_rename.getText().toString());
					addFiles(getCurrentPath());
					handler.sendEmptyMessage(11);
				}
				else{
					Toast.makeText(MainActivity.this, R.string.rename_empty_error, Toast.LENGTH_SHORT).show();
					addFiles(getCurrentPath());
					handler.sendEmptyMessage(11);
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
    
    /**
     * Opens the system details page for an app. API 9 and later use the details settings action
     * with a package: URI. Older releases use an explicit settings class and put the package in
     * the "pkg" extra on API 8, or in the older key before that.
     */
    private void showapkattr(String packagename){
    	 final String APP_DETAIL_PACKGENAME = "com.android.settings";
    	 final String APP_DETAIL_CLASS = "com.android.settings.InstalledAppDetails";
    	 final String PKG22 = "pkg";
    	 final String PKG21 = "com.android.settings.ApplicationPkgName";
    	 String pkgextra;
    	 if(Build.VERSION.SDK_INT>=9){
   	    Uri localuri=Uri.parse("package:"+packagename);
   	    Intent i=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,localuri);
   	    i.setClassName(APP_DETAIL_PACKGENAME,"com.android.settings.applications.InstalledAppDetails");
   	    startActivity(i);
    	 }
    	 else{
        pkgextra=Build.VERSION.SDK_INT== 8 ? PKG22 : PKG21;
        Intent i=new Intent(Intent.ACTION_VIEW);
        i.setClassName(APP_DETAIL_PACKGENAME,APP_DETAIL_CLASS);
        i.putExtra(pkgextra,packagename);
        startActivity(i);
    	 }
    }
    
    /**
     * Asks the launcher to add a shortcut that starts the app's main activity, with the app's name
     * and icon and duplicates turned off. The cast needs the icon to be a BitmapDrawable; any
     * failure reaches the caller, which shows a Toast.
     */
    private void createshortcut(AppBean app) throws Exception{
    	Intent shortcutintent=new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    	ComponentName cp=new ComponentName(app.getPackagename(),app.getMainActivity());
    	Intent i=new Intent();
    	i.setAction("android.intent.action.MAIN");
    	i.addCategory("android.intent.category.LAUNCHER");
    	i.setComponent(cp);
    	shortcutintent.putExtra("duplicate", false);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,i);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getName());
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable)packagemanager.getApplicationIcon(app.getPackagename())).getBitmap());
        sendBroadcast(shortcutintent);
    }
    
    /**
     * Hands the package to the system delete action, which asks the user.
     */
    private void uninstall(AppBean app){
    	Uri uri=Uri.parse("package:"+app.getPackagename());
    	Intent i=new Intent(Intent.ACTION_DELETE,uri);
    	startActivity(i);
    }
    
    /**
     * Long-click menu for one row. The chosen index is turned back into a string id through
     * al_items, so the items and that list always come from the same prepareitem call.
     */
    private void showonlongclick(final int position){
    	
    	String items[]=prepareitem(position);
    	DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(al_items.get(which)){
				case R.string.copy:
					 copy(position);
					 break;
				case R.string.cut:
					 cut(position);
					 break;
				case R.string.paste:
					 unshowpastecontent(1);
					 break;
				case R.string.delete:
					predelete(position,0);
					break;
				case R.string.rename:
					rename(position);
					break;
				case R.string.uninstall:
					uninstall((AppBean)list.get(position));
					break;
				case R.string.shortcut:
					try {
						createshortcut((AppBean)list.get(position));
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MainActivity.this, R.string.shortcut_error, Toast.LENGTH_SHORT).show();
					}
					break;
				case R.string.apkattrs:
					showapkattr(((AppBean)list.get(position)).getPackagename());
					break;
				case R.string.addbookmark:
					addbookmark(position);
					break;
				case R.string.share:
					share(position);
					break;
				case R.string.attrs:
					try {
						showproperty(position);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.string.unzip:	
					unzip(position);
					break;
				case R.string.zip:
					zip(position);
					break;
				default:
					break;
				}
			}
		};
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.operation);
		builder.setItems(items, listener);
		builder.create();
		builder.show();
    }
 
    /**
     * File views start from Constants.fileoperateitems. With a job pending, paste goes in at index
     * 2 and pushes the later items one place on. An archive, known by its warfile icon, gets unzip
     * in place of the item at index 4, or at 5 when paste was inserted. The app view uses
     * Constants.appoperateitems, and any other view gives null.
     */
    private String[] prepareitem(int position){
    	String items[]=null;
    	if(currentadapter.equals("homefile")||currentadapter.equals("file")){
    	    File fileLongClicked = ((FileBean)list.get(position)).getFile();
    	    al_items.clear();
    	    for(Integer item:Constants.fileoperateitems){
    	    	al_items.add(item);
    	    }
    	    if(fileoperationlist.size()!=0){
    	    	al_items.add(2, R.string.paste);
    	    }
    	    // archives offer unzip in place of zip
    	    if(imgMap.get(fileLongClicked) == R.drawable.warfile){
    	    	if(fileoperationlist.size()!=0){
    	    		al_items.remove(5);
    	    		al_items.add(5, R.string.unzip);
    	    	}else{
    	    		al_items.remove(4);
    	    		al_items.add(4, R.string.unzip);
    	    	}	
    	    }
    	    items=new String[al_items.size()];
    	    for(int i=0;i<al_items.size();i++){
    	    	items[i]=getResources().getString(al_items.get(i));
    	    }
    	   return items;
    	}
    	else if(currentadapter.equals("net")){
    		return items;
     	}
        else if(currentadapter.equals("app")){
        	al_items.clear();
        	for(Integer item:Constants.appoperateitems){
	    	    al_items.add(item);
	        }
    	    items=new String[Constants.appoperateitems.length];
    	    for(int i=0;i<Constants.appoperateitems.length;i++){
    	    	items[i]=getResources().getString(Constants.appoperateitems[i]);
    	    }
    	    return items;
    	}
        else{
        	return items;
        }
    }

	/**
	 * Long clicks open the menu only outside multi-choice, and returning true consumes them.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(multichoice==0){
			showonlongclick(position);
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * File views: a folder click opens the folder, a file click opens the file in another app, and
	 * in multi-choice a click toggles selection. App view: a click starts the launcher activity,
	 * with a Toast if that fails.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(currentadapter.equals("homefile")||currentadapter.equals("file")){
			if(multichoice==0){
				if(((FileBean)list.get(position)).getFile().isDirectory()){
					setcurrentpath(((FileBean)list.get(position)).getFile().getPath());
					addFiles(getCurrentPath());
					onFolderItemClick(getCurrentPath(), position);
					adapter.notifyDataSetChanged();
				}
				else{
					try {
						onFileItemClick(((FileBean)list.get(position)).getFile(),
								CommonFileutil.getMIMEType(((FileBean)list.get(position)).getFile()), position);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MainActivity.this, R.string.common_error, Toast.LENGTH_SHORT).show();
					}
				}
			}
			else{
				// in multi-choice mode a click toggles the selection
				if(list.get(position).isOperation()){
					list.get(position).setOperation(false);
				}
				else{
					list.get(position).setOperation(true);
				}
				adapter.notifyDataSetChanged();
			}
		}
		else if(currentadapter.equals("app")){
			try {
				Intent intent=new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName componetname=new ComponentName(((AppBean)list.get(position)).getPackagename(),
						((AppBean)list.get(position)).getMainActivity());
				intent.setComponent(componetname);
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(MainActivity.this, R.string.app_open_error, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads after a background job through message 4002, so the reload runs on the handler's
	 * thread whichever thread calls this.
	 */
	@Override
	public void update(String path) {
		Message msg=new Message();
		msg.what=4002;
		Bundle b=new Bundle();
		b.putString("path", path);
		msg.setData(b);
		handler.sendMessage(msg);
	}
    
    /**
     * Tile rows, three per line. getItem and getItemId are not used for lookup; clicks work from
     * the position.
     */
    class GridAdapter extends BaseAdapter{
    	
    	private LayoutInflater layoutinflater;
    	
    	public GridAdapter(Context context){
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
		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder viewholder;
			// Row views are recycled; the holder is stored in the tag so that its child views are
			// looked up once.
			if(convertview==null){
				convertview=layoutinflater.inflate(R.layout.grid_item, null);
				viewholder=new ViewHolder(convertview);
				convertview.setTag(viewholder);
			}
			else{
				viewholder=(ViewHolder)convertview.getTag();
			}
			if(list.get(position).getType()==0){
				if(sharedpreferences.getBoolean("thumbnail", true)==true&&
						((imgMap.get(((FileBean) list.get(position)).getFile())==R.drawable.picturefile)&&
						busy==false))
    			{
					// The icon's tag is the file path, and the callback finds the view by that
					// tag. If the view has been recycled for another row, the lookup fails and no
					// stale image is drawn.
					viewholder.geticon().setTag(((FileBean) list.get(position)).getFile().getPath());
					Bitmap d = asyncImageLoader.loadDrawable(1,((FileBean) list.get(position)).getFile().getPath(), new ImageCallback() {
						
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imagevietag=(ImageView)gv_container.findViewWithTag(imageUrl);
							if(imagevietag!=null){
								if(imageDrawable==null){
									imagevietag.setImageResource(R.drawable.failpicturefile);
								}
								else{
							   imagevietag.setImageBitmap(imageDrawable);}
							}
						}
						
	    	      });
    			 // The generic picture icon shows until the bitmap arrives; a failed load swaps it
    			 // for the failure icon.
    			 if(d==null){
    				 viewholder.geticon().setImageResource(R.drawable.picturefile);
    			 }
    			 else{
    			  viewholder.geticon().setImageBitmap(d);}
	    		}
    			else if(((FileBean) list.get(position)).getFile().getName().endsWith(".apk"))
    			{	viewholder.geticon().setTag(((FileBean) list.get(position)).getFile().getPath());
    		  		Bitmap d = asyncImageLoader.loadDrawable(2,((FileBean) list.get(position)).getFile().getPath(), new ImageCallback() {
						
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imagevietag=(ImageView)gv_container.findViewWithTag(imageUrl);
							if(imagevietag!=null){
							  if(imageDrawable!=null){
							  imagevietag.setImageBitmap(imageDrawable);
							  }
							}
						}

	    	       });
    		   if(d==null){
    			 viewholder.geticon().setImageResource(R.drawable.unknowfile);
    			 }
	    	   else{
	    		viewholder.geticon().setImageBitmap(d);}
	    	 }
    		 else
	    	 {   viewholder.geticon().setImageResource
	    		(imgMap.get(((FileBean) list.get(position))
						.getFile()));
	    	 }
	    	 viewholder.getname().setText(((FileBean)list.get(position)).getFile().getName());
	    	 // A selected row shows the select overlay.
	    	 if(list.get(position).operation){
	    	 viewholder.getselect().setVisibility(View.VISIBLE);}
	    	 else{
	    	 viewholder.getselect().setVisibility(View.GONE);
	    	 }
	    }
	 	 else if(list.get(position).getType()==1){
	 		// App rows are tagged by package name and show the picture icon until their own icon
	 		// loads.
	 		viewholder.geticon().setTag(((AppBean)list.get(position)).getPackagename());
	  		Bitmap cachedrawable=asyncImageLoader.loadDrawable(0,((AppBean)list.get(position)).getPackagename(), new ImageCallback() {
				
				@Override
				public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
					ImageView imageViewByTag = (ImageView)gv_container.findViewWithTag(imageUrl);
	                if (imageViewByTag != null) {
	                	if(imageDrawable!=null){
	                    imageViewByTag.setImageBitmap(imageDrawable);
	                	}
	                }
				}
	       });
	  		if(cachedrawable==null){
		    viewholder.geticon().setImageResource(R.drawable.picturefile);}
		    else{
			viewholder.geticon().setImageBitmap(cachedrawable);
		    }
	  		viewholder.getname().setText(list.get(position).getName());
		    viewholder.getselect().setImageResource(R.drawable.checkbox_normal);
		}
			return convertview;		
		}	
    }
    
    /**
     * Finds each child view on first use and keeps it for the life of the row view.
     */
    public final class ViewHolder{
    	
    	private View BaseView;
    	private ImageView icon;
    	private TextView name;
    	private ImageView select;
    	
    	public ViewHolder(View BaseView){
    		this.BaseView=BaseView;
    	}
    	
    	public ImageView geticon(){
    		if(icon==null){
    			icon=(ImageView)BaseView.findViewById(R.id.icon);
    		}
    		return icon;
    	}
    	
    	public TextView getname(){
    		if(name==null){
    			name=(TextView)BaseView.findViewById(R.id.name);
    		}
    		return name;
    	}
    	
    	public ImageView getselect(){
    		if(select==null){
    			select=(ImageView)BaseView.findViewById(R.id.select);
    		}
    		return select;
    	}
    }
    
    /**
     * One-column rows showing a name and attributes. The row layout is picked at inflate time from
     * multichoice, so a recycled view keeps its old layout; the handler sets a fresh adapter after
     * each message, which clears the recycled views.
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
		@Override
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder viewholder;
			   if(convertview==null){
				if(multichoice==0){
		           convertview=layoutinflater.inflate(R.layout.filelist_item, null);}
				else if(multichoice==1){
				   convertview=layoutinflater.inflate(R.layout.multi_filelist_item, null);}
				else{
				   convertview=layoutinflater.inflate(R.layout.filelist_item, null);}
		           viewholder=new ViewHolder(convertview);
		           convertview.setTag(viewholder);
	           }
	          else{
		           viewholder=(ViewHolder)convertview.getTag();
	               }
		          // Any binding error is printed, and the row is returned as far as it was bound.
		          try{
			     if(list.get(position).getType()==0){
	    		   if(sharedpreferences.getBoolean("thumbnail", true)==true&&
	    				   ((imgMap.get(((FileBean) list.get(position)).getFile())==R.drawable.picturefile)&&
	    						   busy==false))
    			   {
	    			    viewholder.getiv_img().setTag(((FileBean) list.get(position)).getFile().getPath());                 
	    			 
	    				Bitmap d = asyncImageLoader.loadDrawable(1,((FileBean) list.get(position)).getFile().getPath(), new ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							ImageView imagevietag=(ImageView)gv_container.findViewWithTag(imageUrl);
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
				      viewholder.getiv_img().setImageResource(R.drawable.picturefile);
	    			   }
	    	        else{
	    		      viewholder.getiv_img().setImageBitmap(d);}
	    	      }
                   else if(((FileBean) list.get(position)).getFile().getName().endsWith(".apk"))
    	      {
	    	    viewholder.getiv_img().setTag(((FileBean) list.get(position)).getFile().getPath());
	    		Bitmap d = asyncImageLoader.loadDrawable(2,((FileBean) list.get(position)).getFile().getPath(), new ImageCallback() {
					@Override
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						ImageView imagevietag=(ImageView)gv_container.findViewWithTag(imageUrl);
						    if(imagevietag!=null){
						      if(imageDrawable!=null){
						       imagevietag.setImageBitmap(imageDrawable);
						       }
						     }
						   }

	       });
		    if(d==null){
		    viewholder.getiv_img().setImageResource(R.drawable.unknowfile);
		  }
		    else{
	          viewholder.getiv_img().setImageBitmap(d);}
	      }
		 else{
			 viewholder.getiv_img().setImageResource
			(imgMap.get(((FileBean) list.get(position)).getFile()));
	 			}
	   	 viewholder.gettv_name().setText(((FileBean)list.get(position)).getFile().getName());
	     viewholder.gettv_attrs().setText(CommonFileutil.getFileAttrs(context,(FileBean)list.get(position)));
		     // In multi-choice the marker shows the selection and is made non-focusable and
		     // non-clickable, so taps reach the grid's item click.
		     if(multichoice==1){
			   if(!list.get(position).operation){
			   viewholder.getselect().setImageResource(R.drawable.unselect);
			   }
			   else{
			   viewholder.getselect().setImageResource(R.drawable.selected);
			   }
			   viewholder.getselect().setFocusable(false);
		 	   viewholder.getselect().setClickable(false);
		 	   viewholder.getselect().setSelected(false);
		     }
	   }
		   else if(list.get(position).getType()==1){
	    		viewholder.getiv_img().setTag(((AppBean)list.get(position)).getPackagename());
		  		Bitmap cachedrawable=asyncImageLoader.loadDrawable(0,((AppBean)list.get(position)).getPackagename(), new ImageCallback() {
					
					@Override
					public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
						ImageView imageViewByTag = (ImageView)gv_container.findViewWithTag(imageUrl);
		                if (imageViewByTag != null&&imageDrawable!=null) {
		                    imageViewByTag.setImageBitmap(imageDrawable);
		                }
					}
		       });
		  	if(cachedrawable==null){
			    viewholder.getiv_img().setImageResource(R.drawable.picturefile);}
			    else{
		        viewholder.getiv_img().setImageBitmap(cachedrawable);
			    }
		   	    viewholder.gettv_name().setText(list.get(position).getName());
		    	// Size from sizemap, or "..." while the size has not arrived or could not be read.
		    	if(sizemap.get(((AppBean)list.get(position)).getPackagename())!=null){
		    		viewholder.gettv_attrs().setText(""+Formatter.formatFileSize(MainActivity.this, 
		    				sizemap.get(((AppBean)list.get(position)).getPackagename())));
		    	}
		    	else{
		    		viewholder.gettv_attrs().setText("...");
		    	}
			    viewholder.getiv_select().setImageResource(R.drawable.checkbox_normal);
		}
			  }catch(Exception e){
			    e.printStackTrace();} 
			  return convertview;
		}
	
    
    	/**
    	 * getselect looks up the multi-choice marker and getiv_select looks up the app row's box,
    	 * each once per row view.
    	 */
    	public final class ViewHolder{
    	
    	private View BaseView;
    	private ImageView iv_img;
    	private TextView tv_name;
    	private TextView tv_attrs;	
    	private ImageView select;
    	private ImageView iv_select;
    	
    	public ViewHolder(View BaseView){
    		this.BaseView=BaseView;
    	}
    	
    	public ImageView getiv_img(){
    		if(iv_img==null){
    			iv_img=(ImageView)BaseView.findViewById(R.id.file_img);
    		}
    		return iv_img;
    	}
    	
    	public TextView gettv_name(){
    		if(tv_name==null){
    			tv_name=(TextView)BaseView.findViewById(R.id.file_name);
    		}
    		return tv_name;
    	}
    	
    	public TextView gettv_attrs(){
    		if(tv_attrs==null){
    			tv_attrs=(TextView)BaseView.findViewById(R.id.file_attrs);
    		}
    		return tv_attrs;
    	}
    	
    	public ImageView getiv_select(){
    		if(iv_select==null){
    			iv_select=(ImageView)BaseView.findViewById(R.id.file_selected);
    		}
    		return iv_select;
    	}
    	
    	public ImageView getselect(){
    		if(select==null){
    			select=(ImageView)BaseView.findViewById(R.id.operation);
    		}
    		return select;
    	}
    }
    }
    
    
    
    /**
     * Tiles for the pending rows in the paste drawer. The icon rules match GridAdapter, except
     * that thumbnails load even while the grid is scrolling. The box image follows each row's
     * selection flag.
     */
    class CutORPasteAdapter extends BaseAdapter{
    	
    	private LayoutInflater layoutinflater;
    	
    	public CutORPasteAdapter(Context c){
    		 layoutinflater=LayoutInflater.from(c);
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
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder viewholder;
			if(convertview==null){
				convertview=layoutinflater.inflate(R.layout.grid_item, null);
				viewholder=new ViewHolder(convertview);
				convertview.setTag(viewholder);
			}
			else{
				viewholder=(ViewHolder)convertview.getTag();
			}
			if(sharedpreferences.getBoolean("thumbnail", true)==true&&
					(imgMap.get(((FileBean) fileoperationlist.get(position)).getFile()))==R.drawable.picturefile)
			{
				viewholder.geticon().setTag(((FileBean) fileoperationlist.get(position)).getFile().getPath());
				Bitmap d = asyncImageLoader.loadDrawable(1,((FileBean) fileoperationlist.get(position)).getFile().getPath(), new ImageCallback() {
					
					@Override
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						ImageView imagevietag=(ImageView)gv_container.findViewWithTag(imageUrl);
						if(imagevietag!=null){
							if(imageDrawable==null){
								imagevietag.setImageResource(R.drawable.failpicturefile);
							}
							else{
							  imagevietag.setImageBitmap(imageDrawable);}
						}
					}
				});
				 if(d==null){
					 viewholder.geticon().setImageResource(R.drawable.picturefile);
				 }
				 else{
				  viewholder.geticon().setImageBitmap(d);}
	    	}
			else if(((FileBean) fileoperationlist.get(position)).getFile().getName().endsWith(".apk"))
			{
				viewholder.geticon().setTag(((FileBean) fileoperationlist.get(position)).getFile().getPath());
				Bitmap d = asyncImageLoader.loadDrawable(2,((FileBean) fileoperationlist.get(position)).getFile().getPath(), new ImageCallback() {
					
					@Override
					public void imageLoaded(Bitmap imageDrawable,
							String imageUrl) {
						ImageView imagevietag=(ImageView)gv_container.findViewWithTag(imageUrl);
						if(imagevietag!=null){
						if(imageDrawable!=null){
						  imagevietag.setImageBitmap(imageDrawable);
						}}
					}

   	       });	   
			   if(d==null){
			     viewholder.geticon().setImageResource(R.drawable.unknowfile);
			    }
			   else{
				 viewholder.geticon().setImageBitmap(d);}
			}
			 else
			   {   viewholder.geticon().setImageResource
				(imgMap.get(((FileBean) fileoperationlist.get(position))
			    				.getFile()));
			   }
            viewholder.getname().setText(((FileBean)fileoperationlist.get(position)).getFile().getName());
			   if(fileoperationlist.get(position).operation){
			   viewholder.getselect().setImageResource(R.drawable.checkbox_selected);
			   }
			   else{
			   viewholder.getselect().setImageResource(R.drawable.checkbox_normal);
			   }
			return convertview;
		}
    	
    }
    
}
