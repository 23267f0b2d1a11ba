/*
 * Runs zip and unzip jobs that arrive as intents carrying a ZipBean, each on its own daemon
 * thread. Every job thread starts a companion NotifyThread, which redraws a progress notification
 * once a second from the FileOperationsUtil counter. The notifier shares the job's notification
 * id, size and a volatile flag. In the job's finally block the flag is cleared to stop the
 * notifier, the notification is cancelled, the file bean is removed through Constants.del and
 * update is called with the job's path. The uncaught-exception handler also clears the flag and
 * cancels the notification. Each job thread prepares a Looper so its toasts can be shown off the
 * main thread.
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
import com.solvovan.filemanager.po.ZipBean;
import com.solvovan.filemanager.util.Constants;
import com.solvovan.filemanager.util.FileOperationsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Intent service thread for zip and unzip 
 *
 */
public class ZipService extends MyIntentService {

	public ZipService()
	{
		super("");
	}
	
	
	/**
	 * Each job takes the current value and then increments it, so successive jobs get separate
	 * notification ids starting at 40000.
	 */
	static int BASENOTIFYID=40000;
	
	/**
	 * To find out whether to unzip or zip by tag, then start a thread to do the job.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		ZipBean zipBean=(ZipBean)intent.getSerializableExtra("bean");
		// Tag 0 zips, tag 1 unzips, and any other tag is ignored. The job runs on a new thread, so
		// this method returns before the work is finished.
		if(zipBean.getTag()==0)//zip
		{
			new ZipThread(zipBean.getName(), zipBean.getPath(), zipBean.getFile()).start();;
		}
		else if(zipBean.getTag()==1)//unzip
		{
			new UnZipThread(zipBean.getNames(), zipBean.getName(), zipBean.getPath(), zipBean.getFile()).start();
		}
	}

	/**
	 *Zip thread that does the work in the background
	 */
	class ZipThread extends Thread
	{
		String name="";
		String path="";
		File sourceFile;
		File destFile;
		FileOperationsUtil foUtil=new FileOperationsUtil();
		BaseFile basefile;
		Notification notification=null;
		int notifyid=BASENOTIFYID++;
		long totalsize=1;
		volatile boolean flag=true;
		public ZipThread(String name,String path,BaseFile file)
		{
			this.name = name;
			this.path = path;
			// The file bean must be a FileBean. name is used as the path of the archive to write.
			this.sourceFile=((FileBean)file).getFile();
			this.destFile=new File(name);
			System.out.println("----file name is:"+sourceFile.getPath());
			System.out.println("----destpath name is:"+destFile.getPath());
			this.basefile=file;
			// totalsize stays 1 when the size is zero or less, so the progress division never
			// divides by zero.
			if(((FileBean)file).getSize()>0)
				totalsize=((FileBean)file).getSize();
			//start a thread to display the status bar notification
			new NotifyThread().start();
			// Must be set before start, which the caller does after construction. As a daemon, the
			// thread does not keep the process alive.
			setDaemon(true);
			//set this thread's exception handler
			setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
				
				//show the exception 
				@Override
				public void uncaughtException(Thread thread, Throwable ex)
				{
					ex.printStackTrace();
					// Stops the notifier loop and removes the notification, so no progress stays
					// on screen after a failed job.
					flag=false;
					nm.cancel(notifyid);
					Toast.makeText(ZipService.this, R.string.thread_error, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		@Override
		public void run()
		{
			// Toast needs a Looper on the calling thread, so one is prepared before any toast is
			// made.
			Looper.prepare();
			try
			{
				if(foUtil.zipFiles(sourceFile, destFile))
					Toast.makeText(ZipService.this, "zip ok...", Toast.LENGTH_LONG).show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(ZipService.this, R.string.zip_error, Toast.LENGTH_SHORT).show();
			}
			finally
			{
				//cancel the notification, remove the file bean and refresh the path
				flag=false;
				nm.cancel(notifyid);
				Constants.del(basefile);
				update(path);
			}
			// The job is done, so the looper quits once its toast is over and the loop returns.
			Constants.quitLooperLater();
			// Blocks here, running the toasts' messages until the looper is quit.
			Looper.loop();
			try
			{
				Thread.currentThread().join(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 *A thread to display the progressbar on the notification bar. 
		 */
		class NotifyThread extends Thread
		{

			/*
			 * print the progressbar
			 */
			private void showprogress()
			{
				if(notification==null)
				{
					//building the notification
					notification = new Notification();
					 notification.contentView = new RemoteViews(getPackageName(),
					 R.layout.zipnotify);
					 notification.flags = Notification.FLAG_NO_CLEAR;
					 notification.icon=R.drawable.icon;
					 Intent i = new Intent();
					 i.setClass(ZipService.this, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					notification.contentIntent = PendingIntent.getActivity(ZipService.this, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				
				// Progress is the processed count over the file size as a percent. For example, a
				// count of 5,000,000 against 20,000,000 gives 25.
				int progress=(int)(((double)foUtil.getZipcount()/(double)totalsize)*100);
				
				notification.contentView.setProgressBar(R.id.progress, 100,progress, false);
				notification.contentView.setTextViewText(R.id.total, Formatter.formatFileSize(ZipService.this, totalsize));
				notification.contentView.setTextViewText(R.id.progressvale, progress+"%");
				nm.notify(notifyid, notification);
				// At 99 percent or more the notification is removed and reset to null, so a later
				// pass builds a fresh one.
				if(progress>=99)
				{
					nm.cancel(notifyid);
					notification=null;
				}
			}
			@Override
			public void run()
			{
				while(flag&&!Thread.currentThread().isInterrupted())
				{
					showprogress();
					try
					{
						Thread.sleep(1000);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// sleep clears the interrupt status when it throws, so it is set again to
						// make the loop condition end the loop.
						Thread.currentThread().interrupt();
					}
				}
				// Cancels once more after the loop, since a pass just before flag was cleared may
				// have posted the notification again.
				nm.cancel(notifyid);
			}
			
		}
		
	}
	
	/**
	 * Unzip thread
	 *
	 */
	class UnZipThread extends Thread
	{
		
		List<String> names = new ArrayList<String>();
		String name = "";
		String path = "";
		File zipfile;
		FileOperationsUtil foUtil = new FileOperationsUtil();
		BaseFile basefile;
		long totalsize = 1;
		Notification notification = null;
		int notifyid = BASENOTIFYID++;
		volatile boolean flag=true;

		public UnZipThread(List<String> names, String name, String path,
				BaseFile file)
		{
			this.names = names;
			this.name = name;
			this.path = path;
			// The file bean must be a FileBean. names and name are passed on to unzipfile as
			// given.
			this.zipfile=((FileBean)file).getFile();
			basefile=file;
			
			if(((FileBean)file).getSize()>0)
				totalsize=((FileBean)file).getSize();
			//start a thread to display the status bar notification
			new NotifyThread().start();;
			setDaemon(true);
			//set this thread's exception handler
			setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
				
				//show the exception 
				@Override
				public void uncaughtException(Thread thread, Throwable ex)
				{
					ex.printStackTrace();
					flag=false;
					nm.cancel(notifyid);
					Toast.makeText(ZipService.this, R.string.thread_error, Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void run()
		{
			Looper.prepare();
			try
			{
				if(foUtil.unzipfile(zipfile, name, names))
					Toast.makeText(ZipService.this, "unzip ok...", Toast.LENGTH_LONG).show();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(ZipService.this, R.string.unzip_error, Toast.LENGTH_SHORT).show();
			}
			finally
			{
				//cancel the notification, remove the file bean and refresh the path
				flag=false;
				nm.cancel(notifyid);
				Constants.del(basefile);
				update(path);
			}
			Constants.quitLooperLater();
			Looper.loop();
			try
			{
				Thread.currentThread().join(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * A thread to display the unzip progress on the notification bar.
		 *
		 */
		class NotifyThread extends Thread
		{
			private void showprogress()
			{
				if(notification==null)
				{
					//building the notification
					notification = new Notification();
					 notification.contentView = new RemoteViews(getPackageName(),
					 R.layout.unzipnotify);
					 notification.flags = Notification.FLAG_NO_CLEAR;
					 notification.icon=R.drawable.icon;
					 Intent i = new Intent();
					 i.setClass(ZipService.this, MainActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					notification.contentIntent = PendingIntent.getActivity(ZipService.this, 0, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}
				
				// Same percent as for zipping, but from the unzip counter against the archive's
				// size.
				int progress=(int)(((double)foUtil.getUnzipcount()/(double)totalsize)*100);
				
				notification.contentView.setProgressBar(R.id.progress, 100,progress, false);
				notification.contentView.setTextViewText(R.id.total, Formatter.formatFileSize(ZipService.this, totalsize));
				notification.contentView.setTextViewText(R.id.progressvale, progress+"%");
				nm.notify(notifyid, notification);
				if(progress>=99)
				{
					nm.cancel(notifyid);
					notification=null;
				}
			}
			@Override
			public void run()
			{
				while(flag&&!Thread.currentThread().isInterrupted())
				{
					showprogress();
					try
					{
						Thread.sleep(1000);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Thread.currentThread().interrupt();
					}
				}
				nm.cancel(notifyid);
			}
			
		}
	}
}
