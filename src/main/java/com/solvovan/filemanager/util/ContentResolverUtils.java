/*
 * Static helpers that read and modify the platform media index and the installed-package list.
 * Audio, image, video and document (PDF or text) groups each get a count, a listing, an update and
 * a delete against the matching MediaStore table. Listings share one projection order and are
 * turned into FileBean objects by analyzeCursorToBaseFile, and counts use a COUNT(...) projection
 * read from column 0. A second getFiles scans storage roots through FileSearchUtil instead, and
 * two methods enumerate user-installed apps. Failures are caught and printed, so callers receive 0
 * or a possibly partial list instead of an exception.
 */
package com.solvovan.filemanager.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.solvovan.filemanager.po.AppBean;
import com.solvovan.filemanager.po.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContentResolverUtils {
	/**
	 * Counts only rows flagged as music, so audio rows with IS_MUSIC equal to 0 are excluded.
	 * Returns 0 when the provider gives no cursor, the cursor has no row, or the query throws.
	 */
	public static int getAudioCount(Context context)  {
        int count = 0;
        Cursor cur;
        try {
            ContentResolver cr = context.getContentResolver();
            cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { buildCountProjection(Media._ID)},
                    Media.IS_MUSIC + " != 0", null, null);

            if (null == cur) {
                return count;
            }
            // The COUNT query yields a single row; moveToNext positions on it, and an empty cursor
            // leaves count at 0.
            if (cur.moveToNext()) {
                count = cur.getInt(0);
            }
            cur.close();
        }catch (Exception e) {
			e.printStackTrace();
		}
        return count;
    }
	
	/**
	 * Writes the bean's name and path into the row whose _ID equals the bean id, and stamps
	 * DATE_ADDED with the current time in seconds (milliseconds divided by 1000). Returns the
	 * number of rows changed, which is 0 when no row matches or an exception is caught.
	 */
	public static int updateAudioFile(Context context, FileBean fileBean) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.DISPLAY_NAME,fileBean.getName());
			values.put(MediaStore.Audio.Media.DATA,fileBean.getPath());
			values.put(MediaStore.Audio.Media.DATE_ADDED,
					System.currentTimeMillis() / 1000);
			int id = (int)fileBean.getId();
			result = cr.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					values, MediaStore.Audio.Media._ID + "=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Deletes by id with a bound argument. Returns the number of rows removed, or 0 if none
	 * matched or the call threw.
	 */
	public static int deleteAudioFile(Context context, FileBean fileBean) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			result = cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=?", 
					new String[] { "" + fileBean.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The projection order (id, path, name, size, date added) is the column order
	 * analyzeCursorToBaseFile reads by index, so it must not be reordered. Results are sorted by
	 * TITLE_KEY; if reading fails midway, the rows already converted are still returned.
	 */
	public static List<FileBean> getAudioFiles(Context context) {
    	List<FileBean> audioList = new ArrayList<FileBean>();
    	Cursor cur = null;
    	try {
    		ContentResolver cr = context.getContentResolver();
            cur = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            		new String[]{MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.SIZE,MediaStore.Audio.Media.DATE_ADDED},
            		Media.IS_MUSIC + " != 0", null, 
            		MediaStore.Audio.Media.TITLE_KEY);
            if (null != cur) {
                analyzeCursorToBaseFile(cur, audioList);
                cur.close();
            }
        } catch (Exception e) {
			e.printStackTrace();
			if (null != cur) cur.close();
		}
		return audioList;
    }
	
	/**
	 * Unlike the audio and video updates, this stamps DATE_MODIFIED rather than DATE_ADDED, so an
	 * image keeps its original added time.
	 */
	public static int updateImageFile(Context context, FileBean fileBean) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(ImageColumns.DATE_MODIFIED,
					System.currentTimeMillis() / 1000);
			values.put(ImageColumns.DATA, fileBean.getPath());
			values.put(ImageColumns.DISPLAY_NAME,
					fileBean.getName());
			int id = (int)fileBean.getId();
			result = cr.update(Images.Media.EXTERNAL_CONTENT_URI, values,
					Images.Media._ID + "=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The id is concatenated into the selection rather than bound; the returned count means the
	 * same as in the other deletes.
	 */
	public static int deleteImageFile(Context context, FileBean fileBean) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			result = cr.delete(Images.Media.EXTERNAL_CONTENT_URI,
					Images.Media._ID + " = " + fileBean.getId(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static int getImageCount(Context context)  {
        int count = 0;
        Cursor cur;
        try {
            ContentResolver cr = context.getContentResolver();
            // There is no selection, so every image row is counted.
            cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI, new String[] {buildCountProjection(Images.Media._ID)}, null, null, null);

            if (null == cur) {
                return count;
            }
            if (cur.moveToNext()) {
                count = cur.getInt(0);
            }
            cur.close();
        } catch (Exception e) {
			e.printStackTrace();
		}
        return count;
    }
	
	public static List<FileBean> getImageFiles(Context context) {
    	List<FileBean> imageList = new ArrayList<FileBean>();
    	Cursor cur = null;
    	try {
    		ContentResolver cr = context.getContentResolver();
            // Same column order as the audio listing, but ordered by file path.
            cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            		new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA,MediaStore.Images.Media.DISPLAY_NAME,MediaStore.Images.Media.SIZE,MediaStore.Images.Media.DATE_ADDED},
            		null, null, 
            		MediaStore.Images.Media.DATA);
            if (null != cur) {
                analyzeCursorToBaseFile(cur, imageList);
                cur.close();
            }
        } catch (Exception e) {
			e.printStackTrace();
			if (null != cur) cur.close();
		}
		return imageList;
    }
	
	/**
	 * Mirrors updateAudioFile on the video table, again rewriting DATE_ADDED to the current time
	 * in seconds.
	 */
	public static int updateVedioFile(Context context, FileBean fileBean) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Video.Media.DATA,fileBean.getPath());
			values.put(MediaStore.Video.Media.DISPLAY_NAME,fileBean.getName());
			values.put(MediaStore.Video.Media.DATE_ADDED,
					System.currentTimeMillis() / 1000);
			int id = (int)fileBean.getId();
			result = cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					values, MediaStore.Video.Media._ID + "=" + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same bound-argument delete as deleteAudioFile, on the video table.
	 */
	public static int deleteVedioFile(Context context, FileBean fileBean) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			result = cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=?", 
					new String[] { "" + fileBean.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static int getVideoCount(Context context)  {
        int count = 0;
        Cursor cur;
        try {
            ContentResolver cr = context.getContentResolver();
            // Media._ID comes from the audio import, but every MediaStore table uses the same _id
            // column name, so this counts all video rows.
            cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { buildCountProjection(Media._ID)}, null, null, null);

            if (null == cur) {
                return count;
            }
            if (cur.moveToNext()) {
                count = cur.getInt(0);
            }
            cur.close();
        } catch (Exception e) {
			e.printStackTrace();
		}
        return count;
    }
	
	public static List<FileBean> getVideoFiles(Context context) {
    	List<FileBean> videoList = new ArrayList<FileBean>();
    	Cursor cur = null;
    	try {
    		ContentResolver cr = context.getContentResolver();
            // Same column order as the other listings, sorted by path.
            cur = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            		new String[]{MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DATE_ADDED},
            		null, null, 
            		MediaStore.Video.Media.DATA);
            if (null != cur) {
                analyzeCursorToBaseFile(cur, videoList);
                cur.close();
            }
        } catch (Exception e) {
			e.printStackTrace();
			if (null != cur) cur.close();
		}
		return videoList;
    }
	
	/**
	 * Works on the generic Files table of the "external" volume, which needs API 11 as the
	 * annotation marks; otherwise it mirrors the audio update.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int updateBookFile(Context context, FileBean fileBean) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Files.FileColumns.DATA,fileBean.getPath());
			values.put(MediaStore.Files.FileColumns.DISPLAY_NAME,fileBean.getName());
			values.put(MediaStore.Files.FileColumns.DATE_ADDED,
					System.currentTimeMillis() / 1000);
			int id = (int)fileBean.getId();
			result = cr.update(MediaStore.Files.getContentUri("external"),
					values, MediaStore.Files.FileColumns._ID + "="+id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int deleteBookFile(Context context, FileBean fileBean) {
		int result = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			// Deletes from the generic Files table by bound id, so the row goes from the index
			// whatever its media type.
			result = cr.delete(MediaStore.Files.getContentUri("external"),MediaStore.Files.FileColumns._ID + "=?", 
					new String[] { "" + fileBean.getId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getFilesCount(Context context)  {
		int count = 0;
        Cursor cur;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            // Only PDF and plain text documents are counted
            String mimeTypePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
            String mimeTypeTxt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
            // Both MIME strings are bound into an in (?,?) selection, so a file counts only if its
            // stored type exactly equals one of them.
            cur = cr.query(uri, new String[] { buildCountProjection(MediaStore.Files.FileColumns._ID)}, 
            		MediaStore.Files.FileColumns.MIME_TYPE + " in (?,?)", 
            		new String[]{ mimeTypePdf, mimeTypeTxt }, null);
            if (null == cur) {
                return count;
            }
            if (cur.moveToNext()) {
                count = cur.getInt(0);
            }
            cur.close();
        } catch (Exception e) {
			e.printStackTrace();
		}
        return count;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static List<FileBean> getFiles(Context context) {
    	List<FileBean> fileList = new ArrayList<FileBean>();
    	Cursor cur = null;
    	try {
    		ContentResolver cr = context.getContentResolver();
    		Uri uri = MediaStore.Files.getContentUri("external");
    		String mimeTypePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
    		String mimeTypeTxt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
            // Same MIME filter as getFilesCount, with the shared column order, sorted by path.
            cur = cr.query(uri,
            		new String[]{MediaStore.Files.FileColumns._ID,MediaStore.Files.FileColumns.DATA,
            		MediaStore.Files.FileColumns.DISPLAY_NAME,MediaStore.Files.FileColumns.SIZE,
            		MediaStore.Files.FileColumns.DATE_ADDED},
            		MediaStore.Files.FileColumns.MIME_TYPE + " in (?,?)", 
            		new String[]{ mimeTypePdf, mimeTypeTxt }, 
            				MediaStore.Files.FileColumns.DATA);
            if (null != cur) {
                analyzeCursorToBaseFile(cur, fileList);
                cur.close();
            }
        } catch (Exception e) {
			e.printStackTrace();
			if (null != cur) cur.close();
		}
		return fileList;
    }
	
	/**
	 * Searches storage roots directly instead of the media index. Returns null, not an empty list,
	 * when no roots are given. Otherwise, entries found under entry 1 (when present) come before
	 * those under entry 0. Both list files live at the top of the primary external storage
	 * directory.
	 */
	public static List<FileBean> getFiles(List<File> sdcards, int deviceType, String filter) {
		List<FileBean> list = new ArrayList<FileBean>();
		String internalTxtFile = Environment.getExternalStorageDirectory() +  "/internalFileList.txt";
		String externalTxtFile = Environment.getExternalStorageDirectory() +  "/externalFileList.txt";
		if(sdcards.size() != 0) {
			if(sdcards.size() > 1) {
				List<FileBean> internalList = new ArrayList<FileBean>();
				List<FileBean> externalList = new ArrayList<FileBean>();
				// Entry 1 is paired with internalFileList.txt and entry 0 with
				// externalFileList.txt. If the first lookup fails, both roots fall back to a
				// directory walk; if only the second fails, entry 0 does.
				if(FileSearchUtil.searchFileByFile(internalTxtFile, sdcards.get(1).getPath(), deviceType, filter, internalList)) {
					if(!FileSearchUtil.searchFileByFile(externalTxtFile, sdcards.get(0).getPath(), deviceType, filter, externalList)) {
						// Clearing drops whatever the failed lookup may have added before the
						// directory walk refills the list.
						externalList.clear();
						FileSearchUtil.searchFileByDir(sdcards.get(0), filter, deviceType, externalList, 1, 6);
					}
				} else {
					internalList.clear();
					FileSearchUtil.searchFileByDir(sdcards.get(1), filter, deviceType, internalList, 1, 6);
					FileSearchUtil.searchFileByDir(sdcards.get(0), filter, deviceType, externalList, 1, 6);
				}
				
				list.addAll(internalList);
				list.addAll(externalList);
			} else {
				List<FileBean> internalList = new ArrayList<FileBean>();
				// A single root is paired with internalFileList.txt and falls back to a directory
				// walk if that lookup fails.
				if(!FileSearchUtil.searchFileByFile(internalTxtFile, sdcards.get(0).getPath(), deviceType, filter, internalList)) {
					internalList.clear();
					FileSearchUtil.searchFileByDir(sdcards.get(0), filter, deviceType, internalList, 6, 6);
				}
				list.addAll(internalList);
			}
		} else {
			list = null;
		}
		return list;
	}

	
	/**
	 * Counts installed packages that lack FLAG_SYSTEM and are not this app itself. The launcher
	 * lookup per package does not affect the result, so an app without a launcher activity is
	 * still counted. The value matches getAppFiles(context).size() for the same package state.
	 */
	public static int getAppCount(Context context) {
		PackageManager pm = context.getPackageManager();
		List<AppBean> appList = new ArrayList<AppBean>();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.equals(context.getPackageName())) {
				AppBean appInfo = new AppBean();
				appInfo.setType(1);
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setPackage(packageInfo.packageName);
				List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
						intent, 0);
				if (resolveInfos.size() > 0) {
					ResolveInfo resolveinfo = resolveInfos.iterator().next();
					appInfo.setMainActivity(resolveinfo.activityInfo.name);
				}
				appList.add(appInfo);
			}
		}
    	return appList.size();
    }
	
	/**
	 * Each user-installed package other than this app becomes an AppBean with type 1, its label
	 * and its package name. The class name of the first launcher activity is recorded when one
	 * exists, and apps without one are still listed.
	 */
	public static List<AppBean> getAppFiles(Context context) {
		PackageManager pm = context.getPackageManager();
		List<AppBean> appList = new ArrayList<AppBean>();
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.equals(context.getPackageName())) {
				AppBean appInfo = new AppBean();
				appInfo.setType(1);
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				appInfo.setName(packageInfo.applicationInfo
						.loadLabel(pm).toString());
				appInfo.setPackagename(packageInfo.packageName);
				intent.setPackage(packageInfo.packageName);
				List<ResolveInfo> resolveInfos = pm.queryIntentActivities(
						intent, 0);
				if (resolveInfos.size() > 0) {
					ResolveInfo resolveinfo = resolveInfos.iterator().next();
					appInfo.setMainActivity(resolveinfo.activityInfo.name);
				}
				appList.add(appInfo);
				
			} 
		}
    	return appList;
    }
	
	/**
	 * Wraps a column in COUNT(...); for example, "_id" becomes "COUNT(_id)", giving a one-row
	 * result read at column 0.
	 */
	private static String buildCountProjection(String column) {
        StringBuilder sbCountProjection = new StringBuilder();
        sbCountProjection.append("COUNT(").append(column).append(")");
        return sbCountProjection.toString();
    }
	
	/**
	 * Reads from the cursor's current position, so a cursor that was already advanced skips rows.
	 * A null list throws before any row is read. Columns are taken by index in the order id, path,
	 * name, size, date added.
	 */
	private static void analyzeCursorToBaseFile(Cursor cur, List<FileBean> list) throws NullPointerException{
		if (null == list) throw new NullPointerException();
		while (cur.moveToNext()) {
			int id = cur.getInt(0);
			String filePath = cur.getString(1);
			String name = cur.getString(2);
			long size = cur.getLong(3);
			// The media index stores seconds; multiplying gives milliseconds, so 1700 becomes
			// 1700000.
			long createTime = cur.getLong(4) * 1000;
			
			FileBean fb = new FileBean();
            fb.setId(id);
            fb.setPath(filePath);
            fb.setFile(new File(filePath));
            if (!TextUtils.isEmpty(name)) {
            	fb.setName(name);
            } else {
            	name = filePath.substring(filePath.lastIndexOf("/") + 1);
            	fb.setName(name);
            }
            fb.setSize(size);        
            fb.setAddedTime(createTime);
            list.add(fb);
		}
	}
}
