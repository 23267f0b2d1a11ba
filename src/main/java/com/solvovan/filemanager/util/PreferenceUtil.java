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
	 * 0 writes SORTKEY, 1 writes APPSORTKEY and 2 writes USEAGESORTKKEY. Any other value writes
	 * nothing but still commits.
	 */
	public void setsortname(String projectname, int sortname)// 保存用户选择的排序方式名称
	{
		SharedPreferences projectnamestrore = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = projectnamestrore.edit();
		if (sortname == 0) {
			edit.putString(SORTKEY, projectname);
		} else if (sortname == 1) {
			edit.putString(APPSORTKEY, projectname);
		} else if (sortname == 2) {
			edit.putString(USEAGESORTKKEY, projectname);
		}

		// commit writes synchronously, so the value is stored before this method returns.
		edit.commit();

	}

	/**
	 * Index 0 defaults to "type" and every other index to "name". Index 2 and any unlisted value
	 * read USEAGESORTKKEY. The keys for 3 to 6 are never written in this class, so they return
	 * their default here.
	 */
	public String getsortname(int sortname) {

		SharedPreferences projectnamestrore = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);
		if (sortname == 0) {
			return projectnamestrore.getString(SORTKEY, "type");

		} else if (sortname == 1) {
			return projectnamestrore.getString(APPSORTKEY, "name");

		} else if (sortname == 3) {
			return projectnamestrore.getString(MUSICSORTKEY, "name");

		} else if (sortname == 4) {
			return projectnamestrore.getString(VEDIOSORTKEY, "name");
		} else if (sortname == 5) {
			return projectnamestrore.getString(BOOKSSORTKEY, "name");
		} else if (sortname == 6) {
			return projectnamestrore.getString(IMAGESORTKEY, "name");
		}
		return projectnamestrore.getString(USEAGESORTKKEY, "name");

	}

	/**
	 * Unlike setsortname, every index other than 0 and 1 writes the usage key.
	 */
	public void setsorttype(String projectname, int sortname) {
		SharedPreferences projectnamestrore = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = projectnamestrore.edit();
		if (sortname == 0) {
			edit.putString(SORTTYPEKEY, projectname);
		} else if (sortname == 1) {
			edit.putString(APPSORTTYPEKEY, projectname);
		} else
			edit.putString(USAGESORTTYPEKEY, projectname);
		edit.commit();
	}

	/**
	 * Mirrors setsorttype. Unsaved values default to "ascending".
	 */
	public String getsorttype(int sortname) {
		SharedPreferences projectnamestrore = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);
		if (sortname == 0) {
			return projectnamestrore.getString(SORTTYPEKEY, "ascending");
		} else if (sortname == 1)
			return projectnamestrore.getString(APPSORTTYPEKEY, "ascending");
		else
			return projectnamestrore.getString(USAGESORTTYPEKEY, "ascending");
	}

	/**
	 * Returns "list" until setviewstyle stores another value.
	 */
	public String getviewstyle() {// 获取应用程序显示视图风格的方式 （网格或者列表）
		SharedPreferences projectnamestrore = context.getSharedPreferences(SHARDPREFERENCENAME, Context.MODE_PRIVATE);
		return projectnamestrore.getString(VIEWSTYLE, "list");
	}

	public void setviewstyle(String viewstyle)// 保存视图风格方式
	{
		SharedPreferences projectnamestrore = context.getSharedPreferences(SHARDPREFERENCENAME,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor edit = projectnamestrore.edit();
		edit.putString(VIEWSTYLE, viewstyle);
		edit.commit();

	}
}
