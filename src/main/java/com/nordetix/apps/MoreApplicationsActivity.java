/*
 * Shows a grid of other apps fetched by a shared loading task, opens the store page for a tapped
 * app and logs each page open and app click to a remote service. onCreate reads the ad id and
 * device id, builds the grid, shows a spinner and registers this activity as a callback on the
 * singleton LoadAppInfoTask. onLoaded or onFailed closes the spinner, and onDestroy unregisters
 * the callback. Log requests run on RCThreadPool, with app id 0 for the page open itself.
 */
package com.nordetix.apps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.apps.bean.AppInfo;
import com.nordetix.apps.image.ImageLoader;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.RCThreadPool;
import com.nordetix.moreapp.util.SendProtocolBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MoreApplicationsActivity extends Activity implements com.nordetix.apps.LoadAppInfoTask.MoreAppsLoadingCallbacks {
	/**
	 * Read in initData and sent as the id field of every log request.
	 */
	private int rcAdId;
	private ProgressDialog dialog;
	private MoreAppsAdapter mAdapter;
	private LoadAppInfoTask mMoreAppTask;
	/**
	 * Starts empty so the open log in onCreate still sends a non-null value when initData throws
	 * before assigning it.
	 */
	private String macAddress = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_NoTitleBar);
		setContentView(R.layout.com_nordetix_sdk_more_apps);
		try {
			initData();
			initView();
			loadAppInfo();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			finish();
		}
		// Still runs after finish() in the catch, because finish does not end onCreate; 0 marks a
		// page open rather than an app click.
		uploadAppClick(0, macAddress);
	}

	private void initData() throws PackageManager.NameNotFoundException {
		rcAdId = RCAppUtils.getRCAdId(this);
		macAddress = RCAppUtils.getDeviceId(this);
	}
	
	private void loadAppInfo(){
		loadMoreApps();
	}

	/**
	 * load more applications
	 */
	private void loadMoreApps() {
		showLoadingDialog();
		// The task is shared through application context, so this activity only adds itself as a
		// listener and onDestroy removes it instead of stopping the task.
		mMoreAppTask = LoadAppInfoTask.getInstance(getApplicationContext());
		mMoreAppTask.addLoadingCallback(this);
		mMoreAppTask.startExcute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelLoadMoreAppTask();
		dismissLoadingDialog();
	}

	/**
	 * stop receiving callbacks from the load task
	 */
	private void cancelLoadMoreAppTask() {
		if (mMoreAppTask != null) {
			mMoreAppTask.removeLoadingCallback(this);
		}
	}

	private void initView() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Screen width minus both side margins and three item widths, split over the two gaps
		// between three columns; e.g. 1080 px wide, 30 px margin, 300 px items gives
		// (1080-60-900)/2 = 60.
		int horSpacing = (outMetrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.app_list_margin) * 2 - getResources().getDimensionPixelSize(R.dimen.app_item_width) * 3) / 2;
		GridView gvApps = (GridView) findViewById(R.id.gv_apps);
		gvApps.setHorizontalSpacing(horSpacing);
		mAdapter = new MoreAppsAdapter();
		gvApps.setAdapter(mAdapter);
		gvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppInfo adInfo = (AppInfo) mAdapter.getItem(position);
				// go to google play
				searchAppInGooglePlay(MoreApplicationsActivity.this, adInfo.getPackageName());
				uploadAppClick(adInfo.getAppId(), macAddress);
			}
		});
		findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public static void searchAppInGooglePlay(Context context, String packageName) {
		StringBuilder sb = new StringBuilder();
		sb.append("market://details?id=").append(packageName);
		Uri u = Uri.parse(sb.toString());
		try {
			context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, u));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * upload apps click info
	 * @param appId id of the clicked app, 0 when the page is opened
	 * @param macAddress
	 */
	private void uploadAppClick(final int appId, final String macAddress){
		RCThreadPool.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				// Built on the pool thread; country comes from the default locale and language
				// from the resource configuration's locale, which can differ.
				MoreAppInfo.AppLogRequest request = MoreAppInfo.AppLogRequest.newBuilder()
						.setId(rcAdId)
						.setPack(getPackageName())
						.setCountry(Locale.getDefault().getCountry())
						.setLang(getResources().getConfiguration().locale.getLanguage())
						.setCid(appId)
						.setMac(macAddress)
						.setModel(Build.MODEL)
						.setBrand(Build.BRAND)
						.build();
				try {
					// The response is only printed, and network or parse failures are printed
					// without retry.
					MoreAppInfo.BaseResponse baseResponse = MoreAppInfo.BaseResponse
							.parseFrom(SendProtocolBuffer.httpSend("http://moreapp.example/pbweb/app/sendLog.do", request.toByteArray()));
					System.out.println(baseResponse);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onLoaded(List<AppInfo> appinfos, boolean hasNew, String data) {
		showApps(appinfos);
		dismissLoadingDialog();
	}
	
	private void showApps(List<AppInfo> appInfos) {
		// An empty list leaves the grid and the stored max id unchanged.
		if(appInfos.size() > 0){ // has more application			
			RCAppsKeeper.setShowedMaxId(getApplicationContext(), getMaxAppId(appInfos));
			mAdapter.addAppInfos(appInfos);
		}
	}

	private int getMaxAppId(List<AppInfo> appInfos) {
		// Starts below any real id; ids 4, 9, 2 give 9.
		int maxId = -1;
		for(AppInfo app : appInfos){
			int appId = app.getAppId();
			if(appId > maxId){
				maxId = appId;
			}
		}
		return maxId;
	}

	@Override
	public void onFailed() {
		dismissLoadingDialog();
	}
	
	private void showLoadingDialog(){
		try {
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCanceledOnTouchOutside(false);
			// Cancelling the spinner with back closes the whole page.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
			// Set after show() so the custom loading layout replaces the dialog's default progress
			// content.
			dialog.setContentView(getLayoutInflater().inflate(R.layout.com_nordetix_sdk_loading_dialog, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dismissLoadingDialog(){
		try {
			// The null check covers onDestroy running when showLoadingDialog never ran or threw
			// before assigning the dialog.
			if(dialog != null && dialog.isShowing()){				
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Items are only appended, with no duplicate check, so each onLoaded call grows the list.
	 */
	private class MoreAppsAdapter extends BaseAdapter{
		private List<AppInfo> appInfos = new ArrayList<AppInfo>();
		private ImageLoader imageLoader;
		
		public MoreAppsAdapter(){
			imageLoader = new ImageLoader(getApplicationContext());
		}
		
		@Override
		public int getCount() {
			return appInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return appInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the app id as the row id, matching what the click handler sends.
			return appInfos.get(position).getAppId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppInfo adInfo = appInfos.get(position);
			// Reuses a recycled row when given one; the icon and name are rebound every time, so
			// no state from the previous item remains.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.com_nordetix_sdk_app_item, null);
			}
			ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			imageLoader.DisplayImage(adInfo.getIconUrl(), ivIcon);
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_app_name);
			tvName.setText(adInfo.getAppName());
			return convertView;
		}

		public void addAppInfos(List<AppInfo> appInfos) {
			this.appInfos.addAll(appInfos);
			notifyDataSetChanged();
		}
	}
}
