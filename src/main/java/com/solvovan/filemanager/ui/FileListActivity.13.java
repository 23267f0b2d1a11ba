package com.solvovan.filemanager.ui;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.AsyncImageLoader;
import com.solvovan.filemanager.util.CommonFileutil;
import com.solvovan.filemanager.util.ThumbnailUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backs a grid of files, apps or image folders. What each row shows depends on intentpathtype, the
 * static multichoice flag and the per-item getType() value.
 */
public class FileListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,UpdateCallback {
	
	   /**
	    * When this is 1, rows show a selected or unselected mark. It is static, so every instance
	    * of this activity sees the same value.
	    */
	   public static int multichoice=0;
	   private BaseAdapter adapter;
	   private AsyncImageLoader asyncImageLoader;
	   private GridView gv_container;
	   /**
	    * Keyed by a folder path. getView uses the first entry's path as the folder cover and the
	    * list size as the folder's item count.
	    */
	   private Map<String, List<FileBean>> imageMap;
	   private String intentpathtype;
	   private LinearLayout iv_img;
	   private Button operation;
	   private RelativeLayout.LayoutParams params;
	   private SharedPreferences sharedpreferences;
	   private List<BaseFile>list=new ArrayList<BaseFile>();
	   /**
	    * Every FileBean shown by the final branch of getView must have an entry here. A missing
	    * file makes the Integer comparison throw, and the row ends in the catch.
	    */
	   public  Map<File,Integer> imgMap=new HashMap<File, Integer>();
       /**
        * Keyed by package name. A package with no entry shows "..." until a size is stored.
        */
       HashMap<String,Long> sizemap=new HashMap<String, Long>();
       
       	/**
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// a recycled view made for another choice mode is inflated again
			if(convertView!=null)
			{
				ViewHolder viewholder=(ViewHolder)convertView.getTag();
				// currentChoice is only written on the reuse path below. A freshly inflated holder
				// starts at 0.
				if(multichoice!=viewholder.currentChoice)
				{
					convertView=null;
				}
			}
			
			ViewHolder viewholder;
			if(convertView==null){
				// Only multichoice is checked before reuse. A recycled row keeps the layout of the
				// intentpathtype it was inflated under.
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
			// A position past the end of list is logged, and the view is returned unbound.
			if(list.size()-1<position){
                     Log.e("......", ".....error");
			}else{
			// Any exception while binding is printed, and the row is returned with whatever was
			// set before it.
			try {
			  // Types 0 and 7 are bound by the last else branch, which also counts folder items
			  // for type 7.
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
		                // The tag lets the callback find this ImageView later. If the row has been
		                // recycled for another package by then, the lookup fails and the late
		                // bitmap is dropped instead of landing on the wrong row.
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
		                // A null result means the icon is not ready yet. The placeholder stays
		                // until the callback replaces it. A failed app icon is never replaced.
		                if(d==null){		
		                	viewholder.getiv_img().setImageResource(R.drawable.picturefile);
		                }else{
		                	viewholder.getiv_img().setImageBitmap(d);
		                }
		                 
		                viewholder.gettv_name().setText(list.get(position).getName());	      
		      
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
							// listFiles returns null on an I/O error or when the directory cannot
							// be read. The count then shows "0". For example, a folder with 3
							// entries shows "3" followed by the fileitem string.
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
					  	viewholder.gettv_name().setText(((BaseFile)list.get(position)).getName());	
						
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
							 
							 // A thumbnail task starts only while neither flag is set. A file
							 // whose thumbnail failed is therefore not retried on every redraw.
							 if(!((FileBean)list.get(position)).isGetThumbnail()&&!((FileBean)list.get(position)).isFailGetThumbnail()){
								 // The adapter is passed in so the task can redraw the list once
								 // the icon is stored on the bean.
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
				  		  viewholder.gettv_name().setText(((BaseFile)list.get(position)).getName());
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
			            // The match is case-sensitive, so "a.PDF" gets the txt icon.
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
					  	viewholder.gettv_name().setText(((BaseFile)list.get(position)).getName());
					  	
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
			   	
				
				// The thumbnail preference defaults to true. Only files mapped to the generic
				// picture icon load a real image.
				if (sharedpreferences.getBoolean("thumbnail", true)  && imgMap.get(((FileBean)list.get(position)).getFile())==R.drawable.picturefile) {
					final String path;
					
					if("type_image_dir".equals(intentpathtype)){
						 // The first image of the folder is the cover. An empty list throws here,
						 // and the row ends in the catch.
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
								// Unlike the app and apk loaders, a failed image load switches to
								// a distinct failure icon.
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
			    if(list.get(position).getType()==7)
			    {
					// For a folder row, the number shown is how many images imageMap holds for its
					// path.
					int total = imageMap.get(((FileBean)list.get(position)).getPath()).size();
					viewholder.gettv_subfile_num().setText(total+"");
					
				}else{

					File f = ((FileBean)list.get(position)).getFile();
					if(f.isDirectory()){
						// list() is enough here because only the entry count is needed.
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
			    // Rows are hidden with GONE and never made visible again here. A row whose choice
			    // mode changed is inflated again instead.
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
	 * Caches each child view on first lookup. currentChoice records the multichoice value the row
	 * was last bound under.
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
		
	     public ImageView getselect(){
			if(select == null){
				select = (ImageView) BaseView.findViewById(R.id.operation);
			}
			return select;
		}
	}
	

}

	/**
	 * Loads a video thumbnail off the UI thread and stores it on the bean, so later redraws use
	 * the bean's icon directly.
	 */
	class ThumbnailTask extends AsyncTask<String, Integer, Bitmap> {
		private FileBean bean;
		private BaseAdapter adapter;
		
