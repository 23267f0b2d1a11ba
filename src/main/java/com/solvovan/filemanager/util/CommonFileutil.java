package com.solvovan.filemanager.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import com.solvovan.filemanager.po.FileBean;

import java.io.File;
import java.util.Date;
import java.util.Locale;

/**
 * 文件常用方法
 */
public class CommonFileutil {

	/**
	 * 扩展名, lower-cased with its dot: "A.PNG" gives ".png", no extension gives "".
	 */
	public static String getFileExtName(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.US);
	}

	/**
	 * MIME type from the extension; any type when it is unknown.
	 */
	public static String getMIMEType(File file) {
		String ext = getFileExtName(file);
		String type = ext.length() == 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
		return type == null ? "*/*" : type;
	}

	/**
	 * 列表行的属性: size (unless a folder not counted yet) and last modified time.
	 */
	public static String getFileAttrs(Context context, FileBean fb) {
		String time = getLastModifiedTime(context, fb);
		if (fb.getSize() < 0) {
			return time;
		}
		return Formatter.formatFileSize(context, fb.getSize()) + "  " + time;
	}

	public static String getLastModifiedTime(Context context, FileBean fb) {
		Date date = new Date(fb.getFile().lastModified());
		return DateFormat.getDateFormat(context).format(date) + " "
				+ DateFormat.getTimeFormat(context).format(date);
	}
}
