/*
 * Draws a vertical bar split into coloured segments whose heights are the image, music, video,
 * book and app-package shares of a ContentInfo's total size. The rest of the bar is drawn in the
 * "other" colour. setcInfo stores the info and its total; onDraw reads the category sizes on every
 * draw and stacks the positive ones downward from y = 100 across a bar height of 400, so the bar
 * ends at y = 500. Without info, the whole bar is drawn with the default paint.
 */
package com.solvovan.filemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvovan.filemanager.R;
import com.solvovan.filemanager.po.ContentInfo;

/**
 * 圆筒状的View<br/>
 * 
 */
public class CylindricalView extends View {
	private ContentInfo cInfo;
	private Paint paint;
	private float totalSize;
	/**
	 * height is the full bar length; currentHeight is the bottom edge of the latest segment;
	 * topStep is how far below y = 100 the next segment starts.
	 */
	private float weight;// 权值
	private float height = 400;// 高度
	private float currentHeight = 100;// 距上
	private float topStep = 0f;// 叠加的高度
	private float left = 100f;// 距左

	public CylindricalView(Context context) {
		super(context);

		if (paint == null) {
			paint = new Paint();
		}
	}

	public CylindricalView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (paint == null) {
			paint = new Paint();
		}
	}

	public CylindricalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (paint == null) {
			paint = new Paint();
		}
	}

	/**
	 * Keeps the total used for weighting; it does not trigger a redraw, so the new data appear on
	 * the next draw.
	 */
	public void setcInfo(ContentInfo cInfo) {
		this.cInfo = cInfo;
		totalSize = cInfo.getTotalSize();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (cInfo != null) {
			// Each draw stacks the segments from the top again.
			currentHeight = 100;
			topStep = 0f;
			float imageSize = cInfo.getImageSize();
			float musicSize = cInfo.getMusicSize();
			float videoSize = cInfo.getVideoSize();
			float booksSize = cInfo.getBooksSize();
			float appPckSize = cInfo.getAppPckSize();
			// For example, total 1000 and image 250 give weight 0.25, a segment from y 100 to 200
			// and topStep 100; music 100 then gives weight 0.1 and a segment from 200 to 240.
			if (imageSize > 0) {
				paint.setColor(getResources().getColor(R.color.analyze_image));
				weight = imageSize / totalSize;
				currentHeight = (currentHeight + height * weight);
				canvas.drawRect(left, topStep + 100, 70, currentHeight, paint);
				topStep = topStep + height * weight;
			}
			if (musicSize > 0) {
				paint.setColor(getResources().getColor(R.color.analyze_audio));
				weight = musicSize / totalSize;
				currentHeight = (currentHeight + height * weight);
				canvas.drawRect(left, topStep + 100, 70, currentHeight, paint);
				topStep = topStep + height * weight;
			}
			if (videoSize > 0) {
				paint.setColor(getResources().getColor(R.color.analyze_video));
				weight = videoSize / totalSize;
				currentHeight = (currentHeight + height * weight);
				canvas.drawRect(left, topStep + 100, 70, currentHeight, paint);
				topStep = topStep + height * weight;
			}
			if (booksSize > 0) {
				paint.setColor(getResources().getColor(R.color.analyze_files));
				weight = booksSize / totalSize;
				currentHeight = (currentHeight + height * weight);
				canvas.drawRect(left, topStep + 100, 70, currentHeight, paint);
				topStep = topStep + height * weight;
			}
			// Categories with a size of zero or less are skipped, so they add no segment and no
			// offset.
			if (appPckSize > 0) {
				paint.setColor(getResources().getColor(R.color.analyze_apk));
				weight = appPckSize / totalSize;
				currentHeight = (currentHeight + height * weight);
				canvas.drawRect(left, topStep + 100, 70, currentHeight, paint);
				topStep = topStep + height * weight;
			}
			// 剩余都为其他
			paint.setColor(getResources().getColor(R.color.analyze_other));
			// The last segment runs from the end of the stacked ones down to the fixed bottom at
			// 500, covering whatever share the five categories leave.
			canvas.drawRect(left, topStep + 100, 70, 500, paint);
		} else {
			canvas.drawRect(left, 100, 70, 500, paint);
		}
		super.onDraw(canvas);
	}

}
