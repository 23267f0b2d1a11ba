/*
 * Settings screen with two tappable check items. The first flips a boolean stored under
 * "auto_check_update" in the private "config" preferences, so its state survives restarts. The
 * second starts a manual update check on a background task, whose only visible result here is a
 * toast when no update exists. onDestroy cancels that task if it is still running.
 */
package com.solvovan.filemanager.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.solvovan.filemanager.MyBaseActivity;
import com.solvovan.filemanager.R;
import com.nordetix.apps.update.ApplicationUpdate;
import com.nordetix.apps.update.CheckUpdateTask;
import com.nordetix.apps.update.OnCheckUpdateStateListener;
import com.nordetix.apps.update.UpdateCheckMode;

public class UpdateSettingActivity extends MyBaseActivity implements View.OnClickListener{
	private SharedPreferences sharedPreferences;
	private CheckUpdateTask mCheckUpdateTask;
	private CheckedTextView ctv_auto_update;
	private CheckedTextView ctv_immediately_update;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_setting);
		sharedPreferences=getSharedPreferences("config", Context.MODE_PRIVATE);
		ctv_auto_update=(CheckedTextView)findViewById(R.id.ctv_auto_update);
		ctv_immediately_update=(CheckedTextView)findViewById(R.id.ctv_immediately_update);
		// Shows the stored flag; a missing key reads as false, so the item starts unchecked on
		// first run.
		ctv_auto_update.setChecked(sharedPreferences.getBoolean("auto_check_update", false));
		ctv_auto_update.setOnClickListener(this);
		ctv_immediately_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ctv_auto_update:
			boolean autoCheck;
			// The new state is set by hand here, and the same value is saved, so the view and the
			// stored flag stay in step.
			if(ctv_auto_update.isChecked()){
				ctv_auto_update.setChecked(false);
				autoCheck=false;
			} else{
				ctv_auto_update.setChecked(true);
				autoCheck=true;
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("auto_check_update",autoCheck);
			// commit writes synchronously on the UI thread before the click handler returns.
			editor.commit();
			break;

		case R.id.ctv_immediately_update:
			// A tap on a checked item only unchecks it. A check starts only on the
			// unchecked-to-checked tap, so every second tap launches one.
			if(ctv_immediately_update.isChecked()){
				ctv_immediately_update.setChecked(false);
			} else{
				ctv_immediately_update.setChecked(true);
				mCheckUpdateTask = new CheckUpdateTask(UpdateSettingActivity.this, new OnCheckUpdateStateListener() {

					@Override
					public void onNoUpdate() {
						Toast.makeText(getApplicationContext(), R.string.no_update, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onHasUpdate(ApplicationUpdate applicationUpdate) {
					}

					@Override
					public void onError() {
					}

					@Override
					public void onCheckStart() {
					}
				}, UpdateCheckMode.HAND);
				mCheckUpdateTask.execute();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a RUNNING task is cancelled; a pending or finished one is left alone, and the
		// reference is cleared only after a cancel.
		if (mCheckUpdateTask != null && mCheckUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
			mCheckUpdateTask.cancel(true);
			mCheckUpdateTask = null;
		}
	}
}
