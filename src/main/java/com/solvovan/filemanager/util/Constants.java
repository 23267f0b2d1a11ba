package com.solvovan.filemanager.util;

import android.os.Handler;
import android.os.Looper;

import com.solvovan.filemanager.R;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 常量: file icons, menu items, and the files busy in a running job
 */
public class Constants {

	/**
	 * Extension groups. Group i has the icon imgResIds[i + 1]. Groups 0 and 7 are audio, 4
	 * images, 8 archives, 9 video.
	 */
	public static final String[][] fileExtNames = {
			{ ".mp3", ".wma", ".wav", ".ape", ".m4a", ".mp2", ".ogg", ".mpga" },
			{ ".swf" },
			{ ".htm", ".html", ".xml", ".mht" },
			{ ".pdf" },
			{ ".png", ".jpg", ".jpeg", ".gif", ".bmp", ".tif" },
			{ ".ppt", ".pptx" },
			{ ".txt", ".log", ".ini", ".java", ".c", ".h", ".conf" },
			{ ".amr", ".aac", ".mid", ".m4b", ".m3u" },
			{ ".zip" },
			{ ".mp4", ".3gp", ".avi", ".mkv", ".wmv", ".mpeg", ".mpg", ".flv", ".rmvb", ".rm", ".asf", ".mov" },
			{ ".doc", ".docx", ".xls", ".xlsx", ".wps" },
			{ ".apk" } };

	/**
	 * 0 folder, then one icon per extension group, the last one for any other file.
	 */
	public static final Integer[] imgResIds = { R.drawable.folder, R.drawable.audiofile,
			R.drawable.flashfile, R.drawable.htmlfile, R.drawable.pdffile, R.drawable.picturefile,
			R.drawable.pptfile, R.drawable.textfile, R.drawable.audiofile, R.drawable.warfile,
			R.drawable.videofile, R.drawable.wordfile, R.drawable.appfile, R.drawable.unknowfile };

	/**
	 * 文件长按菜单; zip stays at index 4, where an archive gets unzip instead.
	 */
	public static final Integer[] fileoperateitems = { R.string.copy, R.string.cut,
			R.string.delete, R.string.rename, R.string.zip, R.string.share, R.string.addbookmark,
			R.string.attrs };

	/**
	 * 应用长按菜单
	 */
	public static final Integer[] appoperateitems = { R.string.uninstall, R.string.shortcut,
			R.string.apkattrs };

	/**
	 * 菜单 of the file views
	 */
	public static final Integer[] fileicons = { R.drawable.menu_newfileselector,
			R.drawable.menu_multichoice_selector, R.drawable.menu_searchselector,
			R.drawable.menu_usageselector, R.drawable.menu_settingselector,
			R.drawable.menu_feedbackselector, R.drawable.menu_moreselector };
	public static final Integer[] filenames = { R.string.newfile, R.string.multiplechoice,
			R.string.search, R.string.useage, R.string.set, R.string.feedback, R.string.more };

	/**
	 * 菜单 of the app view
	 */
	public static final Integer[] appicons = { R.drawable.menu_searchselector,
			R.drawable.menu_usageselector, R.drawable.menu_settingselector,
			R.drawable.menu_feedbackselector, R.drawable.menu_moreselector };
	public static final Integer[] appnames = { R.string.search, R.string.useage, R.string.set,
			R.string.feedback, R.string.more };

	/**
	 * 正在操作的文件 (cut, copy, delete, zip, unzip) until their job calls del.
	 */
	private static final List<BaseFile> operatelist = new ArrayList<BaseFile>();

	/**
	 * True when the file is busy in a running job, so the operation must be refused.
	 */
	public static synchronized boolean check(int operationtype, BaseFile f) {
		for (BaseFile b : operatelist) {
			if (path(b).equals(path(f))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the entries, since callers clear their list after starting the job.
	 */
	public static synchronized void add(List<BaseFile> list) {
		operatelist.addAll(list);
	}

	/**
	 * Called by the jobs' threads when a file is done; the file arrives as a copy, so it is
	 * matched by path.
	 */
	public static synchronized void del(BaseFile f) {
		for (int i = operatelist.size() - 1; i >= 0; i--) {
			if (path(operatelist.get(i)).equals(path(f))) {
				operatelist.remove(i);
			}
		}
	}

	private static String path(BaseFile f) {
		return ((FileBean) f).getFile().getPath();
	}

	/**
	 * Called by a worker thread when its work is done: its looper quits once a toast the worker
	 * has just shown is over (a long toast lasts 3.5 s), since the toast is shown and hidden on
	 * that looper. The worker's loop() then returns and the thread ends.
	 */
	public static void quitLooperLater() {
		final Looper looper = Looper.myLooper();
		new Handler(looper).postDelayed(new Runnable() {
			@Override
			public void run() {
				looper.quit();
			}
		}, 5000);
	}
}
