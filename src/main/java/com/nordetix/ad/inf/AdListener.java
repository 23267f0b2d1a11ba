package com.nordetix.ad.inf;

/**
 * What an Ad reports to its controller.
 */
public interface AdListener {
    void onAdLoaded();

    void onAdClosed();

    void onAdOpened();

    void onAdFailedToLoad(int errorCode);
}
