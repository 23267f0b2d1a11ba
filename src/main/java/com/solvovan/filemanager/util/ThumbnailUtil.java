package com.solvovan.filemanager.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * 缩略图
 */
public class ThumbnailUtil {

	/**
	 * A frame of the video scaled to width x height; null when it cannot be read.
	 */
	public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
