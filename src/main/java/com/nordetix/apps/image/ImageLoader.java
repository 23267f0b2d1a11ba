/*
 * Finds a url's bitmap in three places in turn: the in-memory map, a file in the rc_images cache
 * folder, then the network, which also writes that file. The url set as the view's tag ties each
 * pending load to the view it was asked for.
 */
package com.nordetix.apps.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.nordetix.apps.R;
import com.nordetix.moreapp.util.RCThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows images from the net in ImageViews, loaded off the main thread and kept in memory and in
 * the cache folder.
 */
public class ImageLoader {
	/**
	 * A synchronized map, because pool threads put bitmaps while the main thread reads them.
	 */
	private Map<String, Bitmap> mMemoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private File mCacheDir;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		mCacheDir = new File(context.getCacheDir(), "rc_images");
		mCacheDir.mkdirs();
	}

	/**
	 * Shows the loading icon until the image arrives. A view reused for another url meanwhile
	 * keeps the other image.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		// The tag is set first, so a load started earlier for another url finds a different tag
		// and leaves this view alone.
		imageView.setTag(url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.com_nordetix_moreapp_sdk_android_app_icon_loading);
		RCThreadPool.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// A failed load leaves the loading icon in place and caches nothing, so a later
				// call tries again.
				if (bitmap == null) {
					return;
				}
				mMemoryCache.put(url, bitmap);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The same url always gives the same hash code and so the same file name, which lets a
		// later run decode from disk without going to the network.
		File file = new File(mCacheDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		try {
			InputStream is = new URL(url).openStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			// The whole body is read first, so the same bytes can be written to the cache file and
			// decoded.
			byte[] data = bos.toByteArray();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
