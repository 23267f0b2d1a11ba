/*
 * Shows a non-cancelable exit dialog with an icon, a picture, a title and three text buttons,
 * filled in through chainable setters. Each setter stores its value and applies it at once only if
 * the views exist. onCreate() inflates the layout and replays all stored values, so callers may
 * configure the dialog before or after show(). Images load through the shared ImageLoader with
 * placeholder drawables. A click goes to its listener, or just dismisses if there is none, and
 * every show() records an impression event.
 */
package com.nordetix.ad.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordetix.ad.R;
import com.nordetix.ad.util.EventUtil;

public class ExitAd extends Dialog implements View.OnClickListener {

	private TextView tvCancel, tvInstall, tvExit, tvTitle;
	private ImageView ivPic;
	private LinearLayout llPic;
	private RoundImageView riIcon;

	private String mTitle;
	private String mCancelText, mInstallText, mExitText;
	private String mIconUrl, mPicUrl;

	/**
	 * One listener per clickable view. A listener must dismiss the dialog itself, because
	 * onClick() only dismisses when no listener is set.
	 */
	private ExitClickListener mExitClickListener, mCancelClickListener,
			mInstallClickListener, mPicClickListener;

	private ImageLoader imageLoader;
	private DisplayImageOptions optIcon, optPic;

	public interface ExitCallBack {
		public void exit(ExitAd dialog);
	}

	public interface ExitClickListener {
		public void onClick(ExitAd dialog);
	}

	public ExitAd(Context context, int theme) {
		super(context, theme);

		// Neither a back press nor an outside touch closes the dialog, so the buttons are the only
		// way out unless code dismisses it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		imageLoader = ImageLoader.getInstance();
		// The default icon appears both for a null or empty URL and for a failed load, so
		// setIconUrl(null) still shows an image.
		optIcon = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.com_nordetix_ad_sdk_exit_default_icon)
				.showImageOnFail(
						R.drawable.com_nordetix_ad_sdk_exit_default_icon)
				.cacheInMemory(true).considerExifParams(true).build();
		optPic = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(
						R.drawable.com_nordetix_ad_sdk_exit_default_pic)
				.showImageOnFail(
						R.drawable.com_nordetix_ad_sdk_exit_default_pic)
				.cacheInMemory(true).considerExifParams(true).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_nordetix_ad_sdk_exit_dialog);

		riIcon = (RoundImageView) findViewById(R.id.ri_icon);
		ivPic = (ImageView) findViewById(R.id.iv_pic);
		llPic = (LinearLayout) findViewById(R.id.ll_pic);
		tvExit = (TextView) findViewById(R.id.tv_exit);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvInstall = (TextView) findViewById(R.id.tv_install);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		
		// Clicks on the picture are received by its container, not by the ImageView.
		llPic.setOnClickListener(this);
		tvExit.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvInstall.setOnClickListener(this);

		// Replays values set before the views existed. Without this, setters called before show()
		// would have no visible effect.
		setCancelText(mCancelText);
		setInstallText(mInstallText);
		setExitText(mExitText);
		setTitle(mTitle);
		setIconUrl(mIconUrl);
		setPicUrl(mPicUrl);
	}
	
	public ExitAd setCancelText(String cancelText){
		mCancelText = cancelText;
		// A null text leaves the layout's own text in place rather than clearing it.
		if (tvCancel != null && mCancelText != null) {
			tvCancel.setText(mCancelText);
		}
		return this;
	}
	
	
	@Override
	public void show() {
		super.show();
		// Runs on every show(), so showing the same dialog again counts another impression.
		EventUtil.Exit.exit_show(getContext());
	}

	public ExitAd setInstallText(String installText) {
		mInstallText = installText;
		if (tvInstall != null && mInstallText != null) {
			tvInstall.setText(mInstallText);
		}
		return this;
	}

	public ExitAd setExitText(String exitText) {
		mExitText = exitText;
		if (tvExit != null && mExitText != null) {
			tvExit.setText(mExitText);
		}
		return this;
	}

	public ExitAd setTitle(String title) {
		mTitle = title;
		if (tvTitle != null && mTitle != null) {
			tvTitle.setText(mTitle);
		}
		return this;
	}

	public ExitAd setPicUrl(String pic) {
		Log.i("aaaaaaaaa", "\ufffd\ufffd");

		mPicUrl = pic;
		// Unlike the text setters, a null URL still reaches the loader, so the placeholder
		// replaces any previous image.
		if (ivPic != null ) {
			imageLoader.displayImage(mPicUrl, ivPic, optPic);
		}
		return this;
	}

	public ExitAd setIconUrl(String icon) {
		Log.i("aaaaaaaaa", "\ufffd\ufffd");

		mIconUrl = icon;
		if (riIcon != null) {
			imageLoader.displayImage(mIconUrl, riIcon, optIcon);
		}

		return this;
	}

	public ExitAd setCancelClickListener(ExitClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	public ExitAd setExitClickListener(ExitClickListener listener) {
		mExitClickListener = listener;
		return this;
	}

	public ExitAd setPicClickListener(ExitClickListener listener) {
		mPicClickListener = listener;
		return this;
	}

	public ExitAd setInstallClickListener(ExitClickListener listener) {
		mInstallClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, and a click from any other view is ignored.
		if (v.getId() == R.id.tv_cancel) {
			if (mCancelClickListener != null) {
				mCancelClickListener.onClick(this);
			} else {
				dismiss();
			}
		} else if (v.getId() == R.id.tv_exit) {
			if (mExitClickListener != null) {
				mExitClickListener.onClick(this);
			} else {
				dismiss();
			}
		} else if (v.getId() == R.id.tv_install) {
			if (mInstallClickListener != null) {
				mInstallClickListener.onClick(this);
			} else {
				dismiss();
			}
		} else if (v.getId() == R.id.ll_pic) {
			if (mPicClickListener != null) {
				mPicClickListener.onClick(this);
			} else {
				dismiss();
			}
		}
	}
}
