/*
 * Fetches the ad display settings for one ad slot on a background thread and posts the chosen
 * AdProperty to the caller's Handler as message MSG_WHAT_AD_PROPERTY_LOADED. The constructor reads
 * the slot's cached property. run() reuses that cached value unless it is missing or the shared
 * request timestamp has expired. In that case run() posts the app id to the server, parses four
 * comma-separated counts, saves properties for five slots and picks the one for this slot. A
 * failed fetch falls back to AdProperty.getDefaultAdProperty(). The caller must start() the
 * thread, and calling setCancel() first stops the post.
 */
package com.nordetix.ad.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nordetix.ad.Constants;
import com.nordetix.ad.bean.AdProperty;
import com.nordetix.ad.bean.AdSize;
import com.nordetix.ad.exception.RCAdIdNotFoundException;
import com.nordetix.moreapp.util.DoPost;
import com.nordetix.moreapp.util.RCAppUtils;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadAdPropertyTask extends Thread {
	private static final String URL = "http://api.example/AdlayoutBossWeb/platform/getRcAdvConrolNew.do";
	
	public static final int MSG_WHAT_AD_PROPERTY_LOADED = 1000;
	
	private static final int RESPONSE_STATUS_OK = 0;

	private Handler mResultHandler;
	
	private Context mApplicationContext;
	
	private AdProperty mCacheProperty;
	
	private int mRcAdId;
	
	/**
	 * Shared by every task in the process and starting at 0, so the first task after launch always
	 * finds the cache out of time. Only run() sets it, and only when its result is non-null.
	 */
	private static long lastRequestTime;
	
	private AdSize mAdSize;
	
	/**
	 * Read and written only under the object's lock, through setCancel() and isCanceled().
	 */
	private boolean isCanceled = false;
	
	/**
	 * @throws RCAdIdNotFoundException if no RC ad id is configured
	 */
	public LoadAdPropertyTask(Context context, Handler handler, AdSize adSize) throws PackageManager.NameNotFoundException {
		mAdSize = adSize;
		mApplicationContext = context.getApplicationContext();;
		mResultHandler = handler;
		mCacheProperty = getCachedAdProperty(context, adSize);
		// A zero id means none is configured, and the constructor throws, so a running task always
		// has a non-zero mRcAdId.
		mRcAdId = RCAppUtils.getRCAdId(context);
		if (mRcAdId == 0) {
			throw new RCAdIdNotFoundException();
		}
	}

	/**
	 * Reflection failures from the slot's preference are printed and swallowed. The method then
	 * returns null, so run() treats the slot as uncached and goes to the network.
	 */
	private AdProperty getCachedAdProperty(Context context, AdSize size) {
		AdProperty property = null;
		try {
			property = size.getPreference().getAdProperty(context);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return property;
	}
	
	@Override
	public void run() {
		super.run();
		AdProperty result = mCacheProperty;
		// A non-null cache inside the delay skips the network entirely.
		if (result == null || isOutTime()) {
			String json = null;
			try {
				json = getPropertyFromNet();
				if(!TextUtils.isEmpty(json)){
					// This replaces the cached value. A non-OK status or a slot that matches none
					// of the five therefore yields null, which leads to the default below.
					result = getAdPropertyFromResponse(json);
				}
			} catch (Exception e) {
				// Malformed data, such as fewer than four fields or a non-number, lands here with
				// result still holding the cache or null.
				e.printStackTrace();
			}
			if (result == null) {
				//Get failed! just use default one.
				result = AdProperty.getDefaultAdProperty();
			} else {
				// Also reached when the fetch failed but a cache existed, because result then
				// still holds the cached value. The next refresh then waits a full delay.
				lastRequestTime = System.currentTimeMillis();
			}
		}
		// setCancel also clears the handler, so a cancelled task must not post; the lock keeps
		// setCancel from running between the check and the post.
		synchronized (this) {
			if (!isCanceled()) {
				sendProperty(result);
			}
		}
	}

	private AdProperty getAdPropertyFromResponse(String json) throws JSONException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
		AdProperty result = null;
			JSONObject jsonRes = new JSONObject(json);
			// A missing status reads as -1, which is handled like any other non-OK status and
			// returns null.
			int status = jsonRes.optInt("status", -1);
			if (status == RESPONSE_STATUS_OK) {
			
				// Field order is custom, admob, home, share. For "3,5,0,2" the custom popup gets
				// 3, the interstitial and the banner get 5, home gets 0 and is closed, and share
				// gets 2.
				String[] times = jsonRes.getString("advertising").split(",");
				int admobTime = Integer.parseInt(times[1]);
				int customTime = Integer.parseInt(times[0]);
				int homeTime = Integer.parseInt(times[2]);
				int shareTime = Integer.parseInt(times[3]);
				
				
				AdProperty admobProperty = new AdProperty();
				// A count of zero or less marks the slot closed, and the count itself is stored
				// with setShowTimeOneDay.
				admobProperty.setOpen(admobTime > 0);
				admobProperty.setShowTimeOneDay(admobTime);
				
				AdProperty customPropety = new AdProperty();
				customPropety.setOpen(customTime > 0);
				customPropety.setShowTimeOneDay(customTime);
				
				AdProperty homeProperty = new AdProperty();
				homeProperty.setOpen(homeTime > 0);
				homeProperty.setShowTimeOneDay(homeTime);
					
				AdProperty sharePropety = new AdProperty();
				sharePropety.setOpen(shareTime > 0);
				sharePropety.setShowTimeOneDay(shareTime);
				
				// One response writes the preference of every slot, so later tasks for other slots
				// find a fresh cache.
				if (mApplicationContext != null) {
					AdSize.CUSTOM_POPUP.getPreference().setAdProperty(mApplicationContext, customPropety);
					AdSize.INTERSTITIAL.getPreference().setAdProperty(mApplicationContext, admobProperty);
					// The interstitial and the banner store the same AdProperty instance.
					AdSize.ADMOB_BANNER.getPreference().setAdProperty(mApplicationContext, admobProperty);
					AdSize.FACEBOOK_NATIVE_HOME.getPreference().setAdProperty(mApplicationContext, homeProperty);
					AdSize.FACEBOOK_NATIVE_SHARE.getPreference().setAdProperty(mApplicationContext, sharePropety);
				} 
				
				if (mAdSize == AdSize.INTERSTITIAL) {
					result = admobProperty;
				} else if (mAdSize == AdSize.CUSTOM_POPUP) {
					result = customPropety;
				} else if (mAdSize == AdSize.FACEBOOK_NATIVE_HOME) {
					result = homeProperty;
				} else if (mAdSize == AdSize.FACEBOOK_NATIVE_SHARE) {
					result = sharePropety;
				} else if (mAdSize == AdSize.ADMOB_BANNER) {
					result = admobProperty;
				}
			
			}
		return result;
	}

	private String getPropertyFromNet() {
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("app_id", mRcAdId);
			json = DoPost.doPost(URL, jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * True when more than Constants.AD_PROPERTY_REQUEST_DELAY_TIME milliseconds have passed since
	 * the last stamped request by any task.
	 */
	private boolean isOutTime() {
		return System.currentTimeMillis() - lastRequestTime > Constants.AD_PROPERTY_REQUEST_DELAY_TIME;
	}
	
	/**
	 * Called only under the lock after isCanceled() returned false, so mResultHandler is still
	 * set.
	 */
	private void sendProperty(AdProperty property) {
		Message msg = mResultHandler.obtainMessage();
		msg.what = MSG_WHAT_AD_PROPERTY_LOADED;
		msg.obj = property;
		mResultHandler.sendMessage(msg);
	}
	
	/**
	 * Takes the same lock as the post step in run(), so once this returns, no message for this
	 * task will be sent.
	 */
	public synchronized void setCancel() {
		isCanceled = true;
		mResultHandler = null;
	}
	
	public synchronized boolean isCanceled() {
		return isCanceled;
	}

}
