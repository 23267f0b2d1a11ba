package com.nordetix.apps;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in preferences the app last shown as a popup and the highest app id shown on the
 * more-apps page.
 */
public class RCAppsKeeper {
	private static final String PREFERENCE_NAME = "rc_apps";
	private static final String KEY_LAST_AD_APP_ID = "last_ad_app_id";
	private static final String KEY_SHOWED_MAX_ID = "showed_max_id";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static void setLastAdAppId(Context context, int appId) {
		getPreferences(context).edit().putInt(KEY_LAST_AD_APP_ID, appId).commit();
	}

	/**
	 * 0 before any popup was shown.
	 */
	public static int getLastAdAppId(Context context) {
		return getPreferences(context).getInt(KEY_LAST_AD_APP_ID, 0);
	}

	public static void setShowedMaxId(Context context, int appId) {
		getPreferences(context).edit().putInt(KEY_SHOWED_MAX_ID, appId).commit();
	}

	/**
	 * -1 before the page showed any app.
	 */
	public static int getShowedMaxId(Context context) {
		return getPreferences(context).getInt(KEY_SHOWED_MAX_ID, -1);
	}
}
