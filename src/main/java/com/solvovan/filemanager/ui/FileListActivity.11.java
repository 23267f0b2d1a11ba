package com.solvovan.filemanager.ui;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.AsyncImageLoader;
import com.solvovan.filemanager.util.CommonFileutil;
import com.solvovan.filemanager.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 文件列表界面
 *
 */
public class FileListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,UpdateCallback{
	private Button  bt_type_del,bt_type_cut,bt_type_copy,bt_type_more,
			bt_uninstall,bt_app_attrs,bt_to_desktop;
	/**
	 * Compared with equals against fixed names such as "homefile", "file", "imageDir", "app" and
	 * "music", so new values must match one of those branches exactly.
	 */
	public String currentadapter="homefile";//为home界面的适配器
	private GridView  gv_container;
	private String intentpathtype;
	/*底栏工具*/
	private LinearLayout ll_operate;
	private RelativeLayout multi_choic_title;
	private RelativeLayout common_title;
	private LinearLayout fl_tv_type;
	private HorizontalScrollView hsv_path;
	/*多选后的头部操作栏*/
	private Button operation;
	private TextView tv_select_num;
	private LinearLayout ll_mulit_type_operate;
	private LinearLayout ll_mulit_app_operate;
	private LinearLayout ll_bt;
	private RelativeLayout.LayoutParams params;
	private SharedPreferences sharedpreferences;
	private AsyncImageLoader asyncImageLoader;
	private PopupWindow popup;
	private LinearLayout file_list_path_type;
	private BaseAdapter adapter;
	private List<BaseFile> list=new ArrayList<BaseFile>();
	/**
	 * While this list is non-empty the menu offers paste, and the paste grid shows its entries.
	 */
	private List<BaseFile> fileoperationlist=new ArrayList<BaseFile>();
	private int totalFiles;
	private File currentImagefileDir;
	private List<Integer> al_items=new ArrayList<Integer>();
	
