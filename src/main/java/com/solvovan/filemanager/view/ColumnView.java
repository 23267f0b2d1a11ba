package com.solvovan.filemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 柱状图：一根柱子按大小分成几段颜色<br/>
 * 
 */
public class ColumnView extends View {

	private float mMax;//各段之和
	
	/**
	 * The keys are color resource ids and the values are segment sizes, drawn from the top in
	 * insertion order.
	 */
	private LinkedHashMap<Integer,Integer> mProgressColors;//每一段颜色
	
	private Paint mPaint;
	
	public ColumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressColors = new LinkedHashMap<Integer,Integer>();
		mPaint = new Paint();
	}

	public void setProgress(Map<Integer,Integer> progressColor){
		mMax = 0;
		mProgressColors.clear();
		mProgressColors.putAll(progressColor);
		for(Integer progress : mProgressColors.values()){
			mMax += progress;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		float top = 0;
		for(Integer color : mProgressColors.keySet()){
			mPaint.setColor(this.getResources().getColor(color));
			int progress = mProgressColors.get(color);
			// For example, 30 of 120 takes a quarter of the height.
			float h = progress / mMax * height;
			canvas.drawRect(0, top, width, top + h, mPaint);
			top += h;
		}
	}
}
