/*
 * Gates the display of one ad on four events, each adding a point to mCurrentScore: the ad
 * property arriving from LoadAdPropertyTask through mAdControllerHandler, an ad attached with
 * setAd, the ad reporting it loaded, and a call to show(). The first two events also count toward
 * mCurrentLoadScore. When both have happened, the ad is asked to load, or the registered callbacks
 * get onAdCannotShow if the property's daily show limit is already reached. Once the score reaches
 * four, showAd runs, still subject to that limit. release() marks the controller finished, so
 * later property messages and load callbacks add no score.
 */
package com.nordetix.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.nordetix.ad.bean.Ad;
import com.nordetix.ad.bean.AdProperty;
import com.nordetix.ad.bean.AdSize;
import com.nordetix.ad.bean.NativeAd;
import com.nordetix.ad.inf.AdListener;
import com.nordetix.ad.inf.NativeAdListener;
import com.nordetix.ad.inf.OnAdStateChangeCallback;
import com.nordetix.ad.inf.OnNativeAdStateChangeListener;
import com.nordetix.ad.task.LoadAdPropertyTask;

import java.util.ArrayList;
import java.util.List;

public class AdController implements AdControllerInf {
	/**
	 * Points needed before showAd runs; each of the four events above adds one.
	 */
	private static final int AD_SHOW_SCORE = 4;
	private static final int AD_LOAD_SCORE = 2;

	private Context mContext;

	private Ad mAd;
	private AdProperty mAdProperty;
	private boolean mIsShown = false;

	private LoadAdPropertyTask mLoadAdPropertyTask;
	private int mCurrentScore = 0;
	private int mCurrentLoadScore = 0;
	private boolean isFinished = false;

	private List<OnAdStateChangeCallback> mAdStateChangeListeners = new ArrayList<OnAdStateChangeCallback>();
	private boolean mIsNativeAd = false;

	/**
	 * Starts the property task at once. The ad itself must come later through setAd, whose
	 * listener choice depends on mIsNativeAd, which is set here.
	 */
	public AdController(Context context, AdSize adSize) throws PackageManager.NameNotFoundException, ReflectiveOperationException {
		mContext = context.getApplicationContext();

		// init ad and begin load property.
		loadAdProperty(adSize);
		if (adSize == AdSize.FACEBOOK_NATIVE_HOME || adSize == AdSize.FACEBOOK_NATIVE_SHARE) {
			mIsNativeAd = true;
		}

	}

	protected Context getContext() {
		return mContext;
	}

	private void loadAdProperty(AdSize adSize) throws PackageManager.NameNotFoundException {
		mLoadAdPropertyTask = new LoadAdPropertyTask(mContext, mAdControllerHandler, adSize);
		mLoadAdPropertyTask.start();

	}

