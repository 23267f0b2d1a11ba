package com.solvovan.filemanager.ui;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.UpdateCallback;
import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.util.AsyncImageLoader;
import com.solvovan.filemanager.util.ContentResolverUtils;
import com.solvovan.filemanager.util.ThumbnailUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileListActivity extends BaseActivity implements  View.OnClickListener,
AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,UpdateCallback {
	
	
	private String intentpathtype;//打开启的路径类型
	private List<BaseFile> list = new ArrayList<BaseFile>();
	private GridView gv_container;
	private TextView tv_select_num;

	
	private List<BaseFile> delFileList;
	public static String File_DEl_SUSSCESS = "com.solvovan.filemanager.File_DEl_SUSSCESS";
	public static int DEl_SUSSCESS = 1;
	public static int DEl_FAIL = 2;
	private int delState;
	private Map<String, List<FileBean>> imageMap;//key:数据库查询图片的父目录，value:图片的文件列表
	/**
	 * 0 is the normal mode and 1 is selection mode, where each cell shows a selected or unselected
	 * mark.
	 */
	public static int multichoice = 0;
	private AsyncImageLoader asyncImageLoader;
	private SharedPreferences sharedpreferences;//文件管理配置信息
	/**
	 * Maps each listed file to the drawable resource for its kind. getView compares this value
	 * against picturefile and videofile to pick how the icon is loaded.
	 */
	public Map<File,Integer> imgMap = new HashMap<File,Integer>();
	
	class DelStateReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("file_path");
			String action = intent.getAction();
			// Only this action counts as success; any other action received here is recorded as a
			// failed delete.
			if (File_DEl_SUSSCESS.equals(action)) {
				tv_select_num.setText("0/" + list.size());
				delState = DEl_SUSSCESS;
				// After the files are gone, their records are removed from the media store
				// matching the current list type. Each item in delFileList is cast to FileBean, so
				// the list must hold only FileBeans.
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
					// For a directory cell, every image recorded for that directory in imageMap is
					// removed, not the directory entry itself.
					Iterator<BaseFile> iter = delFileList.iterator();
					while (iter.hasNext()) {
						BaseFile bf = iter.next();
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
	 * Each child view is looked up on first use and then kept, so findViewById runs at most once
	 * per row view.
	 */
	public final  class ViewHolder {
		private ImageView icon;
		private TextView name;
		private ImageView select;
		private ImageView iv_multi_oper_img;
		private View BaseView;
		/**
		 * This records the selection mode the row was last bound in; getView compares it with
		 * multichoice before reusing the row.
		 */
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
        private int MAX_ENTRIES = 10;
        
        public int getMAX_ENTRIES() {
			return MAX_ENTRIES;
		}

		public void setMAX_ENTRIES(int mAX_ENTRIES) {
			MAX_ENTRIES = mAX_ENTRIES;
		}

		/**
		 * Called after every put. Once the size goes over MAX_ENTRIES, the eldest entry in
		 * insertion order is dropped, so the map holds at most 10 entries by default.
		 */
		protected boolean removeEldestEntry(Map.Entry eldest) {
			return size() > MAX_ENTRIES;
		}


    }
	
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

				if (view != null) {
					vh = (ViewHolder) view.getTag();
					// A recycled row built while the selection mode was different is thrown away,
					// so the row is inflated again instead of reusing a layout from the other
					// mode.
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

				// A position past the end of the list is only logged, and the view is returned
				// without being bound.
				if (list.size() - 1 < position) {
					Log.e("......", ".....error");
				} else if (list.get(position).getType() == 0||list.get(position).getType() == 7) {// 加一个目录的类型
					// When the thumbnail preference is off, which it is not by default, images get
					// no preview; only apk icons and video thumbnails are still loaded.
					if (sharedpreferences.getBoolean("thumbnail", true)) {
						// The lookup is unboxed for the comparison, so every file shown here needs
						// an entry in imgMap; a missing key throws instead of falling through.
						if (imgMap.get(((FileBean)list.get(position)).getFile()) == R.drawable.picturefile) {
							String url;
							
							if ("type_image_dir".equals(intentpathtype)) {
								// imageMap is filled on first use. The directory cell then shows
								// its first image, so each directory key needs a non-empty list.
								if (imageMap == null) {
									addImage();
								}
								url = imageMap.get(((FileBean)list.get(position)).getFile().getPath()).get(0).getPath();
								vh.geticon().setTag(url);
							} else {
								url = ((FileBean)list.get(position)).getFile().getPath();
								vh.geticon().setTag(((FileBean)list.get(position)).getFile().getPath());
							}
							// A non-null return is a bitmap that is ready now. Null means the load
							// runs later and the callback fills the icon, so a placeholder is
							// shown meanwhile.
							Bitmap d = asyncImageLoader.loadDrawable(1, url,  
				                    new AsyncImageLoader.ImageCallback() {             
				                        public void imageLoaded(Bitmap imageDrawable,String imageUrl) {  
				                            // The lookup goes by tag, so the bitmap only lands on
				                            // a row that still shows this path. If the row was
				                            // recycled for another item in the meantime, nothing
				                            // is found and the result is dropped.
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
							// The placeholder stays until the callback replaces it with the image,
							// or with failpicturefile if decoding gives nothing.
							if(d == null) {
				                vh.geticon().setImageResource(R.drawable.picturefile);
				            }else {
				                vh.geticon().setImageBitmap(d);
				            }
						} else {
							// Apk files get their icon through loader kind 2, keyed by path;
							// unknowfile stays if nothing is cached yet.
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
										// A task starts only when none has been started and none
										// has failed for this file, so each video is decoded at
										// most once.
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
					
					if (list.get(position).getType() == 7) {
						File f = ((FileBean)list.get(position)).getFile();
						// Type 7 is a directory cell. Its label shows the number of images
						// imageMap holds for that path, for example "DCIM(12)" for twelve entries.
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
					// The package name is the tag here, matching the key passed to the loader, so
					// the callback can find this row.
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
					// Only names ending in ".pdf" get the pdf icon; every other document shows the
					// text icon.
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
	 * Decodes one video thumbnail off the UI thread and stores it on the bean, so later binds of
	 * the same row reuse it.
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
			// This is set before decoding starts, so later getView passes for the same bean see it
			// and start no second task while this one runs.
			bean.setGetThumbnail(true);
			// The frame is requested as a 96 by 96 micro thumbnail, and the play mark is drawn on
			// it only when decoding succeeded.
			Bitmap b = ThumbnailUtil.getVideoThumbnail(params[0], 96, 96, MediaStore.Video.Thumbnails.MICRO_KIND);
			if (b != null) {
				b = drawPlayIcon(b);
			}
    		return b;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				bean.setIcon(new BitmapDrawable(result));
				// The adapter is redrawn so getView finds the new icon on the bean and shows it
				// instead of the placeholder.
				adapter.notifyDataSetChanged();
			} else {
				// Once marked failed, getView never retries this file and keeps the generic video
				// icon.
				bean.setFailGetThumbnail(true);
			}
		}
	}
	
}
