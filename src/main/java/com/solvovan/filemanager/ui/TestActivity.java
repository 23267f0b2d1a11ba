/*
 * Reads free and total space of the primary external storage and puts the free and used parts, in
 * that order, into a map from byte size to a color resource.
 */
package com.solvovan.filemanager.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.solvovan.filemanager.R;

import java.io.File;
import java.util.LinkedHashMap;

public class TestActivity extends Activity {
	private File internalSdFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		internalSdFile = Environment.getExternalStorageDirectory();
		internalSdFile = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(internalSdFile.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		long availableBlocks = stat.getAvailableBlocks();
		// Long arithmetic keeps sizes above 2 GB intact.
		long totalSize = blockSize * totalBlocks;
		long availableSize = availableBlocks * blockSize;
		
		LinkedHashMap<Long, Integer> map = new LinkedHashMap<Long, Integer>();
		// Sizes are the keys, so equal parts collide: 2 GB free of 4 GB makes both keys 2 GB, and
		// the video color replaces the audio one in a single entry.
		map.put(availableSize, R.color.analyze_audio);
		map.put(totalSize-availableSize, R.color.analyze_video);
		
	}
	
}
