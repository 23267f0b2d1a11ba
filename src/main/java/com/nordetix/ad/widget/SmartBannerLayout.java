/*
 * Shows one banner ad inside a LinearLayout. It uses the Facebook Audience Network banner when
 * that key is present in the app's meta data. Otherwise, or after a Facebook load error, it uses
 * an AdMob smart banner. The backup attribute read from XML decides whether that error switches to
 * AdMob, and showAdmobAd() tears down the Facebook view and runs at most once. The host must
 * forward pause() and resume(), which reach only the AdMob view, and must call destroy().
 */
package com.nordetix.ad.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nordetix.ad.R;
import com.nordetix.moreapp.util.RCAppUtils;

/**
 * a layout show one of Facebook sdk banner ad or Admob banner ad. <br>
 * If Facebook ad load failed, will show admob ad if you need. <br>
 * If a key is not set in the meta data, that kind of ad is not shown.
 */
public class SmartBannerLayout extends LinearLayout {

	private static final int BACKUP_NONE = 0;
	private static final int BACKUP_ADMOB = 1;
	private static final int BACKUP_MOPUB = 2;
	/**
	 * Used when the layout is built in code or the backup attribute is absent, so such layouts
	 * fall back to AdMob.
	 */
	private int mBackup = BACKUP_ADMOB;

	private com.facebook.ads.AdView mFacebookAd;
	private AdView mAdmobAd;

	public SmartBannerLayout(Context context) {
		super(context);
		init(context, null);
	}

	public SmartBannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Runs before the Facebook ad is created, so mBackup is known by the time the error
		// callback fires.
		analyzeAttrs(context, attrs);
		String facebookKey = RCAppUtils.getMetaDataString(context,
				context.getString(R.string.facebook_key_banner));
		if (!TextUtils.isEmpty(facebookKey)) {
			mFacebookAd = new com.facebook.ads.AdView(context, facebookKey,
					AdSize.BANNER_HEIGHT_50);
			mFacebookAd.setAdListener(new AdListener() {

				@Override
				public void onError(Ad ad, AdError adError) {
					// With no backup, the layout just keeps the failed Facebook view.
					if (mBackup == BACKUP_NONE) {

					} else if (mBackup == BACKUP_ADMOB) {
						showAdmobAd();
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}
			});
			addView(mFacebookAd);
			mFacebookAd.loadAd();
		} else {
			showAdmobAd();
		}
	}

	private void analyzeAttrs(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray arrays = context.obtainStyledAttributes(attrs,
					R.styleable.SmartBanner);
			mBackup = arrays.getInt(R.styleable.SmartBanner_backup,
					BACKUP_ADMOB);
			arrays.recycle();
		}
	}

	private void showAdmobAd() {
		// The null check makes a second call a no-op, so a later error cannot recreate the AdMob
		// view.
		if (mAdmobAd == null) {
			if (mFacebookAd != null) {
				mFacebookAd.destroy();
				mFacebookAd = null;
			}
			// Clears the old Facebook view so only the AdMob banner remains. If the AdMob key is
			// also empty, the layout is left empty.
			removeAllViews();
			String admobKey = RCAppUtils.getMetaDataString(getContext(),
					getContext().getString(R.string.admob_key_banner));
			if (!TextUtils.isEmpty(admobKey)) {
				mAdmobAd = AdViewBuilder.createAdView(getContext(), admobKey);
				addView(mAdmobAd);
				mAdmobAd.loadAd(new AdRequest.Builder().build());
			}
		}
	}

	/**
	 * pause ad if need
	 */
	public void pause() {
		if (mAdmobAd != null) {
			mAdmobAd.pause();
		}
	}

	/**
	 * destroy ad <br>
	 * must be called
	 */
	public void destroy() {
		if (mAdmobAd != null) {
			mAdmobAd.destroy();
		}
		if (mFacebookAd != null) {
			mFacebookAd.destroy();
		}
	}

	/**
	 * resume ad if need
	 */
	public void resume() {
		if (mAdmobAd != null) {
			mAdmobAd.resume();
		}
	}

	public static class AdViewBuilder {
		public static com.google.android.gms.ads.AdView createAdView(
				Context context, String id) {
			// The context is cast to Activity, so the layout must be created with an Activity
			// context or the cast throws ClassCastException.
			com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(
					(Activity) context);
			adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
			adView.setAdUnitId(id);
			return adView;
		}

	}

}
