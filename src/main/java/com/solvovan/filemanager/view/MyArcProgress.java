/*
 * Draws a storage-usage gauge: a thin outer ring, then a full rim-coloured arc with the used share
 * painted clockwise from the top, and the number with a separate "%" centred inside. The
 * constructor reads widths and colours from the CustomArc attributes and sets up three paints.
 * onDraw reads only these fields, so any setter takes effect on the next draw.
 */
package com.solvovan.filemanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.solvovan.filemanager.R;

/**
 * 存储空间圆弧进度：圆弧画出已用百分比，中间是百分比文字<br/>
 * 
 */
public class MyArcProgress extends View {
	private int mArcWidth;// 圆弧宽度
	private int mRectWidth;// 外圈宽度
	private int mArcColor;
	private int mRectColor;
	private int mRimColor;// 圆弧底色
	/**
	 * Each unit is 3.6 degrees in onDraw, so 100 fills the whole circle.
	 */
	private int progress;// 0-100
	private Paint mPaint;
	private Paint mProgressPaint;// 数字
	private Paint mPercentPaint;// "%"

	public MyArcProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The width defaults are read as dimensions, so 10 and 2 are pixel sizes. The TypedArray
		// is recycled once every value has been copied out.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomArc);
		mArcWidth = a.getDimensionPixelSize(R.styleable.CustomArc_arcWidth, 10);
		mRectWidth = a.getDimensionPixelSize(R.styleable.CustomArc_rectWidth, 2);
		mArcColor = a.getColor(R.styleable.CustomArc_arcColor, 0xFF33B5E5);
		mRectColor = a.getColor(R.styleable.CustomArc_rectColor, 0xFF888888);
		mRimColor = a.getColor(R.styleable.CustomArc_rimColor, 0xFF444444);
		a.recycle();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setColor(Color.WHITE);
		// The copy starts with the same antialiasing and white colour, but it is a separate
		// object, so its typeface and size can be set apart from the digits.
		mPercentPaint = new Paint(mProgressPaint);
	}

	/**
	 * Called from a worker thread, so the redraw is posted to the UI thread.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate queues the redraw on the UI thread, so this setter can be called from any
		// thread.
		postInvalidate();
	}

	/**
	 * Back to 0 before a refresh counts up again; index 0 is the device gauge, 1 the sd card.
	 */
	public void resetCount(Context context, int index) {
		// Only the progress is cleared; neither the context nor the index is read.
		setProgress(0);
	}

	public void setmArcWidth(int arcWidth) {
		mArcWidth = arcWidth;
		// Unlike setProgress, this uses invalidate, which must run on the UI thread.
		invalidate();
	}

	public void setProgressTypeFace(Typeface typeface) {
		// The font and size setters below do not request a redraw; the change appears at the next
		// onDraw.
		mProgressPaint.setTypeface(typeface);
	}

	public void setPercentTypeFace(Typeface typeface) {
		mPercentPaint.setTypeface(typeface);
	}

	public void setProgressTextSize(int size) {
		mProgressPaint.setTextSize(size);
	}

	public void setPercentTxetSize(int size) {
		mPercentPaint.setTextSize(size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The smaller half-dimension keeps the circle inside a view that is not square.
		float radius = Math.min(cx, cy);
		// 外圈
		float r = radius - mRectWidth / 2f;
		mPaint.setStrokeWidth(mRectWidth);
		mPaint.setColor(mRectColor);
		canvas.drawCircle(cx, cy, r, mPaint);
		// 底色整圈，再从顶部顺时针画已用的部分：25 画 90 度
		r = radius - mRectWidth - mArcWidth / 2f;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStrokeWidth(mArcWidth);
		mPaint.setColor(mRimColor);
		canvas.drawArc(oval, 0, 360, false, mPaint);
		mPaint.setColor(mArcColor);
		// -90 degrees is twelve o'clock and positive sweeps run clockwise; 50 sweeps 180 degrees
		// and ends at six o'clock.
		canvas.drawArc(oval, -90, progress * 3.6f, false, mPaint);
		// 数字和"%"并排居中
		String text = String.valueOf(progress);
		float w = mProgressPaint.measureText(text);
		// The left edge is shifted by half the combined width of digits and "%", so the pair is
		// centred as one unit.
		float x = cx - (w + mPercentPaint.measureText("%")) / 2;
		// ascent is negative, so this moves the baseline down to centre the glyphs vertically;
		// with ascent -30 and descent 8, y = cy + 11.
		float y = cy - (mProgressPaint.ascent() + mProgressPaint.descent()) / 2;
		canvas.drawText(text, x, y, mProgressPaint);
		canvas.drawText("%", x + w, y, mPercentPaint);
	}
}
