package com.nordetix.moreapp.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nordetix.apps.bean.AndroidApp;

import java.util.List;

public class AndroidAppUtils {
	/**
	 * The app after the one with lastAppId in a list sorted by id: the first with a higher id,
	 * else the first of the list. With skipInstalled, apps installed on the device are passed
	 * over. Null when no app is left.
	 */
	public static AndroidApp getNextApp(Context context, int lastAppId, List<AndroidApp> apps, boolean skipInstalled) {
		AndroidApp first = null;
		for (AndroidApp app : apps) {
			if (skipInstalled && isInstalled(context, app.getPackageName())) {
				continue;
			}
			if (app.getAppId() > lastAppId) {
				return app;
			}
			if (first == null) {
				first = app;
			}
		}
		return first;
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
