package com.solvovan.filemanager;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用: keeps the open activities so that exit can close them all.
 */
public class CrashApplication extends Application {
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// ExitAd uses the image loader without setting it up.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every activity and ends the process; may be called from any thread.
	 */
	public void exit() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Activity activity : activities) {
					activity.finish();
				}
				activities.clear();
				Process.killProcess(Process.myPid());
			}
		});
	}
}
