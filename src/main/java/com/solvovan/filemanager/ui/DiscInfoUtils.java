/*
 * Static helpers for storage volumes. They turn StatFs block counts into megabytes or bytes and
 * format sizes for display. getSdcards calls the StorageManager method getVolumePaths through
 * reflection and passes each path to isSdcard. isSdcard shares a list of totals already seen, so
 * paths with zero size, or with the same total as an earlier one, are dropped. If no path passes,
 * the external storage directory is returned alone.
 */
package com.solvovan.filemanager.ui;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DiscInfoUtils {
	private static final String TAG = "DiscInfoUtils";
	/**
	 * One shared formatter that always shows two decimals. For example, 1.5 becomes "1.50".
	 */
	private static DecimalFormat mFormat = new DecimalFormat("0.00");
	
	public static int getSdcardFreeSizeMb(StatFs stat){
		long blockSize = stat.getBlockSize();//block的大小
		long availableBlocks = stat.getAvailableBlocks();
		// The float division keeps fractions before rounding, so 1.6 MB free gives 2.
		return Math.round(availableBlocks * blockSize / 1024f / 1024f);
	}
	
	public static int getSdcardTotalSizeMb(StatFs stat){
		long blockSize = stat.getBlockSize();//block的大小
		long totalBlocks = stat.getBlockCount();//block size的总数
		return Math.round(totalBlocks * blockSize / 1024f / 1024f);
	}
	
	public static List<File> getSdcards(Context context){
		/*
		 * 用StorageManager getVolumePaths 取得存储路径，去除size为0及重复大小的路径
		 */
		StorageManager manager= (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
		List<File> sdcards = new ArrayList<File>();//返回的数据
		List<Long> sdcardLengths = new ArrayList<Long>();//比较长度是否相同
		
		try {
			// The method is looked up by name at run time. On any of the caught exceptions, the
			// stack trace is printed and the fallback below decides the result.
			Method m = manager.getClass().getMethod("getVolumePaths");
			String[] paths = (String[]) m.invoke(manager);
			if (paths != null) {
				for (String pp : paths) {				
					if (isSdcard(pp,sdcardLengths)) {
						File storageDir = new File(pp);
						sdcards.add(storageDir);
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// The returned list always has at least one entry.
		if(sdcards.size() == 0) sdcards.add(Environment.getExternalStorageDirectory());//避免空指针
		
		return sdcards;
	}

	private static boolean isSdcard(String path, List<Long> sdcardLengths){
		boolean isSdcard = false;
		File file = new File(path);
		if(file.exists()){
			StatFs statFs = new StatFs(path);
			long totalLength = getSdcardTotalSize(statFs);
			// Volumes are compared only by exact total bytes. Two different volumes of the same
			// size count once, and the first listed path is kept.
			if(!sdcardLengths.contains(totalLength)){
				//size为零的不算sd卡
				isSdcard = totalLength > 0 ? true : false;
				if(isSdcard){
					sdcardLengths.add(totalLength);
				}
			}
		}
		return isSdcard;
	}

	public static long getSdcardTotalSize(StatFs stat){
		long blockSize = stat.getBlockSize();//block的大小
		long totalBlocks = stat.getBlockCount();//block size的总数
		return totalBlocks * blockSize;
	}

	//列出目录下名称含"sd"的文件
	private static List<File> lsDir(String path) throws IOException{
		File storageFile = new File(path);
		List<File> sdcards = new ArrayList<File>();//返回的数据
		// Starts a shell ls of the directory. Only output lines containing "sd" in any letter case
		// become File entries under that directory.
		Process p=Runtime.getRuntime().exec("ls "+path);
		InputStream in = p.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String str = reader.readLine();
		while (str != null) {
			if(str.toLowerCase(Locale.US).contains("sd")){ //忽略大小写
				File sdfile = new File(storageFile,str);
				sdcards.add(sdfile);
			}
			str = reader.readLine();
		}
		reader.close();
		in.close();
		return sdcards;
	}

	public static String getFormatedNumber(float number){
		return mFormat.format(number);
	}
	
	/**
	 * 判断以MB为单位的大小是否达到1GB
	 * @param size
	 * @return
	 */
	public static boolean isOverGb(int size){
		// The integer division drops the remainder, so 1023 gives 0 (false) and 1024 gives 1
		// (true).
		return size/1024 >= 1;
	}
}
