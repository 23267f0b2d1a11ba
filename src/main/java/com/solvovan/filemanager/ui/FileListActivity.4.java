package com.solvovan.filemanager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.ContentResolverUtils;
import com.solvovan.filemanager.util.FileSortUtil;
import com.solvovan.filemanager.util.PreferenceUtil;
import com.solvovan.filemanager.util.SortUtil;
import com.solvovan.filemanager.view.BookmarkcontentView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FileListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,UpdateCallback {
	
	/**
	 * Holds the current mode string. Sorting, directory sizes and which sort dialog is shown all
	 * switch on it.
	 */
	public String currentadapter = "homefile";
   private List<BaseFile> list = new ArrayList<BaseFile>();
   
    private PackageManager packagemanager;
	PreferenceUtil p = new PreferenceUtil(this);
	private Stack<String> dirPath = new Stack<String>();
	private Object listlock = new Object();
	private Button btn_bookmark;
	private PopupWindow bookmarkpop;
	private String intentpathtype;
	private BaseAdapter adapter;
	private SharedPreferences sharedpreferences;
	
    private int actioncode = 0 ;
    
	private Map<String,List<FileBean>> imageMap;
	
	/**
	 * Maps a package name to its code size. It is filled asynchronously by getsize and is also
	 * used to decide when size sorting can run.
	 */
	HashMap<String,Long> sizemap = new HashMap<String, Long>();
	/**
	 * Maps a path or a type key such as "type_apps" to the saved scroll position for that view.
	 */
	private HashMap<String, Integer> positionMap = new HashMap<String, Integer>();
	

	
private void addFiles(String path) {
		
		// Each load replaces list with a new instance. Adds are made under listlock.
		list = new ArrayList<BaseFile>();
		File f = new File(path);
		if (f.exists()) {
			if (f.canRead()) {
				if (f.isFile()) {
					// Hidden entries are skipped unless the "hiddenfile" preference is on. A
					// hidden single file returns before message 800 is sent.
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
					// listFiles returns null for unreadable directories. Returning here also skips
					// the position restore and message 800.
					if(files == null){return;}
					for (File file : files) {
						if(!sharedpreferences.getBoolean("hiddenfile", false) && file.isHidden()){
							continue;
						}
						
						FileBean fb = new FileBean();
						fb.setType(0);
						fb.setFile(file);
						// Directories get a size only in "file" mode. In the other modes a
						// directory keeps the FileBean's default size.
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
		
		// The empty first branch means only the four plain file modes are sorted here. Any sort
		// failure is printed and the list keeps its listing order.
		if(!currentadapter.equals("internalSdcardFile") && !currentadapter.equals("externalSdcardFile") && !currentadapter.equals("homefile") && !currentadapter.equals("file")){}else{
			try {
				  FileSortUtil.sort(list);
			} catch (Exception e) {
				e.printStackTrace();
			}   
		}
		
		// When a scroll position was saved for this path, message 3 hands it to mHandler in arg1
		// so the list can return to it.
		if(positionMap!=null&&positionMap.containsKey(path)){
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = positionMap.get(path);
			mHandler.sendMessage(msg);
		}
		handler.sendEmptyMessage(800);
	}
	
	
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
						// The match is a case-sensitive substring test on the name. Search results
						// do not restore a saved scroll position.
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
	
	private void addImageFiles(File file){
		
		intentpathtype = "type_image";
		
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}
		Log.i("FileListActivity", file.getPath());
		// imageMap is keyed by parent path and is rebuilt only by addImage, so this must run after
		// addImage with one of its directory paths.
		List<FileBean> fbList = imageMap.get(file.getPath());
		Log.i("FileListActivity",fbList.size()+"");
		// An empty group returns before message 800 is sent, so the list is left empty and the
		// adapter is not told.
		if(fbList.size() == 0){return;}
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
	
	
	private void resort(){
		
		// Sorts the list in place and refreshes. This does nothing until an adapter exists.
		if(adapter != null){
		
		   SortUtil.basefilesort(this, currentadapter, p, packagemanager, list,sizemap);
		
		    adapter.notifyDataSetChanged();
		
	  }
		
	}
	
	private void sortclick(){
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				switch(which){
				case 0:
					// Picking an item only stores the sort name. The list is re-sorted only when
					// ascending or descending is pressed, which sends message 10.
					p.setsortname("name", 0);
					break;
				case 1:
					p.setsortname("type", 0);
					break;
				case 2:
					p.setsortname("size", 0);
					break;
				case 3:
					p.setsortname("time", 0);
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
					p.setsortname("name", 1);
					break;
				case 1:
					p.setsortname("size", 1);
					break;
				case 2:
					p.setsortname("count", 1);
					break;
				case 3:
					p.setsortname("createtime", 1);
					break;
				default:
					break;
				};
				
			}
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.sort_title);
		int i = 0;
		// The sort name is stored under index 0 for file modes and 1 for app mode. If the stored
		// name is not recognised, the first item is preselected.
		if(currentadapter.equals("file")||currentadapter.equals("homefile")){
			if(p.getsortname(0).equals("name")){i=0;}else if(p.getsortname(0).equals("type")){i=1;}else if(p.getsortname(0).equals("size")){i=2;}else if(p.getsortname(0).equals("time")){i=3;}
			builder.setSingleChoiceItems(R.array.default_sort,i,listener);
			builder.setPositiveButton(R.string.ascending,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							p.setsorttype("ascending", 0);
							handler.sendEmptyMessage(10);

						}
					});

			builder.setNegativeButton(R.string.descending,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							p.setsorttype("descending", 0);
							handler.sendEmptyMessage(10);
						}
					});
			
		}else if(currentadapter.equals("app")){
			if(p.getsortname(1).equals("name")){i=0;}else if(p.getsortname(1).equals("size")){i=1;}else if(p.getsortname(1).equals("count")){i=2;}else if(p.getsortname(1).equals("createtime")){i=3;}
			builder.setSingleChoiceItems(R.array.default_app_sort,i,applistener);
			builder.setPositiveButton(R.string.ascending,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							p.setsorttype("ascending", 1);
							handler.sendEmptyMessage(10);
						}
					});
			builder.setNegativeButton(R.string.descending,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int which) {
							p.setsorttype("descending", 1);
							handler.sendEmptyMessage(10);
						}
					});
		}
		
		builder.create().show();
		
	}
	
	private void getsize(final String packagename){
		try {
			
			// getPackageSizeInfo is looked up by reflection, and its result arrives later through
			// the observer rather than as a return value. If the lookup or the call throws, the
			// error is only printed and the package never gets a sizemap entry.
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
									
										// Only codeSize is stored, so size sorting for apps
										// ignores data and cache sizes. Message 11 tells the
										// handler that a new size has arrived.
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
	
	private void addBooks(){
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}
		 List<FileBean> fbList = null;
		 // API 11 and above read books through the content resolver. Older versions take the other
		 // getFiles path on sdcards.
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
		if(positionMap!=null&&positionMap.containsKey("type_books")){
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = positionMap.get("type_books");
			mHandler.sendMessage(msg);
		}
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}
	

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
	
	private void addImage() {
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}
		List<FileBean> fbList = ContentResolverUtils.getImageFiles(this);
		imageMap = new HashMap<String, List<FileBean>>();
		if(fbList != null && fbList.size() >0 ){
			for(FileBean fb: fbList){
				
				// Images are grouped by parent directory. The first image found in a directory
				// creates one type 7 entry for that directory; later images only join its group.
				// For example, /a/x.jpg, /a/y.jpg and /b/z.jpg give two list entries, /a and /b,
				// with imageMap holding /a -> [x, y].
				if(imageMap.get(fb.getFile().getParent())==null){
					List<FileBean> samePathImageList = new ArrayList<FileBean>();
					samePathImageList.add(fb);
					imageMap.put(fb.getFile().getParent(), samePathImageList);
					FileBean imageDirFb = new FileBean();
					imageDirFb.setFile(new File(fb.getFile().getParent()));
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
	
	
	private void addSearchVedioFile(List<FileBean> fbList){
		
		
		// This clears the existing list in place instead of replacing it.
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
			if(p.getsortname(3).equals("name")||p.getsortname(3).equals("count")||p.getsortname(3).equals("createtime")){
				SortUtil.basefilesort(this, currentadapter, p, packagemanager, list,sizemap);
			}else{
				// Sorting by size has to wait until every entry has a size in sizemap; until the
				// counts match, the sort is retried through refreshsizerunnable every 100 ms.
				// Name, count and createtime sorts need no sizes and run at once.
				if(list.size()==sizemap.size()){
					SortUtil.basefilesort(this, currentadapter, p, packagemanager, list,sizemap);
				}else{
					handler.postDelayed(refreshsizerunnable, 100);	
				}
			}
		  }
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}
	
	
	private void addSearchAppFile(List<AppBean> appBeanList) {
		synchronized (listlock) {
			list.clear();
		}

		// appBeanList must not be null.
		for (AppBean appBean : appBeanList) {
			synchronized (listlock) {
				list.add(appBean);
			}
		}
		handler.sendEmptyMessage(800);
		handler.sendEmptyMessage(11);
	}

	/**
	 * Builds the same beans as addApp but returns them and leaves list untouched.
	 */
	private List<AppBean> addAppBean() {
		
		List<AppBean> appBeanList = new ArrayList<AppBean>();
		List<PackageInfo> packages = packagemanager.getInstalledPackages(0);
		for (PackageInfo appinfo : packages) {
			// System apps and this app itself are left out.
			if ((appinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !appinfo.packageName.equals(getPackageName())) {
				AppBean appbean = new AppBean();
				appbean.setType(1);
				// Size is requested once per package, and sizemap caches the answer across
				// reloads.
				if(!sizemap.containsKey(appinfo.packageName)){
				this.getsize(appinfo.packageName);
				}
				
				try {
					ApplicationInfo appInfo = packagemanager
							.getPackageInfo(appinfo.packageName, 0).applicationInfo;
						Drawable app_icon = appInfo.loadIcon(packagemanager);
					appbean.setAppIcon(app_icon);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				
				appbean.setName(appinfo.applicationInfo.loadLabel(packagemanager).toString());
				appbean.setVersion(appinfo.versionName);
				appbean.setPackagename(appinfo.packageName);
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(appinfo.packageName);
				List<ResolveInfo> resolveinfolist = packagemanager
						.queryIntentActivities(resolveIntent, 0);
				// The first launcher activity becomes the main activity. Apps without one keep no
				// main activity.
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
	
	private void addApp() {
		this.list = new ArrayList<BaseFile>();
		synchronized (listlock) {
			list.clear();
		}

		List<PackageInfo> packages = packagemanager.getInstalledPackages(0);
		for (PackageInfo appinfo : packages) {
			if ((appinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !appinfo.packageName.equals(getPackageName())) {
				AppBean appbean = new AppBean();
				appbean.setType(1);
				if(!sizemap.containsKey(appinfo.packageName)){
					this.getsize(appinfo.packageName);	
				}
				try {
					ApplicationInfo appInfo = packagemanager
							.getPackageInfo(appinfo.packageName, 0).applicationInfo;
						Drawable app_icon = appInfo.loadIcon(packagemanager);
					appbean.setAppIcon(app_icon);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				
				
				appbean.setName(appinfo.applicationInfo.loadLabel(packagemanager).toString());
				appbean.setVersion(appinfo.versionName);
				appbean.setPackagename(appinfo.packageName);
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(appinfo.packageName);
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
	
	
	private void showcellphone(){
 		
		// This resets the navigation stack so the root is the only entry before listing it.
		currentadapter = "file";
		dirPath.clear();
		dirPath.push("/");
		addFiles("/");
		// runOnUiThread lets this be called from a worker thread while the path view is still
		// updated on the UI thread.
		this.runOnUiThread(new Runnable() {
			
			public void run() {
				showCurrentPath();	
			}
		});
		actioncode = 16;
		
	}

	private void showapp(){
		currentadapter = "app";
		addApp();
		actioncode = 2;
	}
	private void showbookmark(){
	
				actioncode = 1;
				settitleimg();
				int width, height;
				bookmarkpop = new PopupWindow(this);
				View view = new BookmarkcontentView(this, handler);
				bookmarkpop.setContentView(view);

				// The popup is sized to the bookmark background bitmap.
				width = BitmapFactory.decodeResource(getResources(),
						R.drawable.bookmarkbg).getWidth();
				height = BitmapFactory.decodeResource(getResources(),
						R.drawable.bookmarkbg).getHeight();

				bookmarkpop.setWidth(width);
				bookmarkpop.setHeight(height);
				bookmarkpop.setFocusable(true);
				bookmarkpop.setOutsideTouchable(true);
				// A background drawable is set so that outside touches can dismiss the popup. It
				// is transparent so the content view's own look is kept.
				bookmarkpop.setBackgroundDrawable(new ColorDrawable(
						android.graphics.Color.TRANSPARENT));
				// 使其聚集
				view.setFocusableInTouchMode(true);
				view.setFocusable(true);
				bookmarkpop.setAnimationStyle(R.style.popwindowanimation);
				bookmarkpop.showAsDropDown(btn_bookmark);
	
	}
	
	
}
