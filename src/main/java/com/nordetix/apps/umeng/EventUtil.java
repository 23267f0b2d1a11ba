package com.nordetix.apps.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class EventUtil {
	/**
	 * Umeng events of the popup ad, sent under the event name "Popup" with the app name as the
	 * value.
	 */
	public static class Popup {
		private static final String EVENT_NAME = "Popup";
		public static void show(Context context, String appName) {
			MobclickAgent.onEvent(context, EVENT_NAME, appName);
		}
	}
}
