package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for Facebook Audience Network's banner AdView. It loads nothing: loadAd shows a plain
 * blue placeholder of the banner height and then tells the listener the ad loaded; a tap reports a
 * click, as a loaded banner would.
 */
public class AdView extends TextView implements Ad {
	private AdListener mAdListener;
	private AdSize mAdSize;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		mAdSize = adSize;
		setGravity(Gravity.CENTER);
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd() {
		setMinHeight((int) (mAdSize.getHeight() * getResources().getDisplayMetrics().density));
		setBackgroundColor(Color.rgb(59, 89, 152));
		setTextColor(Color.WHITE);
		setText("Ad");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAdListener != null) {
					mAdListener.onAdClicked(AdView.this);
				}
			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) {
					mAdListener.onAdLoaded(AdView.this);
				}
			}
		});
	}

	public void destroy() {
		mAdListener = null;
	}
}
