/*
 * Sends named analytics events through the Umeng MobclickAgent, grouped by screen. Each nested
 * class fixes one event name and a private onEvent that passes it along with a label. Every public
 * method sends a label spelled exactly like its own name. Callers only pick the method, so adding
 * an event means adding a method with the matching label.
 */
package com.solvovan.filemanager.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventUtil {

	/**
	 * All labels here go under the single event name "AppList", so reports tell actions apart by
	 * label, not by event id.
	 */
	public static class AppList{
		private static final String EVENT_NAME = "AppList";
		/**
		 * Shared sender for this group: the event name is fixed and only the label varies.
		 */
		private static void onEvent(Context ctx, String eventInfo){
			MobclickAgent.onEvent(ctx, EVENT_NAME, eventInfo);
		}
		
		/**
		 * Each method is a one-line wrapper, so a call site stays a single statement and cannot
		 * mistype the label.
		 */
		public static void app_uninstall(Context context){
			onEvent(context, "app_uninstall");
		}
		
		public static void app_attribute(Context context){
			onEvent(context, "app_attribute");
		}
		
		public static void app_addtodesktop(Context context){
			onEvent(context, "app_addtodesktop");
		}
	}
	
	/**
	 * File-list actions such as copy, cut, rename, delete and share, recorded as labels of the
	 * "FileList" event.
	 */
	public static class FileList{
		private static final String EVENT_NAME = "FileList";
		private static void onEvent(Context ctx, String eventInfo){
			MobclickAgent.onEvent(ctx, EVENT_NAME, eventInfo);
		}
		
		public static void file_search(Context context){
			onEvent(context, "file_search");
		}
		
		public static void file_gridlist(Context context){
			onEvent(context, "file_gridlist");
		}
		
		public static void file_allselect(Context context){
			onEvent(context, "file_allselect");
		}
		
		public static void file_copy(Context context){
			onEvent(context, "file_copy");
		}
		
		public static void file_delete(Context context){
			onEvent(context, "file_delete");
		}
		
		public static void file_rename(Context context){
			onEvent(context, "file_rename");
		}
		
		public static void file_cut(Context context){
			onEvent(context, "file_cut");
		}
		
		public static void file_attribute(Context context){
			onEvent(context, "file_attribute");
		}
		
		public static void file_send(Context context){
			onEvent(context, "file_send");
		}
		
		public static void file_share(Context context){
			onEvent(context, "file_share");
		}
	}
	
	/**
	 * Home screen events (category searches, storage entries, refresh and disk analysis), each
	 * sent as a label of the "Home" event.
	 */
	public static class Home{
		private static final String EVENT_NAME = "Home";
		private static void onEvent(Context ctx, String eventInfo){
			MobclickAgent.onEvent(ctx, EVENT_NAME, eventInfo);
		}
		
		public static void home_slidemenu(Context context){
			onEvent(context, "home_slidemenu");
		}
		
		public static void home_moreapps(Context context){
			onEvent(context, "home_moreapps");
		}
		
		public static void home_searchcategory_all(Context context){
			onEvent(context, "home_searchcategory_all");
		}
		
		public static void home_searchcategory_image(Context context){
			onEvent(context, "home_searchcategory_image");
		}
		
		public static void home_searchcategory_video(Context context){
			onEvent(context, "home_searchcategory_video");
		}
		
		public static void home_searchcategory_music(Context context){
			onEvent(context, "home_searchcategory_music");
		}
		
		public static void home_searchcategory_app(Context context){
			onEvent(context, "home_searchcategory_app");
		}
		
		public static void home_searchcategory_text(Context context){
			onEvent(context, "home_searchcategory_text");
		}
		
		public static void home_searchbutton(Context context){
			onEvent(context, "home_searchbutton");
		}
		
		public static void home_device(Context context){
			onEvent(context, "home_device");
		}
		
		public static void home_sdcard(Context context){
			onEvent(context, "home_sdcard");
		}
		
		public static void home_image(Context context){
			onEvent(context, "home_image");
		}
		
		public static void home_music(Context context){
			onEvent(context, "home_music");
		}
		
		public static void home_video(Context context){
			onEvent(context, "home_video");
		}
		
		public static void home_text(Context context){
			onEvent(context, "home_text");
		}
		
		public static void home_app(Context context){
			onEvent(context, "home_app");
		}
		
		public static void home_refresh(Context context){
			onEvent(context, "home_refresh");
		}
		
		public static void home_diskanalysis(Context context){
			onEvent(context, "home_diskanalysis");
		}
	}
	
	/**
	 * Menu entries under the "More" event. Labels are sent exactly as written, so more_diskanalyst
	 * and Home's home_diskanalysis arrive as different strings.
	 */
	public static class More{
		private static final String EVENT_NAME = "More";
		private static void onEvent(Context ctx, String eventInfo){
			MobclickAgent.onEvent(ctx, EVENT_NAME, eventInfo);
		}
		
		public static void more_home (Context context){
			onEvent(context, "more_home");
		}
		
		public static void more_device (Context context){
			onEvent(context, "more_device");
		}
		
		public static void more_sdcard (Context context){
			onEvent(context, "more_sdcard");
		}
		
		public static void more_image (Context context){
			onEvent(context, "more_image");
		}
		
		public static void more_music (Context context){
			onEvent(context, "more_music");
		}
		public static void more_video (Context context){
			onEvent(context, "more_video");
		}
		public static void more_text (Context context){
			onEvent(context, "more_text");
		}
		public static void more_app (Context context){
			onEvent(context, "more_app");
		}
		public static void more_diskanalyst (Context context){
			onEvent(context, "more_diskanalyst");
		}
		public static void more_setting (Context context){
			onEvent(context, "more_setting");
		}
		public static void more_share (Context context){
			onEvent(context, "more_share");
		}
		
	}
	
	/**
	 * Settings screen actions (scoring, update, feedback), sent as labels of the "Setting" event.
	 */
	public static class Setting{
		private static final String EVENT_NAME = "Setting";
		private static void onEvent(Context ctx, String eventInfo){
			MobclickAgent.onEvent(ctx, EVENT_NAME, eventInfo);
		}
		
		public static void setting_scoring(Context context){
			onEvent(context, "setting_scoring");
		}
		
		/**
		 * setting_update only records a label; this method does not start any update check itself.
		 */
		public static void setting_update(Context context){
			onEvent(context, "setting_update");
		}
		
		public static void setting_feedback(Context context){
			onEvent(context, "setting_feedback");
		}
	}
}
