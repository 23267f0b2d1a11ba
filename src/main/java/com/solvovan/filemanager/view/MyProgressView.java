/*
 * Draws a 270-degree ring gauge of stroked arcs, one per map entry, each sweeping a share
 * proportional to its key. setProgress copies the map into a LinkedHashMap so entries keep the
 * caller's iteration order, sums the keys as the maximum and invalidates. onDraw then walks the
 * entries, starting at 135 degrees.
 */
package com.solvovan.filemanager.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class MyProgressView extends View {

	private float mMax;//指定的最大值
	
	/**
	 * Keys are segment amounts and values are colour resource ids passed to
	 * getResources().getColor; two segments with equal amounts share one key, so only the later
	 * colour is kept.
	 */
	private LinkedHashMap<Long,Integer> mProgressColors ;//每一段颜色
	
	private Paint mPaint ;
	
	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressColors = new LinkedHashMap<Long,Integer>();
		mPaint = new Paint();
		
	}

	/**
	 * 设置当前值
	 * @param progressColor
	 */
	public void setProgress(Map<Long,Integer> progressColor){
		mMax = 0;
		mProgressColors.clear();
		mProgressColors.putAll(progressColor);
		for(Long progress : mProgressColors.keySet()){
			mMax += progress;
		}
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(10);

		// The 10-pixel inset keeps the 10-pixel stroke inside the view bounds.
		RectF oval = new RectF(10, 10, width-10, height-10);
		float startAngle = 135f;
		float totlaAngle = 270f;
		if(mProgressColors.size() > 0){
			for(Long progress : mProgressColors.keySet()){
				mPaint.setColor(this.getResources().getColor(mProgressColors.get(progress)));
				// Amounts 1 and 3, for example, give a maximum of 4 and sweeps of 67.5 and 202.5
				// degrees, ending at 135 + 270 = 405, which is 45 degrees.
				float sweepAngle = (progress/mMax)*totlaAngle;
				canvas.drawArc(oval, startAngle, sweepAngle,
						false, mPaint);
				startAngle += sweepAngle;
			}
		}
	}
}
