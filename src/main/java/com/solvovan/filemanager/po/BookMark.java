/*
 * Plain holder for one bookmark: id, folder path, display name and an icon resource id, matching
 * the columns of DbHelper's bookmark table.
 */
package com.solvovan.filemanager.po;

/**
 * 书签, one row of the bookmark table
 */
public class BookMark {
	private int id;
	private String pathname;
	private String name;
	/**
	 * 图标的资源 id
	 */
	private int icontype;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPathname() {
		return pathname;
	}

	public void setPathname(String pathname) {
		this.pathname = pathname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcontype() {
		return icontype;
	}

	public void setIcontype(int icontype) {
		this.icontype = icontype;
	}
}
