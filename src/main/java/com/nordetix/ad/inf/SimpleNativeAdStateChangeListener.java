/*
 * Forwards native ad outcomes to the RCAd given by initRCAd: a load carrying an ad calls
 * loadSuccess, and a failure or cannot-show calls loadFailedBackUp. Before initRCAd, every
 * callback does nothing.
 */
package com.nordetix.ad.inf;

import com.nordetix.ad.RCAd;
import com.nordetix.ad.bean.NativeAd;

public class SimpleNativeAdStateChangeListener implements OnNativeAdStateChangeListener {
    /**
     * Stays null until initRCAd is called.
     */
    private RCAd mAd;

    public SimpleNativeAdStateChangeListener() {
    }

    public void initRCAd(RCAd ad) {
        this.mAd = ad;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoadFailed() {
        if (mAd != null) {
            mAd.loadFailedBackUp();
        }

    }

    @Override
    public void onAdCannotShow() {
        // A loaded but unshowable ad takes the same backup path as a failed load.
        onAdLoadFailed();
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        if (mAd != null) {
            mAd.loadSuccess();
        }
    }
}
