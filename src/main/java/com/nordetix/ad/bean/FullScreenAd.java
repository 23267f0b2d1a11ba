package com.nordetix.ad.bean;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nordetix.ad.R;
import com.nordetix.ad.inf.AdListener;
import com.nordetix.moreapp.util.RCAppUtils;

import java.lang.reflect.InvocationTargetException;

/**
 * Wraps an AdMob interstitial whose ad unit id comes from manifest meta-data. loadAd requests an
 * ad and show displays it only once it has loaded, while the listener adapter passes AdMob events
 * on. Exceptions in these calls are printed and not thrown, and release does nothing.
 */
public class FullScreenAd extends Ad {

    private InterstitialAd mAd;

    public FullScreenAd(Context context) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        super(context, AdSize.INTERSTITIAL);
        String adKey = RCAppUtils.getMetaDataString(context, context.getString(R.string.admob_key_interstitial));
        mAd = new InterstitialAd(context);
        mAd.setAdUnitId(adKey);
    }

    @Override
    public void loadAd() {
        // A failure while building or sending the request is only printed, so the caller gets no
        // error event from it.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            // Calling show before loading finishes does nothing, so callers should wait for
            // onAdLoaded.
            if (mAd.isLoaded()) {
                mAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAdListener(AdListener listener) {
        try {
            mAd.setAdListener(new AdmobAdListener(listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

    /**
     * Passes AdMob interstitial callbacks to the library listener after the superclass handling.
     */
    class AdmobAdListener extends  com.google.android.gms.ads.AdListener{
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
