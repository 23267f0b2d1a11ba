package com.nordetix.apps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nordetix.apps.bean.AppInfo;
import com.nordetix.apps.db.DatabaseHelper;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.RCThreadPool;
import com.nordetix.moreapp.util.SendProtocolBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads the promoted-app list from the more-apps service off the main thread, stores it in
 * DatabaseHelper and hands it to the callbacks on the main thread. One load per process: once the
 * list is loaded, a callback added later gets it at once; after a failure the next start loads
 * again. Called on the main thread.
 */
public class LoadAppInfoTask {
	private static final String URL = "http://moreapp.example/pbweb/app/getApps.do";

	private static LoadAppInfoTask sInstance;

	private Context mContext;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	private List<MoreAppsLoadingCallbacks> mCallbacks = new ArrayList<MoreAppsLoadingCallbacks>();

	private boolean mIsLoading;

	private List<AppInfo> mAppInfos;

	private boolean mHasNew;

	private String mData;

	public interface MoreAppsLoadingCallbacks {
		/**
		 * @param hasNew the list holds an app with a higher id than the more-apps page showed so far
		 * @param data the text the service sends with the list
		 */
		void onLoaded(List<AppInfo> appinfos, boolean hasNew, String data);

		void onFailed();
	}

	private LoadAppInfoTask(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized LoadAppInfoTask getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LoadAppInfoTask(context);
		}
		return sInstance;
	}

	/**
	 * Starts a load unless one runs or the list is already loaded.
	 */
	public void startExcute() {
		if (mIsLoading || mAppInfos != null) {
			return;
		}
		mIsLoading = true;
		RCThreadPool.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				load();
			}
		});
	}

	public void addLoadingCallback(final MoreAppsLoadingCallbacks callback) {
		if (!mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
		}
		if (mAppInfos != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mCallbacks.contains(callback)) {
						callback.onLoaded(mAppInfos, mHasNew, mData);
					}
				}
			});
		}
	}

	public void removeLoadingCallback(MoreAppsLoadingCallbacks callback) {
		mCallbacks.remove(callback);
	}

	private void load() {
		List<AppInfo> appInfos = null;
		boolean hasNew = false;
		String data = null;
		try {
			MoreAppInfo.AppLogRequest request = MoreAppInfo.AppLogRequest.newBuilder()
					.setId(RCAppUtils.getRCAdId(mContext))
					.setPack(mContext.getPackageName())
					.setCountry(Locale.getDefault().getCountry())
					.setLang(Locale.getDefault().getLanguage())
					.build();
			MoreAppInfo.AppListResponse response = MoreAppInfo.AppListResponse
					.parseFrom(SendProtocolBuffer.httpSend(URL, request.toByteArray()));
			DatabaseHelper.getDatabase(mContext).saveApps(response.getAppList());
			int showedMaxId = RCAppsKeeper.getShowedMaxId(mContext);
			appInfos = new ArrayList<AppInfo>();
			for (MoreAppInfo.App app : response.getAppList()) {
				appInfos.add(new AppInfo(app.getId(), app.getName(), app.getPack(), app.getIcon()));
				hasNew |= app.getId() > showedMaxId;
			}
			data = response.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final List<AppInfo> result = appInfos;
		final boolean resultHasNew = hasNew;
		final String resultData = data;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mIsLoading = false;
				mAppInfos = result;
				mHasNew = resultHasNew;
				mData = resultData;
				for (MoreAppsLoadingCallbacks callback : new ArrayList<MoreAppsLoadingCallbacks>(mCallbacks)) {
					if (result != null) {
						callback.onLoaded(result, resultHasNew, resultData);
					} else {
						callback.onFailed();
					}
				}
			}
		});
	}
}
