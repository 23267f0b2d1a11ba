/*
 * Classifies file names as image, video, audio, book or APK by matching the end of the name,
 * ignoring case, against fixed suffix lists.
 */
package com.solvovan.filemanager.util;

import java.util.Locale;

/**
 * @Description 判断文件类型工具类
 */
public class FileType {
	public final static String APK = ".apk";

	
	private static final String[] IMAGES = { ".png", ".jpg", ".bmp", ".jpeg",
		".gif" ,".tif",".gljpg"};

	private static final String[] VIDEOS = { ".mp4", ".mpeg", ".wmv", ".avi",
		".mkv", ".rm", "rmvb", ".3gp" ,"2mv",".asf",".flv",".m4u",".mpe",".mpg",".mpg4"};// 视频

    private static final String[] AUDIOS = { ".mp3", ".wma", ".wav", ".ape",
		".amr", ".acc", ".m3u", ".m4a",".m4b",".m4p",".mp2",".mpga",".ogg" };// 音频

	private static final String[] FILES = { ".pdf", ".txt" };// 文件

	public static boolean isAudio(String fileName) {
		return isTargetTypeFiles(fileName, AUDIOS);
	}

	public static boolean isBook(String fileName) {
		return isTargetTypeFiles(fileName, FILES);
	}

	public static boolean isVideo(String fileName) {
		return isTargetTypeFiles(fileName, VIDEOS);
	}

	public static boolean isImage(String fileName) {
		return isTargetTypeFiles(fileName, IMAGES);
	}

	public static boolean isApk(String fileName) {
		return toLowerCase(fileName).endsWith(APK);
	}

	/**
	 * Locale.US keeps lowercasing independent of the device language, so suffix tests behave the
	 * same on every device; a null name throws.
	 */
	private static String toLowerCase(String fileName) {
		return fileName.toLowerCase(Locale.US);
	}

	/**
	 * Returns true at the first suffix the lowercased name ends with, e.g. "Photo.JPG" becomes
	 * "photo.jpg" and matches ".jpg"; an empty suffix list gives false.
	 */
	private static boolean isTargetTypeFiles(String fileName,
			String[] targetTypes) {
		boolean isType = false;
		for (String TYPE : targetTypes) {
			if (toLowerCase(fileName).endsWith(TYPE)) {
				isType=true;
				break;
			} 
		}
		return isType;
	}


}
