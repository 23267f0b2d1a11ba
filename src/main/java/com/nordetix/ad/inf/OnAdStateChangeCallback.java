/*
 * Callbacks for an ad's lifecycle: shown, closed, loaded, load failed, or loaded but not needed.
 */
package com.nordetix.ad.inf;

public interface OnAdStateChangeCallback {
    // 广告展示。在广告对用户可见时，可调用。
    void onAdOpened();
    // 广告关闭
    void onAdClosed();
    // 广告加载成功
    void onAdLoaded();
    // 广告加载失败
    void onAdLoadFailed();
    // 有广告加载成功了，但此次并不需要展示广告。
    void onAdCannotShow();
}
