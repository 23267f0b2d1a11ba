/*
 * Draws a filled pie chart whose wedges are proportional to the given data sizes. setChartData
 * converts the values into ChartPart wedges with start and sweep angles and invalidates the view.
 * When the sizes add up to less than the total, a default-coloured wedge is appended. onDraw draws
 * each wedge inside an offscreen layer, using the rectangle recorded in onSizeChanged, so the view
 * must have been sized before any parts are drawn. Angles follow Canvas.drawArc, starting at 3
 * o'clock and increasing clockwise.
 */
package com.solvovan.filemanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 多彩的环形统计图比例图。 <br/>
 * 
 */
public class CircleChartView extends View {
	/**
	 * Passed to each part as splitLineWidth and also used as the paint's stroke width, although
	 * wedges are drawn with the FILL style.
	 */
	public static final int DEFAULT_SPLIT_LINE_WIDTH = 20;
	/**
	 * Colour of the filler wedge that covers any share of the circle the data leave unclaimed; it
	 * is read when setChartData builds the parts, so set it before that call.
	 */
	private int defaultColor = 0xFF888888;// 默认颜色
	// 画笔
	private Paint mPaint;
	// 圆环间分割线宽度
	private int mSplitLineWidth = DEFAULT_SPLIT_LINE_WIDTH;// 默认宽度
	private RectF mCircleRectF;
	/**
	 * Divisor for every data size, so each size is a fraction of this value rather than of the
	 * sizes' own sum.
	 */
	private int mTotal;
	private Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	private List<ChartPart> mChartParts = new ArrayList<CircleChartView.ChartPart>();

