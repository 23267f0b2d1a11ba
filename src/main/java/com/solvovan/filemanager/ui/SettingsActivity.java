/*
 * Runs the settings screen with three active rows. The support and update rows each log an event
 * through EventUtil and then open the store search for this package via RCAppUtils. The feedback
 * row opens an email chooser filled with device details. setupView must run before setListener,
 * since the listeners are set on the views it binds.
 */
package com.solvovan.filemanager.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvovan.filemanager.MyBaseActivity;
import com.solvovan.filemanager.R;
import com.solvovan.filemanager.util.EventUtil;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.moreapp.util.RCAppUtils;

import java.util.Locale;

public class SettingsActivity extends MyBaseActivity implements
		View.OnClickListener {
	private LinearLayout tv_privacy_statement;
	private LinearLayout tv_set_update;
	private LinearLayout tv_support_us;
	private LinearLayout tv_response_question;
	private LinearLayout tv_about_us;
	private CheckUpdateTask mCheckUpdateTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		setupView();
		setListener();
	}
	private void setListener() {
		tv_support_us.setOnClickListener(this);
		tv_set_update.setOnClickListener(this);
		tv_response_question.setOnClickListener(this);
	}
	private void setupView() {
		tv_support_us = (LinearLayout) findViewById(R.id.tv_support_us);
		tv_set_update = (LinearLayout) findViewById(R.id.tv_set_update);
		tv_response_question = (LinearLayout) findViewById(R.id.tv_response_question);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_support_us:
			// 支持我们
			EventUtil.Setting.setting_scoring(this);
			RCAppUtils.searchAppInGooglePlay(this, getPackageName());
			break;
		case R.id.tv_set_update:// 检查更新版本
			EventUtil.Setting.setting_update(this);
			// Checking for updates opens the same store search as support, after logging a
			// different event.
			RCAppUtils.searchAppInGooglePlay(this, getPackageName());
			break;
		case R.id.tv_response_question:// 响应问题
			EventUtil.Setting.setting_feedback(this);
			// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
			Uri uri = Uri.parse("mailto:feedback@mail.example");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			String subject = "File Manager";
			it.putExtra(Intent.EXTRA_SUBJECT, subject);
			Display display = getWindowManager().getDefaultDisplay();
			Point outSize = new Point();
			int width = display.getWidth();
			int height = display.getHeight();
			// The body joins several fields with colons: the version name, the device model and
			// SDK level run together with no separator, width*height, the literal word language,
			// and the language code. A failed version lookup leaves the first field empty.
			String extra = (getVersionName() + ":"
					+ Build.MODEL + Build.VERSION.SDK_INT + ":" + width + "*"
					+ height + ":"+"language"+":"+getLocaleLanguage());
			it.putExtra(Intent.EXTRA_TEXT, extra);
			startActivity(Intent.createChooser(it, getString(R.string.app_name)));
			break;
		default:
			break;
		}
		
	}
	
	private String getLocaleLanguage() {
		// Returns only the language code of the current configuration's locale, such as en,
		// without the country.
		Locale locale = getResources().getConfiguration().locale;
		return locale.getLanguage();
	}
	
	/**
	 * Returns versionName. Gives an empty string if the package lookup fails.
	 */
	private String getVersionName(){
		String versionName = "";
		PackageManager pManager = getPackageManager();
		try {
			PackageInfo pInfo = pManager.getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		return versionName;
	}

	private void showSupportUsDialog() {
		final View view = View.inflate(this, R.layout.support_us_dialog, null);
		Button bt_no_remind = (Button) view.findViewById(R.id.bt_no_remind);
		// The no-remind button is hidden, leaving only the later and rate-now buttons.
		bt_no_remind.setVisibility(View.GONE);
		Button bt_later = (Button) view.findViewById(R.id.bt_later);
		Button bt_immediately = (Button) view.findViewById(R.id.bt_immediately);
		final Dialog dialog = new Dialog(this, R.style.AttrDialog);
		dialog.setContentView(view);
		bt_later.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		bt_immediately.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Rate now closes the dialog first, then opens the same store search as the
				// support row.
				dialog.dismiss();
				RCAppUtils.searchAppInGooglePlay(SettingsActivity.this, SettingsActivity.this.getPackageName());
			}
		});
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
