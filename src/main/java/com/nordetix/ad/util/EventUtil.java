/*
 * Reports the exit dialog's impression and button clicks to Umeng analytics, each as a value under
 * the single event name Exit_Dialog.
 */
package com.nordetix.ad.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventUtil {
	public static class Exit {
		private static final String EVENT_NAME = "Exit_Dialog";
		/**
		 * Every public method funnels here, so all five events share one name and differ only in
		 * the value passed. The impression value becomes imp_Exit_Dialog.
		 */
		private static void onEvent(Context context, String key) {
			MobclickAgent.onEvent(context, EVENT_NAME, key);
		}
		public static void exit_show(Context context){
			onEvent(context, "imp_" + EVENT_NAME);
		}
		
		public static void exit_cancel(Context context){
			onEvent(context, "c_cancel");
		}
		
		public static void exit_exit(Context context){
			onEvent(context, "c_exit");
		}
		
		public static void exit_install(Context context){
			onEvent(context, "c_install");
		}
		
		public static void exit_picInstall(Context context){
			onEvent(context, "c_Picture");
		}

	}
}
