package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' InterstitialAd. It loads nothing: loadAd tells the listener the
 * ad loaded, and show opens a plain placeholder dialog, reporting opened and, when it closes,
 * closed, as a full-screen ad would.
 */
public class InterstitialAd {
	private Context mContext;
	private AdListener mAdListener = new AdListener() {
	};
	private boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				mAdListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		mLoaded = false;
		TextView placeholder = new TextView(mContext);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.LTGRAY);
		placeholder.setTextColor(Color.BLACK);
		placeholder.setText("Ad");
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(placeholder);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mAdListener.onAdClosed();
			}
		});
		dialog.show();
		mAdListener.onAdOpened();
	}
}
