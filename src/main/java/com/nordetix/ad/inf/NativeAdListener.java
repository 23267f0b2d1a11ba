package com.nordetix.ad.inf;

import com.nordetix.ad.bean.NativeAd;

/**
 * A native ad's listener also gets the loaded ad's data.
 */
public interface NativeAdListener extends AdListener {
    void onAdLoaded(NativeAd nativeAd);
}
