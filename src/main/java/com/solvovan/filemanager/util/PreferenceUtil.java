/*
 * Stores and reads the file manager's sort choices and view style as strings in one private
 * SharedPreferences file. Each getter and setter picks its key from an integer index, so callers
 * must use the same index for a setting when writing and reading it. Getters fall back to a
 * default when nothing is stored.
 */
package com.solvovan.filemanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @Description 获取SharedPreferences数据文件的工具类
 */
public class PreferenceUtil {
	Context context = null;

	private static final String USAGESORTTYPEKEY = "usagesorttype";
	private static final String APPSORTTYPEKEY = "appsort";
	private static final String SORTTYPEKEY = "sort";
    private static final String USEAGESORTKKEY = "usagesortkey";
	private static final String APPSORTKEY = "appsortkey";
	private static final String VEDIOSORTKEY = "vediosortkey";
	private static final String MUSICSORTKEY = "musicsortkey";
	private static final String BOOKSSORTKEY = "booksortkey";
	private static final String IMAGESORTKEY = "imagesortkey";
	private static final String SORTKEY = "default_sort";
	private static final String VIEWSTYLE = "default_view";// 视图模式
	private static final String SHARDPREFERENCENAME = "bbmf_hyman";

	public PreferenceUtil(Context context) {//获得上下文context
		super();
		this.context = context;
	}

	/**
	 * Index 0 writes the general sort key, 1 the app key and 2 the usage key; any other index
	 * commits an empty edit and stores nothing.
	 */
	public void setsortname(String value, int index)// 保存用户选择的排序方式名称
	{
		SharedPreferences preferences = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = preferences.edit();
		if (index == 0) {
			edit.putString(SORTKEY, value);
		} else if (index == 1) {
			edit.putString(APPSORTKEY, value);
		} else if (index == 2) {
			edit.putString(USEAGESORTKKEY, value);
		}

		// commit writes to storage synchronously, so the value is persisted when the method
		// returns.
		edit.commit();

	}

	/**
	 * Index 0 defaults to "type" and the others to "name". Index 2 and any unlisted index read the
	 * usage key, so a value saved with setsortname(v, 2) comes back from getsortname(2).
	 */
	public String getsortname(int index) {

		SharedPreferences preferences = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);
		if (index == 0) {
			return preferences.getString(SORTKEY, "type");

		} else if (index == 1) {
			return preferences.getString(APPSORTKEY, "name");

		} else if (index == 3) {
			return preferences.getString(MUSICSORTKEY, "name");

		} else if (index == 4) {
			return preferences.getString(VEDIOSORTKEY, "name");
		} else if (index == 5) {
			return preferences.getString(BOOKSSORTKEY, "name");
		} else if (index == 6) {
			return preferences.getString(IMAGESORTKEY, "name");
		}
		return preferences.getString(USEAGESORTKKEY, "name");

	}

	/**
	 * Unlike setsortname, every index other than 0 and 1 writes the usage key.
	 */
	public void setsorttype(String value, int index) {
		SharedPreferences preferences = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = preferences.edit();
		if (index == 0) {
			edit.putString(SORTTYPEKEY, value);
		} else if (index == 1) {
			edit.putString(APPSORTTYPEKEY, value);
		} else
			edit.putString(USAGESORTTYPEKEY, value);
		edit.commit();
	}

	/**
	 * Reads the key chosen the same way as setsorttype; all three default to "ascending".
	 */
	public String getsorttype(int index) {
		SharedPreferences preferences = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);
		if (index == 0) {
			return preferences.getString(SORTTYPEKEY, "ascending");
		} else if (index == 1)
			return preferences.getString(APPSORTTYPEKEY, "ascending");
		else
			return preferences.getString(USAGESORTTYPEKEY, "ascending");
	}

	/**
	 * Defaults to "list" when no style was saved.
	 */
	public String getviewstyle() {// 获取应用程序显示视图风格的方式 （网格或者列表）
		SharedPreferences preferences = context.getSharedPreferences(SHARDPREFERENCENAME, Context.MODE_PRIVATE);
		return preferences.getString(VIEWSTYLE, "list");
	}

	public void setviewstyle(String viewstyle)// 保存视图风格方式
	{
		SharedPreferences preferences = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(VIEWSTYLE, viewstyle);
		edit.commit();

	}
}
