/*
 * Shows how the space on a chosen storage volume is used. StatFs gives the total and free size,
 * then a background scan adds up file sizes in whole megabytes for each file type and shows them
 * in a column chart and text rows. onCreate fills the dropdown with the volume names and calls
 * freshSdcardInfo. That resets the counters, sets the progress maximum to the used megabytes and
 * starts AnalyzeSdcardTask. The task writes into the activity's counters from its background
 * thread and reports progress at most every 33 ms. When it finishes it clears isAnalyzing and
 * calls showAnalyzeResult. While isAnalyzing is true, choosing another volume and pressing back
 * are both ignored.
 */
package com.solvovan.filemanager.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvovan.filemanager.R;
import com.solvovan.filemanager.adapter.PathTypeAdapter;
import com.solvovan.filemanager.util.FileType;
import com.solvovan.filemanager.view.ColumnView;

import java.io.File;
import java.util.LinkedHashMap;

public class DiscAnalyzeActivity extends BaseActivity{
	private static final String TAG = "Analyze";
	private ListView path_type;
	private PopupWindow dropDownpopuWindow;
	private RelativeLayout fl_tv_type;
	private ColumnView cv;
	private TextView disk_total,tv_img_size,tv_music_size,tv_vedio_size,tv_books_size,
					tv_apkPck_size,tv_other_size,mTvScaning,mTvSdcardAvilable,mTvSdcardTotle,mTvSdcartUsed;
	private View llResult,mViewProgress;
	private ProgressBar mPbAnalyze;
	private int mSdcardTotalSizeMb;
	private int mSdcardUsedSizeMb;
	private int currentScanSize = 0;
	private int mImageSizeMb;
	private int mApkSizeMb;
	private int mAudioSizeMb;
	private int mVideoSizeMb;
	private int mBookSizeMb;
	private File mSdcardFile;
	private boolean isAnalyzing = false;
	
