/*
 * Contract for an ad controller: attach an ad and state listeners, request display, and release.
 */
package com.nordetix.ad;

import com.nordetix.ad.bean.Ad;
import com.nordetix.ad.inf.OnAdStateChangeCallback;

public interface AdControllerInf {
	public void show();

	public void release();

	public void setOnAdStateChangeListener(OnAdStateChangeCallback listener);

	public void setAd(Ad ad);
}
