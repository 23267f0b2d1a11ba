package com.solvovan.filemanager.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.solvovan.filemanager.R;
import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作: sizes, storage, create, rename, copy, cut, delete, zip and unzip. The counters are
 * read by the services' notification threads while a job runs.
 */
public class FileOperationsUtil {
	/**
	 * Handler codes of FileListActivity: UPDATE_FILE_SIZE and UPDATE_FILE_COUNT.
	 */
	private static final int UPDATE_FILE_SIZE = 100;
	private static final int UPDATE_FILE_COUNT = 200;

	/** 已粘贴的字节数 */
	private volatile long pastedBytes;
	/** 已删除的文件数 */
	private volatile long delcount;
	/** 已压缩的字节数 */
	private volatile long zipcount;
	/** 已解压的压缩字节数 */
	private volatile long unzipcount;

	public long getPastedBytes() {
		return pastedBytes;
	}

	public void setPastedBytes(long pastedBytes) {
		this.pastedBytes = pastedBytes;
	}

	public long getDelcount() {
		return delcount;
	}

	public long getZipcount() {
		return zipcount;
	}

	public long getUnzipcount() {
		return unzipcount;
	}

	/**
	 * 文件夹大小: the bytes of every file below it.
	 */
	public long getFolderSize(File folder) {
		long size = 0;
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	public void getFolderSize(File folder, Handler handler) {
		handler.sendMessage(Message.obtain(handler, UPDATE_FILE_SIZE, Long.valueOf(getFolderSize(folder))));
	}

	/**
	 * Sends the number of files below the folder.
	 */
	public void getFolderFileCount(File folder, Handler handler) {
		handler.sendMessage(Message.obtain(handler, UPDATE_FILE_COUNT, Long.valueOf(countFiles(folder))));
	}

	private long countFiles(File f) {
		if (!f.isDirectory()) {
			return 1;
		}
		long count = 0;
		File[] files = f.listFiles();
		if (files != null) {
			for (File c : files) {
				count += countFiles(c);
			}
		}
		return count;
	}

	/**
	 * 文件总数 of a selection, folders counted by their files.
	 */
	public long gettotal(List<BaseFile> list) {
		long total = 0;
		for (BaseFile b : list) {
			total += countFiles(((FileBean) b).getFile());
		}
		return total;
	}

	/**
	 * 内存: 0 total, 1 available.
	 */
	public long getram(int type, Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return type == 0 ? info.totalMem : info.availMem;
	}

	/**
	 * 手机存储: 0 total, 1 available.
	 */
	public long getrom(int type) {
		return getspace(type, Environment.getDataDirectory());
	}

	/**
	 * SD 卡: 0 total, 1 available.
	 */
	public long getsdcard(int type) {
		return getspace(type, Environment.getExternalStorageDirectory());
	}

	private long getspace(int type, File dir) {
		StatFs stat = new StatFs(dir.getPath());
		long blocks = type == 0 ? stat.getBlockCount() : stat.getAvailableBlocks();
		return blocks * stat.getBlockSize();
	}

	/**
	 * 新建: 0 a folder, 1 a file.
	 */
	public void makedf(int type, String name, String path) throws IOException {
		makeDirOrFile(type, name, path);
	}

	/**
	 * Returns the new folder or file, null when it was not made.
	 */
	public File makeDirOrFile(int type, String name, String path) throws IOException {
		File f = new File(path, name);
		boolean made = type == 0 ? f.mkdirs() : f.createNewFile();
		return made ? f : null;
	}

	/**
	 * 重命名 within the same folder.
	 */
	public boolean reName(File f, String name) {
		return f.renameTo(new File(f.getParentFile(), name));
	}

	public String getFileType(File f) {
		return f.isDirectory() ? "folder" : CommonFileutil.getMIMEType(f);
	}

	/**
	 * 包含: the folders and files right inside it.
	 */
	public String getFileContain(Context context, File f) {
		int dirs = 0, files = 0;
		File[] list = f.listFiles();
		if (list != null) {
			for (File c : list) {
				if (c.isDirectory()) {
					dirs++;
				} else {
					files++;
				}
			}
		}
		return context.getString(R.string.file_type_folder) + ":" + dirs + ", "
				+ context.getString(R.string.file_type_file) + ":" + files;
	}

	/**
	 * 复制文件; an existing dest is kept unless overlay.
	 */
	public boolean copyFileTo(File src, File dest, boolean overlay) throws IOException {
		if (dest.exists() && (!overlay || dest.equals(src))) {
			return false;
		}
		pastedBytes += copy(new FileInputStream(src), new FileOutputStream(dest), true);
		dest.setLastModified(src.lastModified());
		return true;
	}

	/**
	 * 复制文件夹 into the folder dest.
	 */
	public void copyFolderTo(File src, File dest) throws IOException {
		File to = new File(dest, src.getName());
		to.mkdirs();
		File[] files = src.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					copyFolderTo(f, to);
				} else {
					copyFileTo(f, new File(to, f.getName()), true);
				}
			}
		}
	}

	/**
	 * 剪切文件: moved when it can be, else copied and deleted.
	 */
	public boolean cutFileTo(File src, File dest, boolean overlay) throws IOException {
		if (dest.exists() && (!overlay || dest.equals(src))) {
			return false;
		}
		long length = src.length();
		if (src.renameTo(dest)) {
			pastedBytes += length;
			return true;
		}
		return copyFileTo(src, dest, overlay) && src.delete();
	}

	/**
	 * 剪切文件夹 into the folder dest.
	 */
	public void cutFolderTo(File src, File dest) throws IOException {
		File to = new File(dest, src.getName());
		if (to.equals(src)) {
			return;
		}
		if (!to.exists() && src.renameTo(to)) {
			pastedBytes += getFolderSize(to);
			return;
		}
		to.mkdirs();
		File[] files = src.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					cutFolderTo(f, to);
				} else {
					cutFileTo(f, new File(to, f.getName()), true);
				}
			}
		}
		src.delete();
	}

	public boolean delFile(File f) {
		boolean ok = f.delete();
		if (ok) {
			delcount++;
		}
		return ok;
	}

	/**
	 * 删除文件夹 with everything in it.
	 */
	public boolean delFolder(File folder) {
		boolean ok = true;
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				ok &= f.isDirectory() ? delFolder(f) : delFile(f);
			}
		}
		return folder.delete() && ok;
	}

	/**
	 * 压缩 a file or folder into zipFile; entries start with its name, e.g. "photos/a.jpg".
	 */
	public boolean zipFiles(File src, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			zip(out, src, src.getName());
		} finally {
			out.close();
		}
		return true;
	}

	private void zip(ZipOutputStream out, File f, String entry) throws IOException {
		if (f.isDirectory()) {
			out.putNextEntry(new ZipEntry(entry + "/"));
			out.closeEntry();
			File[] files = f.listFiles();
			if (files != null) {
				for (File c : files) {
					zip(out, c, entry + "/" + c.getName());
				}
			}
		} else {
			out.putNextEntry(new ZipEntry(entry));
			zipcount += copy(new FileInputStream(f), out, false);
			out.closeEntry();
		}
	}

	/**
	 * 压缩包第一层的名字, resolved against path: "/sdcard" and "photos/a.jpg" give
	 * "/sdcard/photos".
	 */
	public List<String> getzipgilename(File zip, String path) {
		List<String> names = new ArrayList<String>();
		try {
			ZipFile zf = new ZipFile(zip);
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				String name = new File(path, top(entries.nextElement().getName())).getPath();
				if (!names.contains(name)) {
					names.add(name);
				}
			}
			zf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return names;
	}

	private String top(String entry) {
		int slash = entry.indexOf('/');
		return slash < 0 ? entry : entry.substring(0, slash);
	}

	/**
	 * 解压 into the folder dest. Entries under a path in names (the clashes the user keeps) are
	 * skipped; the rest replace what is there.
	 */
	public boolean unzipfile(File zip, String dest, List<String> names) throws IOException {
		ZipFile zf = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File f = new File(dest, entry.getName());
				if (!names.contains(new File(dest, top(entry.getName())).getPath())) {
					if (entry.isDirectory()) {
						f.mkdirs();
					} else {
						f.getParentFile().mkdirs();
						copy(zf.getInputStream(entry), new FileOutputStream(f), true);
					}
				}
				unzipcount += entry.getCompressedSize();
			}
		} finally {
			zf.close();
		}
		return true;
	}

	/**
	 * Copies and closes in, and out when close is set. Returns the bytes copied.
	 */
	private long copy(InputStream in, OutputStream out, boolean close) throws IOException {
		long total = 0;
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				total += n;
			}
		} finally {
			in.close();
			if (close) {
				out.close();
			}
		}
		return total;
	}
}
