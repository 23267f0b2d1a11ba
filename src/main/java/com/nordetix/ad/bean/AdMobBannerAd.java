/*
 * Shows an AdMob medium-rectangle banner in a LinearLayout supplied by the caller and passes AdMob
 * events on to the library's AdListener. Only the three-argument constructor runs init, which
 * creates mAdView and the request builder that loadAd, show, setAdListener and release use.
 */
package com.nordetix.ad.bean;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nordetix.ad.R;
import com.nordetix.ad.inf.AdListener;
import com.nordetix.moreapp.util.RCAppUtils;

import java.lang.reflect.InvocationTargetException;

public class AdMobBannerAd extends Ad {

    private AdView mAdView;
    private LinearLayout mBannerLayout;
    private AdRequest.Builder mAdRequestBuilder;

    public AdMobBannerAd(Context context, AdSize adSize) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        super(context, adSize);
    }

    public AdMobBannerAd(Context context, AdSize adSize, LinearLayout bannerLayout) throws  InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        this(context, adSize);
        mBannerLayout = bannerLayout;
        init(context);
    }

    private void init(Context ctx) {
        mAdView = new AdView(ctx);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        // The ad unit id is read from manifest meta-data, under a key named by a string resource.
        String adKey = RCAppUtils.getMetaDataString(ctx, ctx.getString(R.string.admob_big_key_banner));
        mAdView.setAdUnitId(adKey);
        mAdRequestBuilder = new AdRequest.Builder();
        // Existing children are removed, so the layout holds only this banner.
        mBannerLayout.removeAllViews();
        mBannerLayout.addView(mAdView);
    }

    @Override
    public void loadAd() {
        // The same builder is reused, so each loadAd sends a fresh request built with the same
        // settings.
        AdRequest request = mAdRequestBuilder.build();
        mAdView.loadAd(request);
    }

    @Override
    public void setAdListener(AdListener listener) {
        mAdView.setAdListener(new AdmobAdListener(listener));
    }

    @Override
    public void show() {
        // Showing only resumes the view; content appears after loadAd completes.
        mAdView.resume();
    }

    @Override
    public void release() {
        mAdView.destroy();
    }

    /**
     * Passes each AdMob callback to the library listener after the superclass handling, keeping
     * the error code on failure.
     */
    class AdmobAdListener extends com.google.android.gms.ads.AdListener {
        private AdListener mListener;

        public AdmobAdListener(AdListener listener) {
            mListener = listener;
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            mListener.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            mListener.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            mListener.onAdLoaded();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            mListener.onAdOpened();
        }
    }
}
