/*
 * Turns a JSON push payload, passed as the "extra" string, into a system notification.
 * onHandleIntent parses the title, description and image URLs, downloads the images with
 * loadBitmapFromNet, and builds either a large-icon notification or a big-picture one depending on
 * displayType. It then attaches a tap action chosen by pushType and posts the notification with
 * pushType as its id. Malformed or incomplete JSON produces no notification.
 */
package com.nordetix.ad;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.solvovan.filemanager.ui.VersionProMainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppGcmService extends IntentService {

	private static final int PUSH_TYPE_NEW_VERSION = 1;
	private static final int PUSH_TYPE_NEW_MATERIAL = 2;
	private static final int PUSH_TYPE_ACTIVE = 3;

	private static final int DISPLAY_TYPE_IMAGE_SUMMARY = 1;
	private static final int DISPLAY_TYPE_IMAGE_DETAIL = 2;

	private Context context = null;

	public InAppGcmService() {
		super("InAppGcmService");
	}

	public InAppGcmService(String name) {
		super(name);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Returns null when the URL is malformed or the download fails, so the notification is still
	 * built without that image.
	 */
	private Bitmap loadBitmapFromNet(String url) {
		Bitmap bitmap = null;
		try {
			URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			InputStream is = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			con.disconnect();
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		context = this;
		try {
			// If any of displayType, iconUrl, title or desc is missing, a JSONException is thrown
			// and caught at the end, so nothing is posted.
			JSONObject jsonObj = new JSONObject(intent.getStringExtra("extra"));
			int displayType = jsonObj.getInt("displayType");
			String iconUrl = jsonObj.getString("iconUrl");
			String titleStr = jsonObj.getString("title");
			String descStr = jsonObj.getString("desc");
			String pictureUrl = null;
			if (jsonObj.has("pictureUrl")) {
				pictureUrl = jsonObj.getString("pictureUrl");
			}

			Notification notification = null;

			// A value of 1 gives a plain notification with the large icon, and 2 adds the expanded
			// picture. Any other value returns before anything is posted.
			if (DISPLAY_TYPE_IMAGE_SUMMARY == displayType) {
				Bitmap icon = loadBitmapFromNet(iconUrl);
				notification = new NotificationCompat.Builder(context)
						.setLargeIcon(icon)
						.setTicker(titleStr)
						.setContentTitle(titleStr)
						.setContentText(descStr)
						.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
						.build();
			} else if (DISPLAY_TYPE_IMAGE_DETAIL == displayType) {
				Bitmap icon = loadBitmapFromNet(iconUrl);
				Bitmap picture = loadBitmapFromNet(pictureUrl);
				NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
				bigPictureStyle.setBigContentTitle(titleStr).setSummaryText(descStr)
						.bigPicture(picture);

				notification = new NotificationCompat.Builder(context)
						.setLargeIcon(icon)
						.setTicker(titleStr)
						.setContentTitle(titleStr)
						.setContentText(descStr).setStyle(bigPictureStyle)
						.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
						.build();
			} else {
				return;
			}
			// The small icon is assigned on the built notification's field rather than through the
			// builder.
			notification.icon = R.drawable.ic_launcher;
			// Read after the notification is built; if pushType is missing, the JSONException
			// still prevents posting.
			int pushType = jsonObj.getInt("pushType");
			if (PUSH_TYPE_NEW_VERSION == pushType) {
				int versionCode = jsonObj.getInt("versionCode");
				try {
					PackageInfo info = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0);
					// Announces only versions newer than the installed one: a versionCode of 12
					// against an installed 12 returns without posting.
					if (versionCode <= info.versionCode) {
						return;
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					return;
				}
				String downloadStr = jsonObj.getString("googleplayUrl");
				Uri uri = Uri.parse(downloadStr);
				Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
				PendingIntent pushIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
				notification.contentIntent = pushIntent;
			} else if (PUSH_TYPE_ACTIVE == pushType) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN);
				i.setClass(context, VersionProMainActivity.class);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pushIntent = PendingIntent.getActivity(context, 0, i, 0);
				notification.contentIntent = pushIntent;
			}
			NotificationManager nm = (NotificationManager) context
					.getSystemService(NOTIFICATION_SERVICE);
			// Because pushType is the id, a later push of the same type replaces the earlier
			// notification.
			nm.notify(pushType, notification);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.stopSelf();
	}
}
