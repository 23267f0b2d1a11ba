/*
 * Deletes files in the background and shows the progress in an ongoing notification.
 * onHandleIntent reads a PasteBean extra and starts a DelThread; its constructor sizes the job and
 * starts a NotifyThread, then run deletes each entry whose operation type is 2, broadcasting
 * success with the path or failure for each. Both threads share the volatile flag, the
 * notification id and the FileOperationsUtil whose delete count drives the percentage; clearing
 * the flag stops the progress loop. When the loop ends, update(path) hands the folder to the
 * registered callback.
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
import com.solvovan.filemanager.ui.FileListActivity;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.FileOperationsUtil;

import java.util.ArrayList;
import java.util.List;

public class DelService extends MyIntentService {
	public DelService() {
		// Passes an empty name for the worker thread.
		super("");
	}

	protected void onHandleIntent(Intent intent) {
		PasteBean bean = (PasteBean) intent.getSerializableExtra("bean");
		System.out.println("onhandleintent list size is:"
				+ bean.getList().size());
		// The DelThread constructor declares StackOverflowError, and this catch turns it into an
		// error toast shown from a new thread that gets its own Looper, which quitLooperLater
		// later ends.
		try {
			new DelThread(bean.getPath(), bean.getList()).start();

		} catch (StackOverflowError e) {
			e.printStackTrace();
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare();
					Toast.makeText(DelService.this, R.string.delete_error,
							Toast.LENGTH_SHORT).show();
					Constants.quitLooperLater();
					Looper.loop();
				}
			}).start();

		}
	}

	/**
	 * Each DelThread takes the next id from 30000 upward, so jobs running together get separate
	 * notifications; PasteService starts at 20000.
	 */
	static int BASENOTIFYID = 30000;

	class DelThread extends Thread {
		volatile boolean flag = true;
		Notification notification = null;
		int notifyid = 0;
		FileOperationsUtil foUtil = new FileOperationsUtil();
		List<BaseFile> fileoperationlist = new ArrayList<BaseFile>();
		String path = "";
		/**
		 * Starts at 1 so the progress division never divides by zero; only a positive total from
		 * gettotal replaces it.
		 */
		long totalsize = 1;

		public DelThread(String path, List<BaseFile> list)
				throws StackOverflowError {
			this.fileoperationlist = list;
			notifyid = BASENOTIFYID++;
			this.path = path;
			if (foUtil.gettotal(fileoperationlist) > 0)
				totalsize = foUtil.gettotal(fileoperationlist);
			System.out.println("----total size is:" + totalsize);
			System.out.println("list size is:" + fileoperationlist.size());
			// The notifier starts while this thread is still being built, so progress appears
			// before deletion begins.
			new NotifyThread().start();
			// A daemon thread does not keep the process alive on its own.
			setDaemon(true);
			// This thread's own handler; other threads keep theirs.
			setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
				public void uncaughtException(Thread thread, Throwable ex) {
					ex.printStackTrace();
					// Clearing the flag stops the NotifyThread loop, and the cancel removes the
					// notification left by the crashed job.
					flag = false;
					nm.cancel(notifyid);
					Toast.makeText(DelService.this, R.string.thread_error,
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		public void run() {
			// Toast.makeText needs a Looper on the calling thread, so one is prepared before any
			// toast below.
			Looper.prepare();
			boolean allDeleted = true;
			for (BaseFile f : fileoperationlist) {
				// Only type-2 entries are deleted; PasteService handles types 0 and 1.
				if (f.getOperationtype() == 2) {
					try {
						if (((FileBean) f).getFile().isDirectory()) {
							boolean deleted = foUtil.delFolder(((FileBean) f)
									.getFile());
							if (!deleted) {
								allDeleted = false;
								Toast.makeText(
										DelService.this,
										DelService.this
												.getString(R.string.delete_error)
												+ ":"
												+ ((FileBean) f).getFile()
														.getName(),
										Toast.LENGTH_SHORT).show();
								// A failure broadcast carries no path, while a success carries
								// file_path.
								Intent intent = new Intent(
										FileListActivity.File_DEl_FAIL);
								sendBroadcast(intent);
							} else {
								Intent intent = new Intent(
										FileListActivity.File_DEl_SUSSCESS);
								intent.putExtra("file_path",
										((FileBean) f).getFile().getPath());
								sendBroadcast(intent);
							}

						} else {
							boolean deleted = foUtil.delFile(((FileBean) f)
									.getFile());
							if (!deleted) {
								allDeleted = false;
								Toast.makeText(
										DelService.this,
										DelService.this
												.getString(R.string.delete_error)
												+ ((FileBean) f).getFile()
														.getName(),
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(
										FileListActivity.File_DEl_FAIL);
								sendBroadcast(intent);
							} else {
								Intent intent = new Intent(
										FileListActivity.File_DEl_SUSSCESS);
								intent.putExtra("file_path",
										((FileBean) f).getFile().getPath());
								sendBroadcast(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						allDeleted = false;
						sendBroadcast(new Intent(FileListActivity.File_DEl_FAIL));
						Toast.makeText(
								DelService.this,
								DelService.this
										.getString(R.string.delete_error)
										+ ((FileBean) f).getFile().getName(),
								Toast.LENGTH_SHORT).show();
					} finally {
						// Runs for every type-2 entry, whether the delete succeeded, failed or
						// threw.
						Constants.del(f);
					}
				}
			}
			// Stops the notifier within about one sleep interval and removes the notification at
			// once.
			flag = false;
			nm.cancel(notifyid);
			// Called after all entries are done, so the callback sees the final folder state.
			update(path);
			if (allDeleted)
				Toast.makeText(DelService.this, R.string.delete_success,
						Toast.LENGTH_SHORT).show();
			// The looper quits once the toast is over, so the loop returns and the clean-up below runs.
			Constants.quitLooperLater();
			Looper.loop();
			fileoperationlist.clear();
			fileoperationlist = null;
			try {
				// A thread joining itself cannot finish before the timeout, so this acts as a 100
				// ms pause.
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
							R.layout.deletenotify);
					notification.flags = Notification.FLAG_ONGOING_EVENT;
					notification.icon = R.drawable.icon;
					Intent i = new Intent();
					i.setClass(DelService.this, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					notification.contentIntent = PendingIntent.getActivity(
							DelService.this, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				// Ratio of the delete count to the total, as a whole percent; for example 250 of
				// 1000 gives 25.
				int progress = (int) ((double) foUtil.getDelcount()
						/ (double) totalsize * 100);
				notification.contentView.setProgressBar(R.id.progress, 100,
						progress, false);
				notification.contentView.setTextViewText(R.id.total,
						Formatter.formatFileSize(DelService.this, totalsize));
				notification.contentView.setTextViewText(R.id.progressvale,
						progress + "%");
				nm.notify(notifyid, notification);
				// At 99% or more the notification is removed and dropped; if the flag is still
				// set, the next tick rebuilds it.
				if (progress >= 99) {
					nm.cancel(notifyid);
					notification = null;
				}

			}

			public void run() {
				// Refreshes the notification about once a second until the flag clears or the
				// thread is interrupted.
				while (flag) {
					if (!Thread.currentThread().isInterrupted()) {
						showprogress();
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							// Restores the interrupt status so the next check leaves the loop.
							Thread.currentThread().interrupt();
							e.printStackTrace();
						}
					} else
						break;
				}
				// Removes any notification posted by the last tick.
				nm.cancel(notifyid);
			}
		}
	}

}
