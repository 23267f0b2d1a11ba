/*
 * Holds one row of the local apps table, built by DatabaseHelper.query column by column and set
 * only in the constructor. Only the id, name, package, icon url, detail url and description have
 * getters.
 */
package com.nordetix.apps.bean;

/**
 * One promoted app of the more-apps list as kept in the local database.
 */
public class AndroidApp {
	private int appId;
	private String appName;
	private String packageName;
	private String iconUrl;
	private String detailUrl;
	private String description;
	private int versionCode;
	private String versionName;
	private int share;
	private String size;
	private int downloads;
	private String rating;

	/**
	 * The arguments follow the column order DatabaseHelper reads. Swapping two of the same type,
	 * such as iconUrl and detailUrl, still compiles but mixes up the values.
	 */
	public AndroidApp(int appId, String appName, String packageName, String iconUrl, String detailUrl, String description,
			int versionCode, String versionName, int share, String size, int downloads, String rating) {
		this.appId = appId;
		this.appName = appName;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
		this.detailUrl = detailUrl;
		this.description = description;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.share = share;
		this.size = size;
		this.downloads = downloads;
		this.rating = rating;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * The big picture of the app.
	 */
	public String getDetailUrl() {
		return detailUrl;
	}

	public String getDescription() {
		return description;
	}
}