	public CircleChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CircleChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleChartView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(mSplitLineWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawing goes into an offscreen layer the size of the view; restoreToCount(saveCount) composites
		// it back and pops it.
		int saveCount = canvas.saveLayer(0, 0, this.getMeasuredWidth(),
				this.getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
		// 绘制小扇形
		if (mChartParts.size() > 0) {
			PointF[] startAngleLineEndPoints = new PointF[mChartParts.size()];
			// Centre and radius come from the view size, and the radius uses the width only. For
			// example, a 200 by 300 view gives centre (100, 150) and radius 100, so the circle
			// fits whole only when the width is at most the height.
			float centerX = mCircleRectF.width() / 2;
			float centerY = mCircleRectF.height() / 2;
			float radius = mCircleRectF.width() / 2;
			for (int i = 0; i < mChartParts.size(); i++) {
				ChartPart part = mChartParts.get(i);
				part.draw(canvas, mPaint, radius, centerX, centerY,
						mSplitLineWidth);
				startAngleLineEndPoints[i] = part.getPartStartLineEndPoint(
						centerX, centerY, radius);
			}
		}

		canvas.restoreToCount(saveCount);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		// Stores the full view bounds that onDraw reads for the centre and radius.
		mCircleRectF = new RectF(0, 0, w, h);
	}

	public void setChartData(int total, List<ChartData> chartData) {
		mTotal = total;
		// Old parts are dropped, so each call replaces the chart rather than adding to it.
		mChartParts.clear();
		mChartParts.addAll(buildChartParts(chartData));
		this.invalidate();
	}

	public int getDefaultColor() {
		return defaultColor;
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	/**
	 * 构建扇形 <br/>
	 * 
	 * @param chartDatas
	 * @return
	 */
	private List<ChartPart> buildChartParts(List<ChartData> chartDatas) {
		List<ChartPart> parts = new ArrayList<CircleChartView.ChartPart>();
		if (chartDatas != null && chartDatas.size() > 0) {
			float currentAngle = 0;
			for (int i = 0; i < chartDatas.size(); i++) {
				ChartPart part = new ChartPart();
				parts.add(part);
				ChartData data = chartDatas.get(i);
				// The cast before dividing avoids integer division. For example, total 100 with
				// sizes 30 and 20 gives sweeps of 108 and 72 degrees, starting at 0 and at 108.
				float sweepAngle = (float) data.getDataSize() / mTotal * 360;
				part.setPartColor(data.getDataColor());
				part.setPartStartAngle(currentAngle);
				part.setPartSweepAngle(sweepAngle);
				currentAngle = currentAngle + sweepAngle;
			}
			// In that example the sizes end at 180 degrees, so a 180-degree wedge in defaultColor
			// fills from 180 to 360; if the sizes reach or pass the total, no filler is added.
			if (currentAngle < 360) {
				ChartPart part = new ChartPart();
				parts.add(part);
				float sweepAngle = 360 - currentAngle;
				part.setPartColor(defaultColor);
				part.setPartStartAngle(currentAngle);
				part.setPartSweepAngle(sweepAngle);
			}
		}
		return parts;
	}

	/**
	 * 用于接收绘制图外部数据，外部给出
	 */
	public static class ChartData {
		/**
		 * dataSize is measured against the total passed to setChartData; dataColor is an ARGB
		 * colour int handed straight to the paint.
		 */
		private int dataSize;
		private int dataColor;

		public ChartData(int dataSize, int dataColor) {
			this.dataSize = dataSize;
			this.dataColor = dataColor;
		}

		public int getDataSize() {
			return dataSize;
		}

		public void setDataSize(int dataSize) {
			this.dataSize = dataSize;
		}

		public int getDataColor() {
			return dataColor;
		}

		public void setDataColor(int dataColor) {
			this.dataColor = dataColor;
		}
	}

	/**
	 * 扇形对象bean
	 * 
	 */
	class ChartPart {
		/**
		 * Angles are in degrees, as drawArc expects.
		 */
		private int partColor;
		private float partStartAngle;
		private float partSweepAngle;

		public int getPartColor() {
			return partColor;
		}

		public void setPartColor(int partColor) {
			this.partColor = partColor;
		}

		public float getPartStartAngle() {
			return partStartAngle;
		}

		public void setPartStartAngle(float partStartAngle) {
			this.partStartAngle = partStartAngle;
		}

		public float getPartSweepAngle() {
			return partSweepAngle;
		}

		public void setPartSweepAngle(float partSweepAngle) {
			this.partSweepAngle = partSweepAngle;
		}

		public PointF getPartStartLineEndPoint(float centerX, float centerY,
				float radius) {
			float angle = partStartAngle;
			return getRadiusStokeIntersectPointByAngle(angle, centerX, centerY,
					radius);
		}

		/**
		 * Returns the point at the wedge's middle angle, at distance splitLineWidth from the
		 * centre.
		 */
		public PointF getPartCircleCenter(float centerX, float centerY,
				float splitLineWidth) {
			float angle = partStartAngle + partSweepAngle / 2;
			return getRadiusStokeIntersectPointByAngle(angle, centerX, centerY,
					splitLineWidth);
		}

		/**
		 * Converts an angle in degrees to the point at the given distance from the centre. Each
		 * quadrant branch works out to centerX + cos(angle)·radius and centerY +
		 * sin(angle)·radius, and because canvas y grows downward, 90 degrees lands below the
		 * centre. For angle 135 and radius 100: tempAngle is 45, disX is about -70.7 and disY
		 * about 70.7, giving a point to the lower left.
		 */
		private PointF getRadiusStokeIntersectPointByAngle(float angle,
				float centerX, float centerY, float radius) {
			PointF point = new PointF();
			double disY, disX;
			if (angle <= 90) {
				double tempAngle = Math.toRadians(angle);
				disY = Math.sin(tempAngle) * radius;
				disX = Math.cos(tempAngle) * radius;
			} else if (angle <= 180) {
				double tempAngle = Math.toRadians(angle - 90);
				disY = Math.cos(tempAngle) * radius;
				disX = -Math.sin(tempAngle) * radius;
			} else if (angle <= 270) {
				double tempAngle = Math.toRadians(angle - 180);
				disY = -Math.sin(tempAngle) * radius;
				disX = -Math.cos(tempAngle) * radius;
			} else {
				double tempAngle = Math.toRadians(angle - 270);
				disY = -Math.cos(tempAngle) * radius;
				disX = Math.sin(tempAngle) * radius;
			}
			point.x = (float) (centerX + disX);
			point.y = (float) (centerY + disY);
			return point;
		}

		public void draw(Canvas canvas, Paint paint, float radius,
				float centerX, float centerY, float splitLineWidth) {

			paint.setColor(getPartColor());
			PointF circleCenter = getPartCircleCenter(centerX, centerY,
					splitLineWidth);
			float circleRadius = radius - splitLineWidth;

			// 扇形
			RectF oval = new RectF(centerX - radius, centerY - radius, centerX
					+ radius, centerY + radius);
			// With useCenter true the arc is closed through the centre, producing a filled wedge
			// in the part's colour.
			canvas.drawArc(oval, getPartStartAngle(), getPartSweepAngle(),
					true, paint);

		}
	}
}
