/*
 * Built by CheckUpdateTask from the service answer. Its versionCode is compared with the installed
 * one, and its versionName goes into the dialog title.
 */
package com.nordetix.apps.update;

/**
 * The newest version of this app the service knows.
 */
public class ApplicationUpdate {
	private int versionCode;
	private String versionName;
	private String description;

	public ApplicationUpdate(int versionCode, String versionName, String description) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.description = description;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDescription() {
		return description;
	}
}
