package com.nordetix.moreapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

public class RCAppUtils {
	/**
	 * The manifest meta-data of the application that holds the id this app has on the RC services.
	 */
	private static final String META_RC_AD_ID = "rc_ad_id";

	/**
	 * The application's meta-data value under this name as text, or null when it is missing or
	 * cannot be read.
	 */
	public static String getMetaDataString(Context context, String name) {
		try {
			Object value = getMetaData(context).get(name);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The RC id of this app, 0 when the manifest sets none.
	 */
	public static int getRCAdId(Context context) throws PackageManager.NameNotFoundException {
		return getMetaData(context).getInt(META_RC_AD_ID);
	}

	private static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		return info.metaData == null ? new Bundle() : info.metaData;
	}

	/**
	 * The ANDROID_ID, "" on a device that has none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * Opens the store page (market://details) of the package.
	 */
	public static void searchAppInGooglePlay(Context context, String packageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the package's launcher activity, or the named activity of it when className is not
	 * empty.
	 */
	public static void startApplication(Context context, String packageName, String className) {
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (!TextUtils.isEmpty(className)) {
				intent = new Intent(Intent.ACTION_MAIN).setClassName(packageName, className);
			}
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