		public ThumbnailTask(FileBean bean,BaseAdapter adapter){
			this.bean=bean;
			this.adapter=adapter;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The flag is set when the background work starts. From then on, getView stops
			// starting new tasks for this bean.
			bean.setGetThumbnail(true);
			// The thumbnail is requested as a 96 by 96 micro thumbnail. The extra step below runs
			// only when a bitmap came back.
			Bitmap b = ThumbnailUtil.getVideoThumbnail(params[0],96,96,MediaStore.Video.Thumbnails.MICRO_KIND);
	        if(b != null)
	        	b = drawPlayIcon(b);
			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// This runs on the UI thread. Success stores the icon and redraws the whole list.
			// Failure only sets the flag, so the row keeps its placeholder icon.
			if(result!=null){
				bean.setIcon(new BitmapDrawable(result));
				adapter.notifyDataSetChanged();
			}else{
				 bean.setFailGetThumbnail(true);
			}
		}
	}

	/**
	 * Lazily looks up and caches the icon, name, select and iv_multi_oper_img views of one row.
	 */
	public final class ViewHolder {
		public int currentChoice;
		private ImageView icon;
		private ImageView iv_multi_oper_img;
		private TextView name;
		private ImageView select;
		private View BaseView;
		
		public ViewHolder(View BaseView){
		    this.BaseView = BaseView;
	    }
		
		public ImageView getiv_multi_oper_img(){
			if (iv_multi_oper_img == null){
				iv_multi_oper_img = (ImageView) BaseView.findViewById(R.id.iv_multi_oper_img);
			}
			return iv_multi_oper_img;
		}
		
		public ImageView geticon(){
			if(icon == null){
				icon = (ImageView) BaseView.findViewById(R.id.icon);
			}
			return icon;
		}
		
		public TextView getname(){
			if(name == null){
				name = (TextView) BaseView.findViewById(R.id.name);
			}
			return name;
		}
		
		public ImageView getselect(){
			if(select == null){
				select = (ImageView) BaseView.findViewById(R.id.select);
			}
			return select;
		}
	}
}
