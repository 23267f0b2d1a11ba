package com.solvovan.filemanager.po;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 列表项的基类：文件(FileBean)与应用(AppBean)
 */
public class BaseFile implements Serializable {
	/**
	 * 0 文件, 1 应用, 3 音乐, 4 视频, 5 书籍, 7 图片目录
	 */
	private int type;
	private String name;
	/**
	 * 缩略图, transient because a Drawable cannot be serialized into an intent.
	 */
	private transient Drawable icon;
	/**
	 * 多选时是否选中
	 */
	public boolean operation;
	/**
	 * 0 剪切, 1 复制, 2 删除, 5 压缩, 6 解压, 7 重命名
	 */
	public int operationtype;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isOperation() {
		return operation;
	}

	public void setOperation(boolean operation) {
		this.operation = operation;
	}

	public int getOperationtype() {
		return operationtype;
	}

	public void setOperationtype(int operationtype) {
		this.operationtype = operationtype;
	}
}
