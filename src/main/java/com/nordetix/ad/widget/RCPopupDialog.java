/*
 * Shows one AndroidApp as a dialog without a title, with its name, description and detail picture.
 * The tap area and the close button both go to onClick, which either launches the app or opens its
 * store page, and then dismisses in every case.
 */
package com.nordetix.ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.ad.R;
import com.nordetix.apps.bean.AndroidApp;
import com.nordetix.moreapp.util.RCAppUtils;

/**
 * Popup promoting one app. A tap on it opens the app, or its store page when it is not installed;
 * the close button only dismisses.
 */
public class RCPopupDialog extends Dialog implements View.OnClickListener {

	private AndroidApp mApp;

	public RCPopupDialog(Context context, AndroidApp app) {
		super(context);
		mApp = app;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the platform refuses
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.com_nordetix_ad_sdk_dialog_popup);

		((TextView) findViewById(R.id.tv_app_name)).setText(mApp.getAppName());
		((TextView) findViewById(R.id.tv_app_desc)).setText(mApp.getDescription());
		findViewById(R.id.view_click).setOnClickListener(this);
		findViewById(R.id.ib_close).setOnClickListener(this);

		// The default picture covers both an empty detail url and a failed download, and
		// cacheInMemory lets a reopened popup reuse the bitmap already held in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.com_nordetix_ad_sdk_exit_default_pic)
				.showImageOnFail(R.drawable.com_nordetix_ad_sdk_exit_default_pic)
				.cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(mApp.getDetailUrl(),
				(ImageView) findViewById(R.id.iv_detail), options);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.view_click) {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// sends the tap to the store page instead. The empty class name makes startApplication
			// use the package's launcher intent.
			try {
				getContext().getPackageManager().getPackageInfo(mApp.getPackageName(), 0);
				RCAppUtils.startApplication(getContext(), mApp.getPackageName(), "");
			} catch (PackageManager.NameNotFoundException e) {
				RCAppUtils.searchAppInGooglePlay(getContext(), mApp.getPackageName());
			}
		}
		dismiss();
	}
}
