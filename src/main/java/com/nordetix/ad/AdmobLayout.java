/*
 * Linear layout that builds a smart-banner AdMob AdView with a fixed ad unit, adds it as its child
 * and requests an ad immediately. Each of the three constructors does this.
 */
package com.nordetix.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobLayout extends LinearLayout {
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private AdView adView;

	public AdmobLayout(Context context) {
		super(context);
		init(context);
	}

	public AdmobLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AdmobLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context ctx) {
		// The context is cast to Activity, so inflating this view with any other context throws
		// ClassCastException.
		adView = new AdView((Activity) ctx);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * pause, resum and destroy only forward to the AdView; the host must call them from its own
	 * lifecycle.
	 */
	public void pause() {
		adView.pause();
	}

	public void resum() {
		adView.resume();
	}

	public void destroy() {
		adView.destroy();
	}

}
