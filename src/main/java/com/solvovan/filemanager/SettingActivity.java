/*
 * Shows the settings screen from the setting XML, stored in the "bbmf_hyman" preferences file, and
 * reports each resume and pause to MobclickAgent for usage statistics.
 */
package com.solvovan.filemanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 配置，默认打开方式和初始化路径
 */
public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	private SharedPreferences sharedpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		((CrashApplication) getApplication()).addActivity(this);
		// Must come before addPreferencesFromResource so that the preferences read and write this
		// file instead of the default one.
		getPreferenceManager().setSharedPreferencesName("bbmf_hyman");
		sharedpreferences = getSharedPreferences("bbmf_hyman",
				MODE_PRIVATE);
		// Writes thumbnail as true only while nothing is stored, so the user's choice lasts.
		if (!sharedpreferences.contains("thumbnail")) {
			sharedpreferences.edit().putBoolean("thumbnail", true).commit();
		}
		addPreferencesFromResource(R.xml.setting);
		// The replacement layout must hold a ListView with the id android:id/list, because
		// PreferenceActivity shows the preferences in it.
		setContentView(R.layout.adview);

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals("default_view")) {

		} else if (key.equals("inithome")) {

		} else if (key.equals("appbackup")) {

		}

		// Accepts every change; none of the branches alters or rejects the new value.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 友盟日志统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
