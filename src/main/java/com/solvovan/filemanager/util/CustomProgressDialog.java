/*
 * A dialog in the CustomProgressDialog style that shows the given message and starts the loading
 * animation on its image as soon as it is built.
 */
package com.solvovan.filemanager.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.solvovan.filemanager.R;

/**
 * 加载中对话框: a turning image and a message.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, String msg) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.customprogressdialog);
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(msg);
		findViewById(R.id.loadingImageView).startAnimation(
				AnimationUtils.loadAnimation(context, R.anim.loading_animation));
	}
}
