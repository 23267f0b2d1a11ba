/*
 * One shared SQLite helper over rc_apps.db, whose apps table holds the list saveApps writes after
 * each successful service load. Readers get AndroidApp objects sorted by app_id, either the whole
 * list or only those marked share = 1, and the instance methods synchronize on the shared helper.
 */
package com.nordetix.apps.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordetix.apps.bean.AndroidApp;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The promoted-app list last loaded from the more-apps service.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TABLE = "apps";
	/**
	 * This is the index order query reads the cursor in: 0 is app_id and 11 is rating, matching
	 * the order of the AndroidApp constructor arguments.
	 */
	private static final String[] COLUMNS = { "app_id", "name", "pack", "icon", "detail", "description", "version_code",
			"version_name", "share", "size", "downloads", "rating" };
	private static DatabaseHelper sInstance;

	private DatabaseHelper(Context context) {
		super(context, "rc_apps.db", null, 1);
	}

	public static synchronized DatabaseHelper getDatabase(Context context) {
		if (sInstance == null) {
			// Keeps the application context, so the shared instance does not hold an activity.
			sInstance = new DatabaseHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE apps (app_id INTEGER PRIMARY KEY, name TEXT, pack TEXT, icon TEXT, detail TEXT, description TEXT,"
				+ " version_code INTEGER, version_name TEXT, share INTEGER, size TEXT, downloads INTEGER, rating TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Replaces the stored list.
	 */
	public synchronized void saveApps(List<MoreAppInfo.App> apps) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and all the inserts run in one transaction. If any step throws,
		// endTransaction runs without setTransactionSuccessful and rolls back, so the previous
		// list stays whole.
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (MoreAppInfo.App app : apps) {
				ContentValues values = new ContentValues();
				// app_id is the primary key, so a repeated id in one answer makes insert fail for
				// the later row. insert returns -1 for that instead of throwing, and the other
				// rows are still saved.
				values.put("app_id", app.getId());
				values.put("name", app.getName());
				values.put("pack", app.getPack());
				values.put("icon", app.getIcon());
				values.put("detail", app.getDetail());
				values.put("description", app.getDesc());
				values.put("version_code", app.getVersionCode());
				values.put("version_name", app.getVersionName());
				values.put("share", app.getShare());
				values.put("size", app.getSize());
				values.put("downloads", app.getDownloads());
				values.put("rating", app.getRating());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The stored apps by ascending id.
	 */
	public synchronized List<AndroidApp> getApps() {
		return query(null);
	}

	/**
	 * The app the service marks for sharing (share = 1), or null.
	 */
	public static AndroidApp getShareApp(Context context) {
		// When several rows have share = 1, the one with the lowest id wins, since query sorts by
		// app_id.
		List<AndroidApp> apps = getDatabase(context).query("share = 1");
		return apps.isEmpty() ? null : apps.get(0);
	}

	private synchronized List<AndroidApp> query(String selection) {
		List<AndroidApp> apps = new ArrayList<AndroidApp>();
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, selection, null, null, null, "app_id");
		try {
			while (c.moveToNext()) {
				apps.add(new AndroidApp(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
						c.getString(5), c.getInt(6), c.getString(7), c.getInt(8), c.getString(9), c.getInt(10), c.getString(11)));
			}
		} finally {
			// Closed in finally, so a row read that throws still releases the cursor.
			c.close();
		}
		return apps;
	}
}
