package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' banner AdView. It loads nothing: loadAd shows a plain grey
 * placeholder of the ad size and then tells the listener the ad loaded, as a loaded banner would.
 */
public class AdView extends TextView {
	private AdListener mAdListener;
	private AdSize mAdSize;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		if (mAdSize != null) {
			setMinHeight((int) (mAdSize.getHeight() * density));
			setMinWidth((int) (Math.max(mAdSize.getWidth(), 0) * density));
		}
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Ad");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdLoaded();
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		mAdListener = null;
	}
}
