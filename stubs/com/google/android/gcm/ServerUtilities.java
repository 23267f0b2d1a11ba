package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the Google Cloud Messaging registration helper: it registers nowhere, so no push
 * arrives through it.
 */
public class ServerUtilities {
	public static void register(Context context) {
	}

	public static void setInAppBroadcastAction(String action) {
	}
}
