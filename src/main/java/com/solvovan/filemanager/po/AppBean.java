/*
 * Holds one installed app as a list item: it inherits name, type and selection from BaseFile and
 * adds version, package name, launch activity and icon.
 */
package com.solvovan.filemanager.po;

import android.graphics.drawable.Drawable;

/**
 * 应用列表项, type 1
 */
public class AppBean extends BaseFile {
	private String version;
	private String packagename;
	private String mainActivity;
	/**
	 * Transient, like BaseFile's icon, so the Drawable is left out when the bean is serialized.
	 */
	private transient Drawable appIcon;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(String mainActivity) {
		this.mainActivity = mainActivity;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}
