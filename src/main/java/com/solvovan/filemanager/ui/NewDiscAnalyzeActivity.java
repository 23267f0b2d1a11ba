/*
 * Measures how space is used on the storage volume whose path arrives in the "disc_path" extra.
 * StatFs supplies the total and free space, and a background AsyncTask walks the directory tree,
 * adding up file sizes in whole megabytes for five categories: audio, book, image, video and apk.
 * Control runs onCreate → setupView → freshSdcardInfo → startAnalyze → task → onPostExecute →
 * showAnalyzeResult, so the views must be bound before the sizes are read. The size counters are
 * written on the worker thread and read on the UI thread in progress updates and the final result.
 * Back is ignored while a scan runs, and onDestroy cancels a running task.
 */
package com.solvovan.filemanager.ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvovan.filemanager.MyBaseActivity;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.util.FileType;
import com.solvovan.filemanager.view.CircleChartView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class NewDiscAnalyzeActivity extends MyBaseActivity {
	private static final String TAG = "Analyze";
	private TextView mTvSdcardTotle, mTvSdcartUsed, mTvSdcardAvilable;
	private CircleChartView cv;
	private TextView mTvScaning;
	private ProgressBar mPbAnalyze;

	private String mSdcardFilePath;
	/**
	 * Running total in whole MB of every file counted so far, categorised or not. It drives the
	 * progress bar and the scanned-size text.
	 */
	private int currentScanSize = 0;
	private String currentScanSizeStr;

	/**
	 * Total, used and free space come from StatFs in MB, with used derived as total minus free.
	 */
	private int mSdcardTotalSizeMb;
	private int mSdcardUsedSizeMb;
	private int sdcardFreeSize;
	private String sdcardTotalSizeStr;

	/**
	 * Per-category totals in whole MB. resetAnalyzeProgress zeroes them and the scan adds to them.
	 */
	private int mVideoSizeMb,mAudioSizeMb,mImageSizeMb,mApkSizeMb;

	private int mBookSizeMb;
	
	private AnalyzeSdcardTask analyzeSdcardTask;
	/**
	 * Set true just before the task starts and false in onPostExecute; onBackPressed checks it.
	 */
	private boolean isAnalyzing=false;

	private View mViewProgress, llResult;
	private TextView tv_apkPck_size, tv_books_size, tv_music_size, tv_vedio_size,tv_img_size,tv_other_size,tv_avail_size;
	
	private TextView tv_disc_progress;
	private TextView tv_disc_percent;
	private TextView tv_analyzing;
	private FrameLayout fl_tv_type;
	private ListView path_type;
	private PopupWindow popuWindow;
	private PopupWindow dropDownpopuWindow;
	private TextView disk_total;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disc_analyze_new);
		// setFinishOnTouchOutside exists only from Honeycomb up, so older platforms skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}
		DiscInfoUtils.getSdcards(this);
		mSdcardFilePath = getIntent().getStringExtra("disc_path");
		setupView();
		freshSdcardInfo();

	}
	

	

	
	private void startAnalyze() {
		isAnalyzing=true;
		analyzeSdcardTask = new AnalyzeSdcardTask();
		analyzeSdcardTask.execute();
	}

	/**
	 * Needs setupView to have run, because it touches mPbAnalyze and disk_total. The bar's max is
	 * the used MB, so progress can be set directly in scanned MB; for example, total 30000 and
	 * free 12000 give a max of 18000.
	 */
	private void freshSdcardInfo() {
		resetAnalyzeProgress();

		StatFs statFs = new StatFs(mSdcardFilePath);
		sdcardFreeSize = DiscInfoUtils.getSdcardFreeSizeMb(statFs);
		mSdcardTotalSizeMb = DiscInfoUtils.getSdcardTotalSizeMb(statFs);
		sdcardTotalSizeStr = getSdcardTotalSizeStr(mSdcardFilePath);

		mSdcardUsedSizeMb = mSdcardTotalSizeMb - sdcardFreeSize;

		mPbAnalyze.setMax(mSdcardUsedSizeMb);
		String fileTotalSize = getSdcardSizeString(mSdcardTotalSizeMb);
		String fileFreeSize = getSdcardSizeString(sdcardFreeSize);
		// The byte count is built with long literals because 30000 * 1024 * 1024 would overflow an
		// int.
		disk_total.setText(getString(R.string.analyze_sdcard_total, fileTotalSize,mSdcardTotalSizeMb*1024L*1024L));

		mViewProgress.setVisibility(View.VISIBLE);
		llResult.setVisibility(View.GONE);
		startAnalyze();

	}

	/**
	 * Block size times block count, both long, gives exact bytes for the right-hand side of the
	 * progress text.
	 */
	private String getSdcardTotalSizeStr(String path) {
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		final long totalSize = blockSize * totalBlocks;
		return Formatter.formatFileSize(this, totalSize);
	}

	/**
	 * Clears every counter so a new analysis does not add to the previous one's totals.
	 */
	private void resetAnalyzeProgress() {
		mPbAnalyze.setProgress(0);
		currentScanSize = 0;
		currentScanSizeStr = "";
		mApkSizeMb=0;
		mAudioSizeMb=0;
		mVideoSizeMb=0;
		mBookSizeMb=0;
		mImageSizeMb=0;
	}

	private String getSdcardSizeString(int sizeMb) {

		// Above the isOverGb threshold the size is shown in GB as sizeMb / 1024, so 2560 MB
		// becomes 2.5 GB; otherwise it is shown in plain MB.
		if (DiscInfoUtils.isOverGb(sizeMb)) {
			return getString(R.string.gb_n,
					DiscInfoUtils.getFormatedNumber(sizeMb / 1024.0f));
		} else {
			return getString(R.string.mb_n, sizeMb);
		}
	}
	
	private boolean isZh() {
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Any language code ending in "zh" counts as Chinese.
        if (language.endsWith("zh"))
            return true;
        else 
            return false;
    }

	private void setupView() {
		tv_disc_progress = (TextView) findViewById(R.id.tv_disc_progress);
		tv_disc_percent = (TextView) findViewById(R.id.tv_disc_percent);
		tv_analyzing=(TextView) findViewById(R.id.tv_analyzing);
		
		// Chinese locales get the system bold typeface, and all others load Roboto-Black from
		// assets.
		if(isZh()){
			tv_analyzing.setTypeface(Typeface.DEFAULT_BOLD);;
		}else{
			Typeface mediumTypeface=Typeface.createFromAsset(getAssets(), "font/Roboto-Black.ttf");
			tv_analyzing.setTypeface(mediumTypeface);
		}

		fl_tv_type = (FrameLayout) findViewById(R.id.fl_tv_type);
		
		llResult = findViewById(R.id.ll_content);
		disk_total = (TextView) findViewById(R.id.disk_total);
		cv=(CircleChartView)findViewById(R.id.cv);
		tv_img_size=(TextView) findViewById(R.id.tv_img_size);
		tv_music_size=(TextView) findViewById(R.id.tv_music_size);
		tv_vedio_size=(TextView) findViewById(R.id.tv_vedio_size);
		tv_books_size=(TextView) findViewById(R.id.tv_books_size);
		tv_apkPck_size=(TextView) findViewById(R.id.tv_apkPck_size);
		tv_other_size=(TextView) findViewById(R.id.tv_other_size);
		tv_avail_size=(TextView) findViewById(R.id.tv_avail_size);
		
		mTvScaning = (TextView) findViewById(R.id.tv_scan_path);
		Typeface mediumTypeface=Typeface.createFromAsset(getAssets(), "font/Roboto-Medium.ttf");
		
		mTvScaning.setTypeface(mediumTypeface);
		mPbAnalyze = (ProgressBar) findViewById(R.id.pb_analyze_progress);
		mViewProgress = findViewById(R.id.linear_analyze_progress);
		// This binds the same view id as tv_avail_size.
		mTvSdcardAvilable = (TextView) findViewById(R.id.tv_avail_size);
		mTvSdcardTotle = (TextView) findViewById(R.id.tv_total_size);
		mTvSdcartUsed = (TextView) findViewById(R.id.tv_use_size);
		
	}
	
	@Override
	public void onBackPressed() {
		// While analyzing, back does nothing, so the activity cannot be left mid-scan this way.
		if(!isAnalyzing){
			super.onBackPressed();
		}
	}

	private void showAnalyzeResult() {
		mViewProgress.setVisibility(View.GONE);
		llResult.setVisibility(View.VISIBLE);
		// "Other" is the StatFs used space minus the five categories. It therefore absorbs
		// uncategorised files, files deeper than the depth limit and the sub-MB remainders lost to
		// flooring. For example, used 18000 with categories summing to 11000 gives 7000.
		int otherSize=(mSdcardUsedSizeMb-mImageSizeMb-mVideoSizeMb-mBookSizeMb-mApkSizeMb-mAudioSizeMb);
		// Seven slices: five categories, other and free. Since other is derived from used, they
		// add up to the total passed as the chart total.
		List<CircleChartView.ChartData> chartDatas=new ArrayList<CircleChartView.ChartData>();
		CircleChartView.ChartData imageChartData = new CircleChartView.ChartData(mImageSizeMb,getResources().getColor(R.color.analyze_image));
		CircleChartView.ChartData audioChartData = new CircleChartView.ChartData(mAudioSizeMb,getResources().getColor(R.color.analyze_audio));
		CircleChartView.ChartData videoChartData = new CircleChartView.ChartData(mVideoSizeMb,getResources().getColor(R.color.analyze_video));
		CircleChartView.ChartData apkChartData = new CircleChartView.ChartData(mApkSizeMb,getResources().getColor(R.color.analyze_apk));
		CircleChartView.ChartData bookChartData = new CircleChartView.ChartData(mBookSizeMb,getResources().getColor(R.color.analyze_files));
		CircleChartView.ChartData otherChartData = new CircleChartView.ChartData(otherSize,getResources().getColor(R.color.analyze_other));
		CircleChartView.ChartData availSizeChartData = new CircleChartView.ChartData(sdcardFreeSize,getResources().getColor(R.color.analyze_avail_size));
		chartDatas.add(imageChartData);
		chartDatas.add(audioChartData);
		chartDatas.add(videoChartData);
		chartDatas.add(apkChartData);
		chartDatas.add(bookChartData);
		chartDatas.add(otherChartData);
		chartDatas.add(availSizeChartData);
		cv.setChartData(mSdcardTotalSizeMb, chartDatas);
		String imageSize=getSdcardSizeString(mImageSizeMb);
		String videoSize=getSdcardSizeString(mVideoSizeMb);
		String filesSize=getSdcardSizeString(mBookSizeMb);
		String audioSize=getSdcardSizeString(mAudioSizeMb);
		String apkSize=getSdcardSizeString(mApkSizeMb);
		String oterhSize=getSdcardSizeString(otherSize);
		String availSize=getSdcardSizeString(sdcardFreeSize);
		tv_apkPck_size.setText(getString(R.string.analyze_apk_size, apkSize));
		tv_books_size.setText(getString(R.string.analyze_files_size, filesSize));
		tv_img_size.setText(getString(R.string.analyze_image_size, imageSize));
		tv_music_size.setText(getString(R.string.analyze_audio_size, audioSize));
		tv_vedio_size.setText(getString(R.string.analyze_video_size, videoSize));
		tv_other_size.setText(getString(R.string.analyze_other_size, oterhSize));
		tv_avail_size.setText(getString(R.string.analyze_sdcard_avil, availSize));
	}

	

	/**
	 * Takes bytes and returns the platform's human-readable size text.
	 */
	public String getCurrentScanSize(long fileScanSize) {

		return Formatter.formatFileSize(this, fileScanSize);
	}

	

	

	/**
	 * Progress values are File objects, so the UI can show the path currently being scanned.
	 */
	class AnalyzeSdcardTask extends AsyncTask<Void, File, Void> {

		/**
		 * Progress is published at most once per 33 ms however many files are scanned, which keeps
		 * the UI thread from being flooded.
		 */
		private static final int PROGRESS_UPDATE_SPACING = 33;// millis
		private static final int MAX_DIR_DEEP = 6;
		private long lastUpdateTime = 0;

		@Override
		protected Void doInBackground(Void... params) {
			scanSdcard(new File(mSdcardFilePath), 0);
			return null;
		}

		private void scanSdcard(File file, int deep) {
			// The root is depth 0; anything more than six levels below it is neither counted nor
			// categorised. A cancelled scan stops walking.
			if (deep > MAX_DIR_DEEP || isCancelled()) {
				return;
			}
			if (file.isDirectory()) {
				// listFiles returns null for directories that cannot be read; those are skipped
				// silently.
				File[] fs = file.listFiles();
				if (fs != null) {
					for (File f : fs) {
						scanSdcard(f, deep + 1);
					}
				}
			} else {
				String fileName = file.getName();
				// Sizes are floored to whole MB per file, so a 2.7 MB file counts 2 and a 900 KB
				// file counts 0.
				int fileLength =getFileSize(file);
				currentScanSize += fileLength;
				// The MB total is turned back into bytes with long arithmetic for formatting; the
				// text shows only whole megabytes scanned.
				currentScanSizeStr = getCurrentScanSize(currentScanSize * 1024l * 1024l);
				// Only the first matching check counts a file, in the order audio, book, image,
				// video, apk. Names matching none of them go only into currentScanSize.
				if(FileType.isAudio(fileName)){
					mAudioSizeMb+=fileLength;
				}else if(FileType.isBook(fileName)){
					mBookSizeMb+=fileLength;
				}else if(FileType.isImage(fileName)){
					mImageSizeMb+=fileLength;
				}else if(FileType.isVideo(fileName)){
					mVideoSizeMb+=fileLength;
				}else if(FileType.isApk(fileName)){
					mApkSizeMb+=fileLength;
				}
				long currentTime = System.currentTimeMillis();
				// Only files that hit an elapsed window trigger an update; the counters still grow
				// for every file.
				if (currentTime - lastUpdateTime > PROGRESS_UPDATE_SPACING) {
					lastUpdateTime = currentTime;
					publishProgress(file);
				}
			}
		}

		@Override
		protected void onProgressUpdate(File... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread with the file that triggered the publish.
			updateAnalyzeProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The flag is cleared before the result is drawn so back works again. AsyncTask does
			// not call onPostExecute for a cancelled task.
			isAnalyzing=false;
			showAnalyzeResult();
		}
	}
	
	private void updateAnalyzeProgress(File f){
		mTvScaning.setText(f.getPath());
		tv_disc_progress.setText(currentScanSizeStr + "/" + sdcardTotalSizeStr);
		// "00.0" pads to two integer digits, so 5 percent shows as "05.0".
		DecimalFormat df = new DecimalFormat("00.0");
		// Clamped so the bar stays within its max and the percentage never shows above 100, since
		// the scan sum can exceed StatFs used space. The clamp is a copy; the scan owns the sum.
		int scanSize = currentScanSize;
		if (scanSize >= mSdcardUsedSizeMb) {
			scanSize = mSdcardUsedSizeMb;
		}
		// For example, 9000 scanned of 18000 used gives 50.0.
		float currentPercent = (float) scanSize / mSdcardUsedSizeMb * 100.0f;
		tv_disc_percent.setText(df.format(currentPercent) + "%");
		mPbAnalyze.setProgress(scanSize);
	}
	
	 private int getFileSize(File file){
		// Bytes are divided down to MB in float and floored, then cast to int.
		return (int) Math.floor(file.length()/1024.0f/1024.0f);
	 }
	 
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 // cancel(true) interrupts the worker, and scanSdcard checks isCancelled at each entry to
		 // stop the walk.
		 if(analyzeSdcardTask!=null && analyzeSdcardTask.getStatus()==AsyncTask.Status.RUNNING){
			 analyzeSdcardTask.cancel(true);
			 analyzeSdcardTask=null;
		 }
	}
}
