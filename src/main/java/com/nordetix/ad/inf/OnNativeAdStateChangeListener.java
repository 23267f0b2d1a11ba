/*
 * Adds a loaded callback carrying the NativeAd, beside the inherited no-argument onAdLoaded.
 */
package com.nordetix.ad.inf;

import com.nordetix.ad.bean.NativeAd;

public interface OnNativeAdStateChangeListener extends OnAdStateChangeCallback {
    // 广告加载成功
    void onAdLoaded(NativeAd ad);
}
