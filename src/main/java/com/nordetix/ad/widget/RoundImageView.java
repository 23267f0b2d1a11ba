/*
 * Clips the image to a rounded rectangle the size of the view. The radius comes from corner_radius
 * and is 0 when that is unset, which leaves square corners.
 */
package com.nordetix.ad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordetix.ad.R;

/**
 * ImageView whose corners are rounded by the corner_radius attribute.
 */
public class RoundImageView extends ImageView {

	private float mCornerRadius;
	private Path mPath = new Path();
	private RectF mRect = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray arrays = context.obtainStyledAttributes(attrs,
				R.styleable.com_nordetix_ad_sdk_RoundImageView);
		mCornerRadius = arrays.getDimension(
				R.styleable.com_nordetix_ad_sdk_RoundImageView_corner_radius, 0);
		arrays.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Path and rect are fields reused on every draw and rebuilt from the current size. The
		// clip has to be set before super.onDraw so the image is drawn inside it.
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.reset();
		mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}
}