	private PopupWindow popuWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dick_analyze);//必须先SetContentView 再onCreate
		super.onCreate(savedInstanceState);

		mSdcardFile = sdcards.get(0);
		setupView();
		
		// setupView has already added three placeholder entries, so they are cleared and replaced
		// with one name per volume. Dropdown position N then matches sdcards index N, which the
		// item click listener relies on.
		pathTypeList.clear();
		for(File file : sdcards){
			pathTypeList.add(file.getName());
		}
		tv_type.setText(path_type.getItemAtPosition(0) + "");
		
		((BaseAdapter)path_type.getAdapter()).notifyDataSetChanged();
        
        fl_tv_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDropDownMenu(v);
			}
		});
        
        freshSdcardInfo();
	}
	
	private void showDropDownMenu(View v){
		dropDownpopuWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.white));
		dropDownpopuWindow.showAsDropDown(v);
		// The listener is set again each time the menu opens, and each new one replaces the last.
		path_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dropDownpopuWindow.dismiss();
				System.out.print(sdcards.get(position).getName());
				// During a scan the popup still closes, but the selection is dropped and the shown
				// volume stays the same.
				if(!isAnalyzing){
					mSdcardFile = sdcards.get(position);
					tv_type.setText(mSdcardFile.getName());
					freshSdcardInfo();
				}
			}
		});
	}
	
	private void initDropDownPopupWindow(){
		View popupView = getLayoutInflater().inflate(R.layout.drop_down_pop_menu, null);
		dropDownpopuWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dropDownpopuWindow.setOutsideTouchable(true);
		path_type = (ListView) popupView.findViewById(R.id.drop_down_menu);
    	// These entries only exist until onCreate clears the list and adds the volume names.
    	pathTypeList.add(getString(R.string.mainpage));
		pathTypeList.add(getString(R.string.cellphonedir));
		pathTypeList.add(getString(R.string.sdcarddir));
    	
    	pathTypeAdapter = new PathTypeAdapter(this, pathTypeList);
		path_type.setAdapter(pathTypeAdapter);
	}
	
	private void startAnalyze(){
		isAnalyzing = true;
		new AnalyzeSdcardTask().execute();
	}
	
	private void freshSdcardInfo(){
		resetAnalyzeProgress();
		StatFs statFs = new StatFs(mSdcardFile.getPath());
		int availMb = DiscInfoUtils.getSdcardFreeSizeMb(statFs);
		// The total is truncated to whole megabytes, but the free size is rounded. Used is their
		// difference, for example 30000 - 12000 = 18000 MB.
		mSdcardTotalSizeMb = (int)getSdcardTotalSizeMb(statFs);
		mSdcardUsedSizeMb =  mSdcardTotalSizeMb - availMb;
		
		// The maximum is in megabytes, the same unit as currentScanSize, so the bar fills as
		// scanned sizes approach the used space.
		mPbAnalyze.setMax(mSdcardUsedSizeMb);
		String used = getSdcardSizeString(mSdcardUsedSizeMb);
		String total = getSdcardSizeString(mSdcardTotalSizeMb);
		String avail = getSdcardSizeString(availMb);
		// The cast to long comes before the multiply. For example, 4096 MB times 1048576 is
		// 4294967296 bytes, which would overflow an int.
		disk_total.setText(getString(R.string.analyze_sdcard_used_detail, used, (long)mSdcardUsedSizeMb * 1024 *1024));
		mTvSdcardAvilable.setText(getString(R.string.analyze_sdcard_avil, avail));
		mTvSdcardTotle.setText(getString(R.string.analyze_sdcard_total, total));
		mTvSdcartUsed.setText(getString(R.string.analyze_sdcard_used, used));
		
		mViewProgress.setVisibility(View.VISIBLE);
		llResult.setVisibility(View.GONE);
		startAnalyze();
	}
	
	private void resetAnalyzeProgress(){
		mPbAnalyze.setProgress(0);
		currentScanSize = 0;
    	mApkSizeMb = 0;
		mAudioSizeMb = 0;
		mVideoSizeMb = 0;
		mBookSizeMb = 0;
		mImageSizeMb = 0;
	}
	
    /**
     * Values of 1024 MB or more show as gigabytes with two decimals, so 1536 becomes "1.50".
     * Smaller values show as plain megabytes, so 900 stays 900.
     */
    private String getSdcardSizeString(int sizeMb){
    	return DiscInfoUtils.isOverGb(sizeMb) ? getString(R.string.gb_n, DiscInfoUtils.getFormatedNumber(sizeMb/1024f)) :
    																				getString(R.string.mb_n, sizeMb);
    }
    
    /**
     * The long division drops the fraction before the result becomes a float. For example, a
     * volume of 1.9 MB gives 1.
     */
    private float getSdcardTotalSizeMb(StatFs stat){
		long blockSize = stat.getBlockSize();//block的大小
		long totalBlocks = stat.getBlockCount();//block size的总数
		return totalBlocks * blockSize / 1024 / 1024;
	}
	
    private void setupView(){
    	initDropDownPopupWindow();
    	fl_tv_type = (RelativeLayout)findViewById(R.id.fl_tv_type);
    	
    	llResult = findViewById(R.id.ll_content);
        disk_total = (TextView)findViewById(R.id.disk_total);
        cv = (ColumnView)findViewById(R.id.cv);
        tv_img_size = (TextView)findViewById(R.id.tv_img_size);
        tv_music_size = (TextView)findViewById(R.id.tv_music_size);
        tv_vedio_size = (TextView)findViewById(R.id.tv_vedio_size);
        tv_books_size = (TextView)findViewById(R.id.tv_books_size);
        tv_apkPck_size = (TextView)findViewById(R.id.tv_apkPck_size);
        tv_other_size = (TextView)findViewById(R.id.tv_other_size);
        mTvScaning = (TextView)findViewById(R.id.tv_scan_path);
        mPbAnalyze = (ProgressBar)findViewById(R.id.pb_analyze_progress);
        mViewProgress = findViewById(R.id.linear_analyze_progress);
        mTvSdcardAvilable = (TextView)findViewById(R.id.tv_avail_size);
        mTvSdcardTotle = (TextView)findViewById(R.id.tv_total_size);
        mTvSdcartUsed = (TextView)findViewById(R.id.tv_use_size);
    }
    
    @Override
    public void onBackPressed() {
    	// 分析过程中不允许返回
    	if(!isAnalyzing){
    		super.onBackPressed();
    	}
    }

    
    /**
     * Runs the recursive scan off the UI thread. Each counter grows only by whole megabytes.
     */
    class AnalyzeSdcardTask extends AsyncTask<Void, File, Void>{
    	private static final int MAX_DIR_DEEP = 6; //扫描目录最大深度
    	private static final int PROGRESS_UPDATE_SPACING = 33;//更新进度条间隔 33ms
    	private long lastUpdateTime = 0;

		@Override
		protected Void doInBackground(Void... params) {
			scanSdcard(mSdcardFile, 0);
			return null;
		}
		
		private void scanSdcard(File dirFile, int deep){
			// The root has depth 0. Files nested deeper than six levels below it are never
			// counted, so their space ends up in the "other" total.
			if(deep > MAX_DIR_DEEP) return;
			if(dirFile.isDirectory()){
				File[] files = dirFile.listFiles();
				// listFiles returns null for a directory it cannot read, and that directory is
				// skipped.
				if(files != null){
					for(File subFile : files){
						scanSdcard(subFile, deep+1);
					}
				}
			}else{
				 String fileName = dirFile.getName();
				 // The size is rounded to whole megabytes. A file of 0.4 MB adds 0 and a file of
				 // 1.5 MB adds 2.
				 int fileSize = getFileSize(dirFile);
				 currentScanSize += fileSize;
				 // The first matching type wins, so a name that matches several checks is counted
				 // once, under the earliest one.
				 if(FileType.isAudio(fileName)){
					 mAudioSizeMb += fileSize;
				 } else if(FileType.isBook(fileName)){
					 mBookSizeMb += fileSize;
				 } else if(FileType.isImage(fileName)){
					 mImageSizeMb += fileSize;
				 } else if(FileType.isVideo(fileName)){
					 mVideoSizeMb += fileSize;
				 } else if(FileType.isApk(fileName)){
					 mApkSizeMb += fileSize;
				 }
				 long currentTime = System.currentTimeMillis();
				 // Progress is published only when more than 33 ms have passed since the last
				 // time, so most files are never shown as the current path.
				 if(currentTime - lastUpdateTime > PROGRESS_UPDATE_SPACING){
					 lastUpdateTime = currentTime;
					 publishProgress(dirFile);
				 }
			 }
		}
		
		@Override
		protected void onProgressUpdate(File... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread and shows the most recently published file.
			updateAnalyzeProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			isAnalyzing = false;
			showAnalyzeResult();
		}
	}
    
	private void showAnalyzeResult(){
		mPbAnalyze.setProgress(mSdcardUsedSizeMb);
		mViewProgress.setVisibility(View.GONE);
		llResult.setVisibility(View.VISIBLE);
		
		// "Other" is what is left of the used space. For example, 18000 used minus 12000 in the
		// listed types gives 6000. It includes unmatched files, files below the depth limit and
		// rounding differences.
		int otherSizeMb = (mSdcardUsedSizeMb - mImageSizeMb 
				- mVideoSizeMb - mBookSizeMb - mApkSizeMb - mAudioSizeMb);
		
		// LinkedHashMap keeps insertion order, so the colours reach ColumnView in exactly this
		// order.
		LinkedHashMap<Integer, Integer> maps = new LinkedHashMap<Integer, Integer>();
		maps.put(R.color.analyze_audio, mAudioSizeMb);
		maps.put(R.color.analyze_image, mImageSizeMb);
		maps.put(R.color.analyze_video, mVideoSizeMb);
		maps.put(R.color.analyze_apk, mApkSizeMb);
		maps.put(R.color.analyze_files, mBookSizeMb);		
		maps.put(R.color.analyze_other, otherSizeMb);
		cv.setProgress(maps);
		
		String sizeImg= getSdcardSizeString(mImageSizeMb);
		String sizeVideo = getSdcardSizeString(mVideoSizeMb);
		String sizeBook = getSdcardSizeString(mBookSizeMb) ;
		String sizeMusic = getSdcardSizeString(mAudioSizeMb);
		String sizeApk = getSdcardSizeString(mApkSizeMb);
		String sizeOther = getSdcardSizeString(otherSizeMb);
		
        tv_apkPck_size.setText(getString(R.string.analyze_apk_size, sizeApk));
        tv_books_size.setText(getString(R.string.analyze_files_size, sizeBook));
        tv_img_size.setText(getString(R.string.analyze_image_size, sizeImg));
        tv_music_size.setText(getString(R.string.analyze_audio_size, sizeMusic));
        tv_vedio_size.setText(getString(R.string.analyze_video_size, sizeVideo));      
        tv_other_size.setText(getString(R.string.analyze_other_size, sizeOther));
        
	}
	
	private void updateAnalyzeProgress(File file){
		 mTvScaning.setText(file.getPath());
		 mPbAnalyze.setProgress(currentScanSize);
	}
	
	private int getFileSize(File file){
		// Converts bytes to megabytes in float and rounds. For example, 3670016 bytes is 3.5 MB
		// and becomes 4.
		return Math.round(file.length()/1024f/1024f);
	}
}
