/*
 * An AsyncTask. onPreExecute tells the listener the check started; doInBackground reads the
 * installed versionCode and posts a protocol buffer request with the RC id and package name;
 * onPostExecute, on the main thread, picks one of error, update or no update. The listener is
 * optional, and the mode only decides whether a failure shows a toast.
 */
package com.nordetix.apps.update;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.apps.R;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.SendProtocolBuffer;

/**
 * Asks the more-apps service for the newest version of this app. When it is newer than the
 * installed one the update dialog shows; its update button opens the store page.
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, ApplicationUpdate> {
	private static final String URL = "http://moreapp.example/pbweb/app/checkUpdate.do";

	private Context mContext;

	private OnCheckUpdateStateListener mListener;

	private UpdateCheckMode mMode;

	/**
	 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it, so it is
	 * set before any comparison that uses it.
	 */
	private int mInstalledVersionCode;

	public CheckUpdateTask(Context context, UpdateCheckMode mode) {
		this(context, null, mode);
	}

	public CheckUpdateTask(Context context, OnCheckUpdateStateListener listener, UpdateCheckMode mode) {
		mContext = context;
		mListener = listener;
		mMode = mode;
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onCheckStart();
		}
	}

	/**
	 * Null when the service could not be asked.
	 */
	@Override
	protected ApplicationUpdate doInBackground(Void... params) {
		try {
			// Any exception here, from the package lookup, the network or the parsing, goes to the
			// catch and returns null, which onPostExecute treats as a failed check.
			mInstalledVersionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			MoreAppInfo.AppLogRequest request = MoreAppInfo.AppLogRequest.newBuilder()
					.setId(RCAppUtils.getRCAdId(mContext))
					.setPack(mContext.getPackageName())
					.build();
			MoreAppInfo.UpdateResponse response = MoreAppInfo.UpdateResponse
					.parseFrom(SendProtocolBuffer.httpSend(URL, request.toByteArray()));
			return new ApplicationUpdate(response.getVersionCode(), response.getVersionName(), response.getDesc());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ApplicationUpdate update) {
		// On failure only a HAND check shows the connection toast. An AUTO check stays quiet and
		// only calls onError.
		if (update == null) {
			if (mMode == UpdateCheckMode.HAND) {
				Toast.makeText(mContext, R.string.check_internet, Toast.LENGTH_SHORT).show();
			}
			if (mListener != null) {
				mListener.onError();
			}
		} else if (update.getVersionCode() > mInstalledVersionCode) {
			showUpdateDialog(update);
			if (mListener != null) {
				mListener.onHasUpdate(update);
			}
		} else if (mListener != null) {
			mListener.onNoUpdate();
		}
	}

	private void showUpdateDialog(ApplicationUpdate update) {
		// The dialog needs a window, so mContext should be an activity that is still showing when
		// the check ends.
		final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Update);
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(mContext);
		title.setId(R.id.textview_rc_update_title);
		// The version name is put into the update_dialog_title text.
		title.setText(mContext.getString(R.string.update_dialog_title, update.getVersionName()));
		layout.addView(title);
		TextView desc = new TextView(mContext);
		desc.setId(R.id.textview_rc_update_desc);
		desc.setText(update.getDescription());
		layout.addView(desc);
		Button rightNow = new Button(mContext);
		rightNow.setId(R.id.button_rc_update_rightnow);
		rightNow.setText(R.string.update_now);
		rightNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both buttons dismiss the dialog; only this one also opens this app's store page.
				dialog.dismiss();
				RCAppUtils.searchAppInGooglePlay(mContext, mContext.getPackageName());
			}
		});
		layout.addView(rightNow);
		Button nextTime = new Button(mContext);
		nextTime.setId(R.id.button_rc_update_nexttime);
		nextTime.setText(R.string.attention_later);
		nextTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(nextTime);
		dialog.setContentView(layout);
		dialog.show();
	}
}
