/*
 * Base activity that registers each new instance with CrashApplication in onCreate, before
 * subclasses do their own setup.
 */
package com.solvovan.filemanager;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity基类，抽取onCreate中的添加Activity代码
 */
public class MyBaseActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((CrashApplication) getApplication()).addActivity(this);

	}

}
