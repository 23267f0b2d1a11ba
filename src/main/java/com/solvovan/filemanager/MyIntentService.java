/*
 * Base for the paste and delete services: fetches the NotificationManager in onCreate and forwards
 * update(path) to one static callback shared by every instance, which is skipped while unset.
 */
package com.solvovan.filemanager;

import android.app.IntentService;
import android.app.NotificationManager;

public abstract class MyIntentService extends IntentService {
	public NotificationManager nm;

	public MyIntentService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	public static UpdateCallback update;

	public void setCallback(UpdateCallback update) {
		MyIntentService.update = update;
	}

	public void update(String path) {
		if (update != null)
			update.update(path);
	}

}
