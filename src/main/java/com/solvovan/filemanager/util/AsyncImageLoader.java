/*
 * Loads icons and thumbnails off the main thread and caches them by key. loadDrawable answers from
 * a soft-reference cache or hands the work to a pool of three threads; load picks how to decode by
 * kind, toBitmap turns any Drawable into a Bitmap, and the result reaches the caller's
 * ImageCallback through a main-thread Handler. Cached bitmaps may be reclaimed by the garbage
 * collector under memory pressure and are then loaded again.
 */
package com.solvovan.filemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片: kind 0 an app icon by package name, 1 a picture thumbnail by path, 2 an apk icon
 * by path.
 */
public class AsyncImageLoader {
	private static final int SIZE = 96;
	private Context context;
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Returns the cached image, or null and loads it in the background; the callback then runs on
	 * the main thread, with null when nothing could be loaded.
	 */
	public Bitmap loadDrawable(final int kind, final String key, final ImageCallback callback) {
		// The lock guards the HashMap, which both the calling thread and the pool threads use.
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(key);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(kind, key);
				// A failed load is not cached, so the next request for the key tries again.
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(key, new SoftReference<Bitmap>(bitmap));
					}
				}
				handler.post(new Runnable() {
					public void run() {
						callback.imageLoaded(bitmap, key);
					}
				});
			}
		});
		return null;
	}

	private Bitmap load(int kind, String key) {
		PackageManager pm = context.getPackageManager();
		try {
			if (kind == 0) {
				return toBitmap(pm.getApplicationIcon(key));
			} else if (kind == 1) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(key, opts);
				// Shrinks by whole steps of the shorter side over 96: a 1000 x 800 picture gives
				// 800 / 96 = 8, so the decoder reads about 125 x 100.
				opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / SIZE);
				opts.inJustDecodeBounds = false;
				return BitmapFactory.decodeFile(key, opts);
			} else {
				PackageInfo info = pm.getPackageArchiveInfo(key, 0);
				ApplicationInfo app = info.applicationInfo;
				// An archive that is not installed has no source path, so both are pointed at the
				// apk for loadIcon to read its resources.
				app.sourceDir = key;
				app.publicSourceDir = key;
				return toBitmap(app.loadIcon(pm));
			}
		} catch (Exception e) {
			return null;
		}
	}

	private Bitmap toBitmap(Drawable d) {
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()),
				Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		d.draw(canvas);
		return b;
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
}
