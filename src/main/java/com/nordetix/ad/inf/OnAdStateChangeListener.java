/*
 * Declares the same five ad lifecycle callbacks as OnAdStateChangeCallback, without extending it.
 */
package com.nordetix.ad.inf;

public interface OnAdStateChangeListener {

    // 广告展示。在广告对用户可见时，可调用。
    void onAdOpened();
    // 广告关闭
    void onAdClosed();
    // 广告加载成功
    void onAdLoaded();
    // 广告加载失败
    void onAdLoadFailed();

    void onAdCannotShow();

}
