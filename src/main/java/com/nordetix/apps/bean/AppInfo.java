/*
 * One entry of the more-apps page, built by LoadAppInfoTask from each App in the service answer
 * with only its id, name, package and icon url.
 */
package com.nordetix.apps.bean;

/**
 * One app of the more-apps page.
 */
public class AppInfo {
	private int appId;
	private String appName;
	private String packageName;
	private String iconUrl;

	public AppInfo(int appId, String appName, String packageName, String iconUrl) {
		this.appId = appId;
		this.appName = appName;
		this.packageName = packageName;
		this.iconUrl = iconUrl;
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
}
