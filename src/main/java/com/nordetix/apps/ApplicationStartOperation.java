package com.nordetix.apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * What the app does once it starts: on the first launch, the offer to put a shortcut of the
 * launcher activity on the home screen.
 */
public class ApplicationStartOperation {
	private static ApplicationStartOperation sInstance;

	public static synchronized ApplicationStartOperation getApplicationStartOperation() {
		if (sInstance == null) {
			sInstance = new ApplicationStartOperation();
		}
		return sInstance;
	}

	/**
	 * @param createWithoutAsk put the shortcut there without the dialog
	 * @param duplicate let the launcher add the shortcut when it has one already
	 * @param className the activity the shortcut starts
	 */
	public void doAllStartOperation(final Activity activity, final int appNameId, final int iconId, boolean createWithoutAsk,
			final boolean duplicate, final String className) {
		SharedPreferences preferences = activity.getSharedPreferences("rc_apps", Context.MODE_PRIVATE);
		if (preferences.getBoolean("shortcut_offered", false)) {
			return;
		}
		preferences.edit().putBoolean("shortcut_offered", true).commit();
		if (createWithoutAsk) {
			createShortcut(activity, appNameId, iconId, duplicate, className);
			return;
		}
		new AlertDialog.Builder(activity).setMessage(R.string.rc_apps_dialog_create_shortcut_msg)
				.setPositiveButton(R.string.rc_apps_dialog_create_shortcut_confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						createShortcut(activity, appNameId, iconId, duplicate, className);
					}
				}).setNegativeButton(R.string.rc_apps_dialog_create_shortcut_cancel, null).show();
	}

	private void createShortcut(Context context, int appNameId, int iconId, boolean duplicate, String className) {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(context, className);
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(appNameId));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconId));
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		intent.putExtra("duplicate", duplicate);
		context.sendBroadcast(intent);
	}
}
