/*
 * Opens the SQLite file filemanager.db at version 1; the framework calls onCreate only when the
 * file is first made, and it builds both tables there.
 */
package com.solvovan.filemanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库: bookmarks and app use records
 */
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper(Context context) {
		super(context, "filemanager.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns match BookMark's fields: id, pathname, name and icontype.
		db.execSQL("create table bookmark(_id integer primary key autoincrement, pathname text, name text, icontype integer)");
		db.execSQL("create table userecord(_id integer primary key autoincrement, packagename text, usecount integer, lastusetime integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
