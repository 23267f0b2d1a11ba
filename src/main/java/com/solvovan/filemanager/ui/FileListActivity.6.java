package com.solvovan.filemanager.ui;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.AsyncImageLoader;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.CustomProgressDialog;
import com.solvovan.filemanager.util.FileOperationsUtil;
import com.solvovan.filemanager.util.PreferenceUtil;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 应用主要界面
 */
public class FileListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,UpdateCallback{
	public static String File_DEl_SUSSCESS="com.solvovan.filemanager.File_DEl_SUSSCESS";   //删除文件成功
	public static String File_DEl_FAIL="com.solvovan.filemanager.File_DEl_ERROR";		   //删除文件失败
	/**
	 * Static, so it is shared by every instance; an empty string means no pending jump and
	 * showRefresh only reloads.
	 */
	public static String markpath="";   //通过书签启动或从其他地方启动marklocation（位置）
	private GridView gv_container;
	private TextView tv_empty;
	private TextView tv_address;			//顶部导航栏，当前浏览路径
	private PopupWindow popup;
	private PopupWindow menupop;
	private PopupWindow popwindow;
	private CustomProgressDialog loadingprogress;
	private BaseAdapter adapter;
	private BaseAdapter pasteadapter;
	public String currentadapter="homefile";										//当前的适配器 有homefile根目录适配器，file文件夹浏览适配器，app应用适配器
	private List<BaseFile> list=new ArrayList<BaseFile>();	
	private List<BaseFile>fileoperationlist=new ArrayList<BaseFile>();   			//需要操作的文件集合
	PreferenceUtil p=new PreferenceUtil(this);
	private AsyncImageLoader asyncImageLoader;									//图片加载器	
	private FileOperationsUtil foUtil = new FileOperationsUtil();
	private Stack<String> dirPath = new Stack<String>(); 						// 用来存储访问过的目录
	public Map<File,Integer> imgMap=new HashMap<File,Integer>();        		// 将文件转换成对应的图标
	private DelStateReceiver receiver;
	/**
	 * Guards list; both the clear and each add take this lock.
	 */
	private Object listlock=new Object();
	private int actioncode=0;
	private PopupWindow bookmarkpop;
	private SharedPreferences sharedpreferences;
	private boolean showhidden=false;											//用来判定是否显示隐藏文件
	String rootdir=Environment.getExternalStorageDirectory().getPath();			//内存sd卡根目录
	
	public void showRefresh(){
		// markpath is a one-shot request: every branch resets it to "" so the next refresh falls
		// through to the plain reload below.
		if(markpath!=null&&!markpath.equals("")){							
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
			}else if(markpath.equals(File.separator)){
				showcellphone();
				settitleimg();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				markpath="";
			}else{
				// Check the external storage prefix before the bare separator test, because
				// external storage paths also start with the separator and would otherwise be
				// treated as the "file" adapter.
				if(markpath.startsWith(Environment.getExternalStorageDirectory().getPath())){
					currentadapter="homefile";
					actioncode=8;
					settitleimg();
				}else if(markpath.startsWith(File.separator)){
					currentadapter="file";
					actioncode=16;
					settitleimg();
				}
				tv_address.setText(markpath);
	    		setcurrentpath(markpath);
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
			adapter.notifyDataSetChanged();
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
			   if (p.getviewstyle().equals("list")) {
				    gv_container.setNumColumns(1);
				    gv_container.setPadding(0, 0, 0, 0);
				    adapter = new ListAdapter(this); 
			   } else {
				   gv_container.setNumColumns(3);
				   int pdrec=8;
				   gv_container.setPadding(pdrec,pdrec,pdrec,pdrec);
				   adapter = new GridAdapter(this);
			   }
			   gv_container.setAdapter(adapter);
		  }
	}
	    
	//判断文件名是否为图片
	private boolean isimg(String name){
		boolean flag=false;
		for (int x = 0; x< Constants.fileExtNames[4].length; x++) {
			// Lowercasing makes the extension match case-insensitive.
			if (name.toLowerCase().endsWith(Constants.fileExtNames[4][x])) {
				flag= true;
			}
		}
		return flag;
	}
	private List<File> findimgfunction(File[] lf){
		List<File>imglist=new ArrayList<File>();
		// A null array, from an unreadable directory, yields an empty result.
		for(int i=0;lf!=null&&i<lf.length;i++){
			// A directory holding at least one direct image is added whole and not searched
			// further; a directory without one is searched recursively instead.
			if(lf[i].isDirectory()){												//判断如果是文件夹的话，只显示包含图片的文件夹
				//进行文件过滤
				File[]fls=lf[i].listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return isimg(filename);
					}
				});
				if(fls==null||fls.length==0){  //如果目录中没有图片，则继续搜索下一级目录
					File[]downdir=lf[i].listFiles();  //获取下一级目录
					imglist.addAll(findimgfunction(downdir));
				}else{
					//包含图片则将文件夹添加
					imglist.add(lf[i]);
				}
			}else if(isimg(lf[i].getName())){			
				// Loose image files are kept only when they sit directly in the storage root, so
				// nested images appear through their folder.
				if(lf[i].getParent()!=null){
					if(lf[i].getParent().equals(rootdir)){
						imglist.add(lf[i]);
					}
				}
			}
		}
		return imglist;
	}
	
	private void getallimg(Thread thread){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			//每次都重新查找本地图片文件
			File f=Environment.getExternalStorageDirectory();
			File[] lf =f.listFiles();
			List<File>of=new ArrayList<File>();
			of=findimgfunction(lf);
			// With no images found, this returns before the join below.
			if(of!=null&&of.size()==0){
				handler.sendEmptyMessage(1000);
				Toast.makeText(FileListActivity.this, R.string.without_bookmarkimg,Toast.LENGTH_SHORT).show();
				return;
			}
			addfileaction(of);
			}else{
				Toast.makeText(FileListActivity.this, R.string.sd_unmounted, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(1000);
			}
			try {
				// Waits at most 100 ms for the given thread.
				thread.join(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
	}
	private void addfileaction(List<File> of) {
		synchronized (listlock) {
			list.clear();
		}
		for(File file:of){
			// Hidden files are skipped unless the "hiddenfile" preference is set.
			if(sharedpreferences.getBoolean("hiddenfile", false)||!file.isHidden()){
			FileBean fb = new FileBean();
			fb.setType(0);
			fb.setFile(file);
			// In "file" mode a directory gets File.length() rather than the recursive folder size
			// from getFolderSize.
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
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Open popups and the progress dialog are dismissed so none stays attached to a paused
		// window.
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
		// onResume registers the receiver on every resume, so it must be unregistered on every
		// pause.
		unregisterReceiver(receiver);
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    	//实例化广播过滤器
    	//删除文件成功
    	IntentFilter filter=new IntentFilter(File_DEl_SUSSCESS);
    	//删除文件失败
    	filter.addAction(File_DEl_FAIL);
		// The same receiver instance is reused across resumes.
		if(receiver==null){
			receiver=new DelStateReceiver();
		}
		registerReceiver(receiver, filter);
    }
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
    private void resetPosition(int mPosition) {
 	      gv_container.setSelection(mPosition);
 	}
}
