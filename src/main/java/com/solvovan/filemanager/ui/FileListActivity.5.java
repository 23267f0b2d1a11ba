package com.solvovan.filemanager.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Message;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.CommonFileutil;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.FileOperationsUtil;
import com.solvovan.filemanager.util.PreferenceUtil;
import com.solvovan.filemanager.util.ShareUtils;
import com.solvovan.filemanager.util.SortUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FileListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,UpdateCallback
{
	private CheckBox rightselectall;

	/**
	 * Shared across instances: 1 while multi-choice mode is on, 0 otherwise.
	 */
	public  static int  multichoice=0;

	private String sdcardpath;
	private String intentpathtype;

	private int actioncode;
	private LinearLayout rl_cutOrPaste;
	private GridView gv_container;

	//标题栏
	private RelativeLayout common_title;
	private LinearLayout ll_bt;

	private RelativeLayout relativelayout;

	private ImageButton new_file;
	private ImageButton refresh;

	public String currentadapter="homefile" ;

	private LinearLayout ll_operate;
	private ImageView showstyle;

	private Button operation;

	private List<BaseFile> list=new ArrayList<BaseFile>();
	private BaseAdapter adapter;

	private PopupWindow popwindow;
	private ProgressDialog lineprogress;
	private ProgressDialog circleprogress;

	private List<BaseFile> fileoperationlist=new ArrayList<BaseFile>();
	private List<BaseFile> delFileList;
	PreferenceUtil p=new PreferenceUtil(this);
	private PopupWindow bookmarkpop;
	private TextView tv_select_num;
	//其他选项
	private LinearLayout ll_mulit_app_operate;
	private ImageView selectall;
	private boolean isAllSelected;
	private int selectCount=0;
	//其他选择布局
	private LinearLayout ll_mulit_type_operate;
	//多重选择标题栏
	private RelativeLayout multi_choic_title;

	private FileOperationsUtil foUtil=new FileOperationsUtil();
	private PackageManager packagemanager;
	HashMap<String, Long> sizemap = new HashMap<String, Long>();

	/**
	 * Path stack whose bottom entry is always "/" after setcurrentpath; the rest are single
	 * directory names.
	 */
	private Stack<String> dirPath = new Stack<String>();
	public Map<File, Integer> imgMap = new HashMap<File, Integer>();
	private RelativeLayout.LayoutParams params;
	/**
	 * Folder sizes are computed only for directories in the "homefile" view. An exception from any
	 * entry ends the whole loop, so later folders keep their old size.
	 */
	private void countfilefunction(Thread thread,
								   List<BaseFile> countlist,String path, long asynclock)
	{
		try
		{
			for (BaseFile f : countlist)
			{
				if(((FileBean)f).getFile().isDirectory()&&currentadapter!=null&&currentadapter.equals("homefile"))
					((FileBean)f).setSize(foUtil
							.getFolderSize(((FileBean)f).getFile()));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if(currentadapter!=null&&(currentadapter.equals("homefile")||currentadapter.equals("file"))){
			// The list is resorted only when sorting by size, because the computed sizes change
			// only that order.
			if(p.getsortname(0).equals("size")){

				SortUtil.basefilesort(FileListActivity.this,currentadapter,p,packagemanager,list,sizemap);

			}if(getCurrentPath()!=null)
			if(path.equals(getCurrentPath()))
				handler.sendEmptyMessage(11);
		}


		try
		{
			// Waits at most asynclock milliseconds for the given thread; a value of 0 waits until
			// it ends. An interrupt is logged and ignored.
			thread.join(asynclock);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}

	}
	private void bookmarkclick(){
		if(bookmarkpop!=null&&bookmarkpop.isShowing())
			bookmarkpop.dismiss();
		showRefresh();
	}
	private void showExternalSdcardFile(String path)
	{	currentadapter="externalSdcardFile";
		setcurrentpath(sdcardpath);

		// When storage is not mounted the list is emptied, so the view shows nothing rather than
		// stale entries.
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

	@Deprecated
	private synchronized void showorcancellinedialog(int i,int progress){
		if(i==0){
			lineprogress.incrementProgressBy(progress);
			lineprogress.show();
		}else if(i==1){
			if (lineprogress != null)lineprogress.dismiss();
		}else{
			if(lineprogress!=null)lineprogress.dismiss();

		}
	}
	private synchronized void showorcancelcircledialog(int i){
		if(i==0){
			circleprogress.show();
		}else if(i==1){
			if(circleprogress!=null&&circleprogress.isShowing())
				circleprogress.dismiss();
		}else{
			if(circleprogress!=null&&circleprogress.isShowing())
				circleprogress.dismiss();

		}
	}
	private void showorcancelpopwindow(int i){
		if (i==0){
			popwindow=new PopupWindow(this);
			// The popup takes its size from the popwindowbg bitmap.
			popwindow.setWidth(BitmapFactory.decodeResource(getResources(), R.drawable.popwindowbg).getWidth());
			popwindow.setHeight(BitmapFactory.decodeResource(getResources(), R.drawable.popwindowbg).getHeight());
			popwindow.setFocusable(true);
			popwindow.setOutsideTouchable(true);
			View v=LayoutInflater.from(this).inflate(R.layout.popwindow, null);
			// Lets the content view receive key events, so the menu key can close the popup.
			v.setFocusableInTouchMode(true);
			TextView ram=(TextView) v.findViewById(R.id.ram);
			TextView rom=(TextView) v.findViewById(R.id.rom);
			TextView sd=(TextView) v.findViewById(R.id.sd);
			// Each line reads (value 0 minus value 1) / value 0, formatted as file sizes.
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
			// A transparent background is set so outside touches can dismiss the popup.
			popwindow.setBackgroundDrawable(new ColorDrawable(0x0000));
			popwindow.showAtLocation(relativelayout,Gravity.CENTER, 0, 0);
		}
		else
			if(i==1){
				if(popwindow!=null){
					popwindow.dismiss();
				}


			}


	}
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
						// Dialog positions 3 and 4 are passed crossed: position 3 runs operation 4
						// (share) and position 4 runs operation 3 (bookmark), so the order of
						// R.array.multioperation must follow that mapping.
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
	 * An empty list shows a message and does not enter multi-choice mode.
	 */
	private void showmultichoice(){
		if (list.size() == 0)
		{
			Toast.makeText(this, R.string.without_content,
					Toast.LENGTH_SHORT).show();
		}else{
			multichoice=1;
			showstyle.setVisibility(View.INVISIBLE);
			if(p.getviewstyle().equals("list")){
			}else if(p.getviewstyle().equals("tile")){
			}

			adapter.notifyDataSetInvalidated();

		}

	}
	/**
	 * Leaves multi-choice mode. A non-zero paste shows the cut/paste bar and sets
	 * currentOperationType to 1 for paste 1, otherwise to 0. Zero restores the bottom button bar.
	 * The grid is anchored between the title bar and whichever bottom bar is visible, so each
	 * branch must reset its layout rules.
	 */
	private void unshowmultichoice(int paste){
		showstyle.setVisibility(View.VISIBLE);
		common_title.setVisibility(View.VISIBLE);
		multi_choic_title.setVisibility(View.GONE);
		if(getString(R.string.internalSdcard).equals(intentpathtype)||getString(R.string.externalSdcard).equals(intentpathtype)||getString(R.string.cellphonedir).equals(intentpathtype)||getString(R.string.sdcarddir).equals(intentpathtype)||"type_image_dir".equals(intentpathtype)||"type_apps".equals(intentpathtype)){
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
		for(BaseFile f:list)
		{
			if(f.isOperation())
			{
				f.setOperation(false);
			}
		}
		// The search view does not refresh its adapter here.
		if(!"type_search".equals(intentpathtype)){
			adapter.notifyDataSetChanged();
		}
	}
	 /**
	  * isAllSelected is read, not toggled, here: false clears every entry and true selects all,
	  * and the counter shows "selected/total", such as "0/12".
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
	    	
	    }
    private void rightselectall(){
    	if(!rightselectall.isChecked())
    	{
    		for (BaseFile b:list)
    		{
    			b.setOperation(false);
    		}
    	}else{
    		for (BaseFile b:list)
    		{
    			b.setOperation(true);
    		}
    	}
    	
    	adapter.notifyDataSetChanged();
    }
	/**
	 * -1 until operation 0 or 1 has been chosen.
	 */
	private int currentOperationType =-1;
	//多选情况下的点击操作选项
	private void operationseelect(int operation){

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

		if (fileoperationlist.size() >= 1){
			//本地设备的应用与文件对应的对象类型不一样，处理时要加以识别
			switch (operation){
				case 0:
					// Operation 0 sends message 6 with obj 2, operation 1 sends obj 1, and the
					// other operations that leave the mode send obj 0.
					Message paste =new Message();
					paste.what=6;
					paste.obj=2;
					handler.sendMessage(paste);

					break;
				case 1:
					Message cut=new Message();
					cut.what=6;
					cut.obj=1;
					handler.sendMessage(cut);
					break;
				case 2:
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
		if (dirPath != null)
		{
			StringBuilder s = new StringBuilder();
			for (String dir : dirPath)
			{
				if (dirPath.size() == 1)
				{
					s.append(File.separator);
				} else
				{
					if (!dir.equals(File.separator))
					{
						s.append(File.separator);
						s.append(dir);
					}
				}

			}
			return s.toString();
		} else
			return null;
	}
	//设置当前的路径
	private void setcurrentpath(String pathname){
		dirPath.clear();
		String []s=pathname.split(File.separator);
		dirPath.push(File.separator);
		for(int i=0;i<s.length;i++)
		{
			if(!s[i].equals("")){
				dirPath.push(s[i]);
			}
		}

	}

	//根据文件类型设置图标
	private void setFileImg(File file)
	{
		if ("type_image_dir".equals(intentpathtype)){
			// Every entry in the image directory view gets imgResIds[5], whatever its type.
			imgMap.put(file, Constants.imgResIds[5]);
		}else{
			if (file.isDirectory())
			{
				imgMap.put(file, Constants.imgResIds[0]);
			} else
			{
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


}
