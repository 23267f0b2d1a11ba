/*
 * Copies each broadcast's "extra" string into an intent and starts InAppGcmService with it, so the
 * parsing and network work happen in that service instead of in onReceive.
 */
package com.nordetix.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InAppGcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, InAppGcmService.class);
		i.putExtra("extra", intent.getStringExtra("extra"));
		context.startService(i);
	}
}