	/*需要操作的文件类型以及文件对应的图标*/
	public Map<File, Integer> imgMap=new HashMap<File, Integer>();
	/**
	 * Static, so the multi-select flag is shared by every instance of this activity. 0 means
	 * normal mode.
	 */
	public static int multichoice=0;//多选标识
	private int searchstyle=0;//搜索类型
	private int selectCount=0;
	/**
	 * -1 means no copy or cut is pending. While it is 0 or 1, long press will not open
	 * multi-select.
	 */
	private int currentOperationType=-1;//当前操作类型（0复制，1剪切）
	/**
	 * Looks up each child view lazily, once per row view, and keeps it for reuse when the row is
	 * recycled.
	 */
	public final class ViewHolder{
		private View BaseView;
		public ViewHolder(View BaseView) {
			this.BaseView = BaseView;
		}
		public int currentChoice;//当前选择项(0,1)
		private ImageView icon;
		private TextView name;
		private ImageView select;
		private ImageView iv_multi_oper_img;
		public ImageView getiv_multi_oper_img() {
			if(iv_multi_oper_img==null){
				iv_multi_oper_img=(ImageView)BaseView.findViewById(R.id.iv_multi_oper_img);
			}
			return iv_multi_oper_img;
		}
		public ImageView geticon() {
			if(icon==null){
				icon=(ImageView)BaseView.findViewById(R.id.icon);
			}
			return icon;
		}
		public TextView getname() {
			if(name==null){
				name=(TextView)BaseView.findViewById(R.id.name);
			}
			return name;
		}
		public ImageView getselect() {
			if(select==null){
				select=(ImageView)BaseView.findViewById(R.id.select);
			}
			return select;
		}	
	}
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
			// Thumbnails are on unless the "thumbnail" preference is set to false. Only files
			// mapped to the picture icon get one, so imgMap must hold an entry for each pending
			// file.
			if(sharedpreferences.getBoolean("thumbnail", true) && imgMap.get(((FileBean)fileoperationlist.get(position)).getFile())==R.drawable.picturefile){
				// The row's icon is tagged with the file path so the async callback can find it
				// with findViewWithTag. If the row has since been recycled for another file, its
				// tag has changed, the lookup returns null and the late bitmap is dropped.
				holder.geticon().setTag(((FileBean)fileoperationlist.get(position)).getFile().getPath());
				Bitmap d=asyncImageLoader.loadDrawable(1, ((FileBean)fileoperationlist.get(position)).getFile().getPath(), new AsyncImageLoader.ImageCallback(){
					@Override
					public void imageLoaded(Bitmap imageDrawable,String imageUrl) {
						ImageView imagevietag=(ImageView) gv_container.findViewWithTag(imageUrl);
						if(imagevietag!=null){
							// A picture that yields no bitmap gets the failure icon. For an apk
							// (below) a null bitmap just leaves the unknown-file icon in place.
							if(imageDrawable==null){
								imagevietag.setImageResource(R.drawable.failpicturefile);
							}
							else{
								imagevietag.setImageBitmap(imageDrawable);
							}
						}
					}
				});
				// A non-null result is shown at once. Otherwise the placeholder stays until the
				// callback replaces it.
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
	 * Builds the long-press menu labels for the tapped item. Returns null when currentadapter is
	 * neither a file view nor "app". al_items is cleared and refilled on every call, so it holds
	 * only the last menu built.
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
				// Paste goes in at index 2 only while copied or cut files are pending. Every later
				// entry then shifts one place to the right.
				al_items.add(2, R.string.paste);
			}
			// Every listed file needs an entry in imgMap, because the Integer is unboxed for this
			// comparison.
			if(imgMap.get(currentfile)==R.drawable.warfile){
				// The unzip slot depends on that shift. Without paste it replaces entry 4; with
				// paste the same entry has moved to 5. Replacing 4 in the paste case would
				// overwrite the wrong item.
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
	 * Multi-select opens only from normal mode and only while no copy or cut is pending. Returning
	 * true consumes the long press.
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
        	if(!"type_apps".equals(intentpathtype)){
        	    //当长按时，首先判断item是否为app还是文件夹或者文件，完了后view
        		ll_operate.setVisibility(View.GONE);
        		ll_mulit_type_operate.setVisibility(View.VISIBLE);
        		ll_bt.setVisibility(View.GONE);
    			// The grid is re-anchored between the multi-select title and the bottom bar being
    			// shown, so neither one covers it.
    			RelativeLayout.LayoutParams layoutparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    			layoutparams.addRule(RelativeLayout.ABOVE,R.id.ll_mulit_type_operate);
    			layoutparams.addRule(RelativeLayout.BELOW, R.id.multi_choic_title);
        		gv_container.setLayoutParams(layoutparams);
        		showmultichoice();
                totalFiles = list.size();
                resetButton();
                // The counter starts at "0/total", e.g. "0/12" for twelve items.
                tv_select_num.setText("0/"+totalFiles);
        	}
        	else if("type_apps".equals(intentpathtype)){
        		ll_operate.setVisibility(View.GONE);
        		ll_mulit_type_operate.setVisibility(View.GONE);
        		ll_bt.setVisibility(View.GONE);
        		ll_mulit_app_operate.setVisibility(View.VISIBLE);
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
	/**
	 * Only directories are accepted; anything else throws IllegalArgumentException.
	 */
	private int getFileCount(String filepath){
		 File f=new File(filepath);
		 if(f.isDirectory()){
		     return f.listFiles().length;
		 }else{
			 throw new IllegalArgumentException();
		 }
	 }
	
	/**
	 * Taps are routed by the exact currentadapter string. In normal mode a tap opens the item. In
	 * multi-select mode it toggles the item's operation flag instead.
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
			    if(((FileBean)list.get(position)).getFile().isDirectory()){//如果是目录，那么显示在地址栏处
				    setcurrentpath(((FileBean)list.get(position)).getFile().getPath());
				    addFiles(getCurrentPath());
				    onFolderItemClick(getCurrentPath(), position);
				    adapter.notifyDataSetChanged();
				    // A folder opened from search results swaps the type label for the path bar.
				    if(intentpathtype.equals("type_search")){
						hsv_path.setVisibility(View.VISIBLE);
						fl_tv_type.setVisibility(View.GONE);
				    }
				    showCurrentPath();
			    }
			    else{
		           try {
		          	  // Any failure to open the file, including having no app that handles its
		          	  // MIME type, ends in a toast instead of a crash.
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
					// selectCount must move with every flag change, because button state and the
					// counter are both driven from it. Example: selecting 3 of 12 items shows
					// "3/12".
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
			    // searchstyle and currentImagefileDir are set before the folder check, so they
			    // change even when the tapped item is a file.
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
				// The app view enables its own three buttons here and never calls resetButton,
				// because the file-operation bar stays hidden in this mode.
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
	 * The file-operation buttons are clickable only while at least one item is selected. Call this
	 * after every change to selectCount.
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
	 * Rebuilds the path bar for an image folder: a library crumb, then the folder's name. Each
	 * crumb is 300 px wide, and long names are cut off with an ellipsis.
	 */
	private void showImageDirPath(File currentImagefileDir){
		   fl_tv_type.setVisibility(View.GONE);
		   hsv_path.setVisibility(View.VISIBLE);
		   file_list_path_type.removeAllViews();
		   /*添加第一个按钮*/
		   LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(300,LinearLayout.LayoutParams.WRAP_CONTENT);
		   TextView fileTypeBt=new TextView(this);
		   fileTypeBt.setGravity(Gravity.CENTER);
		   // Tapping the first crumb goes back to the list of image folders.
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
	 * Forwards the path to handler as message 4002, stored under the key "path". The receiver must
	 * read that same key.
	 */
	@Override
	public void update(String path) {
		Message msg = new Message();
		msg.what = 4002;
		
		Bundle b = new Bundle();
		b.putString("path", path);
		msg.setData(b);
        handler.sendMessage(msg); 	
	}	  
}
