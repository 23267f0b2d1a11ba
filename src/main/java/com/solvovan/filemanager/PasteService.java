/*
 * Copies or moves files in the background with an ongoing progress notification. onHandleIntent
 * reads a PasteBean and starts a PasteThread; its constructor resets the byte counter, sums the
 * file sizes and starts a NotifyThread, then run cuts (type 0) or copies (type 1) each entry into
 * the target folder. The NotifyThread reads the pasted bytes from the shared FileOperationsUtil
 * and stops once the volatile flag is cleared. After the loop the thread shows a finish toast,
 * calls update(path) and runs a Looper so its toasts can appear.
 */
package com.solvovan.filemanager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solvovan.filemanager.po.BaseFile;
import com.solvovan.filemanager.po.FileBean;
import com.solvovan.filemanager.po.PasteBean;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.FileOperationsUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PasteService extends MyIntentService {
	public PasteService() {
		super("name");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PasteBean bean = (PasteBean) intent.getSerializableExtra("bean");
		new PasteThread(bean.getPath(), bean.getList()).start();

	}

	class PasteThread extends Thread {
		volatile boolean flag = true;

		/**
		 * Field initializers such as foUtil, notifyid and totalsize run before this body, even
		 * though they are declared further down.
		 */
		public PasteThread(String path, List<BaseFile> list) {
			this.path = path;
			this.list = list;
			this.foUtil.setPastedBytes(0);
			// An empty list skips the notifier, the daemon setting and the handler, yet run still
			// shows the finish toast and calls update.
			if (list.size() == 0)
				return;
			long t = getpastesize(list);
			// When every file has size 0, setting pasted bytes to 1 against the default total of 1
			// makes the first tick read 100%, which removes the notification.
			if (t != 0)
				totalsize = t;
			else
				foUtil.setPastedBytes(1);
			new NotifyThread().start();
			setDaemon(true);
			setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable ex) {
					ex.printStackTrace();
					flag = false;
					nm.cancel(notifyid);
					Toast.makeText(PasteService.this, R.string.thread_error,
							Toast.LENGTH_SHORT).show();

				}
			});

		}

		long totalsize = 1;

		private long getpastesize(List<BaseFile> fileoperationlist) {
			long pastesize = 0;
			if (fileoperationlist.size() == 0)
				return pastesize;
			for (BaseFile f : fileoperationlist) {
				// Assumes every entry is a FileBean; for example sizes of 2 MB and 3 MB give a
				// total of 5 MB.
				pastesize += ((FileBean) f).getSize();
			}
			return pastesize;
		}

		FileOperationsUtil foUtil = new FileOperationsUtil();
		Notification notification = null;
		/**
		 * Each PasteThread takes the next id from 20000 upward.
		 */
		int notifyid = BASENOTIFYID++;
		String path = "";
		List<BaseFile> list = new ArrayList<BaseFile>();

		@Override
		public void run() {
			Looper.prepare();
			for (BaseFile fb : list) {
				File newFile = new File(path);
				// Type 0 moves and type 1 copies; entries of other types are skipped and never
				// passed to Constants.del.
				if (fb.getOperationtype() == 0) {
					try {
						if (((FileBean) fb).getFile().isDirectory()) {
							foUtil.cutFolderTo(((FileBean) fb).getFile(),
									newFile);
						} else {
							// A file lands inside the target folder under its own name, for
							// example /sdcard/Docs plus a.txt gives /sdcard/Docs/a.txt.
							foUtil.cutFileTo(
									((FileBean) fb).getFile(),
									new File(newFile.getPath() + File.separator
											+ ((FileBean) fb).getFile()
													.getName()), true);
						}
					} catch (IOException e) {
						// Only IOException is caught here; other throwables reach the thread's
						// uncaught handler, which stops the notifier.
						e.printStackTrace();
						Toast.makeText(PasteService.this, R.string.paste_error,
								Toast.LENGTH_SHORT).show();
					} finally {
						Constants.del(fb);
					}
				} else if (fb.getOperationtype() == 1) {
					try {
						if (((FileBean) fb).getFile().isDirectory()) {// 文件夹

							foUtil.copyFolderTo(((FileBean) fb).getFile(),
									newFile);

						} else {// 文件

							foUtil.copyFileTo(
									((FileBean) fb).getFile(),
									new File(newFile.getPath() + File.separator
											+ ((FileBean) fb).getFile()
													.getName()), true);

						}
					} catch (IOException e) {
						Toast.makeText(PasteService.this, R.string.paste_error,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					} finally {
						Constants.del(fb);
					}
				}
			}
			// Stops the notifier and removes the notification before the finish toast.
			flag = false;
			nm.cancel(notifyid);
			Toast.makeText(PasteService.this, R.string.paste_finish,
					Toast.LENGTH_SHORT).show();
			update(path);
			// Lets the Looper run long enough for the toasts to show, after which the clean-up
			// below runs.
			Constants.quitLooperLater();
			Looper.loop();
			list.clear();
			list = null;
			try {
				Thread.currentThread().join(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		class NotifyThread extends Thread {

			private void showprogress() {
				if (notification == null) {
					notification = new Notification();
					notification.contentView = new RemoteViews(getPackageName(),
							R.layout.notify);
					notification.flags = Notification.FLAG_ONGOING_EVENT;
					notification.icon = R.drawable.icon;
					Intent i = new Intent();
					i.setClass(PasteService.this, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					notification.contentIntent = PendingIntent.getActivity(
							PasteService.this, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT);

				}
				// Pasted bytes over total bytes, as a whole percent; for example 1,500,000 of
				// 6,000,000 gives 25.
				int progress = (int) ((double) foUtil.getPastedBytes()
						/ (double) totalsize * 100);
				notification.contentView.setProgressBar(R.id.progress, 100,
						progress, false);
				notification.contentView.setTextViewText(R.id.total,
						Formatter.formatFileSize(PasteService.this, totalsize));
				notification.contentView.setTextViewText(R.id.progressvale,
						progress + "%");
				nm.notify(notifyid, notification);
				// At 99% or more the notification is removed; the next tick rebuilds it while
				// copying continues.
				if (progress >= 99) {
					nm.cancel(notifyid);
					notification = null;
				}

			}

			public void run() {
				while (flag) {
					if (!Thread.currentThread().isInterrupted()) {
						showprogress();
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
							// Restores the interrupt status so the next check leaves the loop.
							Thread.currentThread().interrupt();
						}
					} else
						break;
				}
				nm.cancel(notifyid);
			}
		}
	}

	/**
	 * Starting id for paste notifications, kept apart from DelService's 30000 range.
	 */
	static int BASENOTIFYID = 20000;

}