	/**
	 * Created with the default constructor, so property results are handled on the looper of the
	 * thread that built the controller. Messages that arrive after release are dropped.
	 */
	private Handler mAdControllerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// ad property loaded
			case LoadAdPropertyTask.MSG_WHAT_AD_PROPERTY_LOADED:
				if (isFinished) {
					return;
				}
				AdProperty property = (AdProperty) msg.obj;
				if (!isFinished) {
					mAdProperty = property;
					addAdLoadScore();
				}
				break;
			}
		};
	};

	/**
	 * Synchronized so that concurrent callers cannot lose an increment. Every call that leaves the
	 * count at four or more calls showAd, which checks the daily limit again.
	 */
	private synchronized void addShowScore() {
		mCurrentScore++;
		if (mCurrentScore >= AD_SHOW_SCORE) {
			showAd();
		}
	}

	protected void loadAd() {
		if (mAd != null) {
			mAd.loadAd();
		}
	}

	private void showAd() {
		if (isCouldShowAd()) {
			mAd.showAd(mContext);
		}
	}

	private boolean isCouldShowAd() {
		// With no ad attached, the shown count reads as Integer.MAX_VALUE, so the comparison
		// fails. With a limit of 3 and 3 shows today, the result is also false.
		return mAdProperty != null && getAdShownTimeToday() < mAdProperty.getShowTimeOneDay();
	}

	private int getAdShownTimeToday() {
		return mAd == null ? Integer.MAX_VALUE : mAd.getAdShownTimeToday(mContext);
	}

	@Override
	public void show() {
		// mIsShown makes repeated show() calls count only once.
		if (isFinished || mIsShown) {
			return;
		}
		addShowScore();
		mIsShown = true;
	}

	@Override
	public void release() {
		// The list is nulled here, which is why the ad-listener callbacks below check for null
		// before iterating.
		if (mAdStateChangeListeners != null) {
			mAdStateChangeListeners.clear();
			mAdStateChangeListeners = null;
		}
		isFinished = true;
		mContext = null;

		mLoadAdPropertyTask.setCancel();
		mLoadAdPropertyTask = null;
		if (mAd != null) {
			mAd.release();
		}
	}

	@Override
	public void setOnAdStateChangeListener(OnAdStateChangeCallback listener) {
		mAdStateChangeListeners.add(listener);
	}

	@Override
	public void setAd(Ad ad) {
		this.mAd = ad;
		// Native sizes get a listener whose NativeAd-aware onAdLoaded passes the loaded NativeAd
		// on to callbacks.
		mAd.setAdListener(mIsNativeAd ? new ControllerNativeAdListener() : new ControllerAdListener());
		addAdLoadScore();
	}

	/**
	 * Also adds a show point, so the property plus the ad give two of the four points. After both,
	 * mCurrentLoadScore is 2 and the ad loads if today's shows are below the limit.
	 */
	private synchronized void addAdLoadScore() {
		addShowScore();
		mCurrentLoadScore++;
		if (mCurrentLoadScore >= AD_LOAD_SCORE) {
			if (isCouldShowAd()) {
				loadAd();
			} else {
				invokeAdCannotShow();
			}
		}
	}

	private void invokeAdCannotShow() {
		for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
			listener.onAdCannotShow();
		}
	}

	/**
	 * Forwards plain ad events to the registered callbacks. It adds the load-completed show point
	 * unless the controller is finished.
	 */
	class ControllerAdListener implements AdListener {

		@Override
		public void onAdLoaded() {
			if (!isFinished) {
				addShowScore();
			}
			if (mAdStateChangeListeners != null) {
				for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
					listener.onAdLoaded();
				}
			}
		}

		@Override
		public void onAdClosed() {
			if (mAdStateChangeListeners != null) {
				for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
					listener.onAdClosed();
				}
			}
		}

		@Override
		public void onAdOpened() {
			if (mAdStateChangeListeners != null) {
				for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
					listener.onAdOpened();
				}
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			if (mAdStateChangeListeners != null) {
				for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
					listener.onAdLoadFailed();
				}
			}
		}

	}

	class ControllerNativeAdListener implements NativeAdListener {

		/**
		 * Adds no score; only the NativeAd overload below counts the load.
		 */
		@Override
		public void onAdLoaded() {
		}

		@Override
		public void onAdClosed() {
			if (mAdStateChangeListeners != null) {
				for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
					listener.onAdClosed();
				}
			}

		}

		@Override
		public void onAdOpened() {
			if (mAdStateChangeListeners != null) {
				for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
					listener.onAdOpened();
				}
			}

		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			if (mAdStateChangeListeners != null) {
				for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
					listener.onAdLoadFailed();
				}
			}

		}

		@Override
		public void onAdLoaded(NativeAd nativeAd) {
			if (!isFinished) {
				addShowScore();
			}
			if (mAdStateChangeListeners != null) {
				for (OnAdStateChangeCallback listener : mAdStateChangeListeners) {
					// Callbacks that understand native ads receive the NativeAd; all others get
					// the plain onAdLoaded.
					if (listener instanceof OnNativeAdStateChangeListener) {
						((OnNativeAdStateChangeListener) listener).onAdLoaded(nativeAd);
					} else
						listener.onAdLoaded();
				}
			}

		}
	}

}
