/*
 * Draws a circular progress indicator as two overlapping arcs, a secondary progress arc behind a
 * main progress arc, both sized relative to maxProgress and starting at the painter's start angle.
 * Appearance comes from XML attributes handed to a CircleProgressPainter, which also holds the
 * drawing bounds that onSizeChanged updates. onMeasure caches the view background, and when none
 * is set onDraw first paints a full circle in the background paint. The progress setters clamp
 * into 0..maxProgress and invalidate, so the next onDraw shows the new value.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.galravia.android.meet.R;

public class CircleProgress extends View {
	private CircleProgressPainter painter;
	private ProgressHelper helper;
	int maxProgress; // 最大进度
	private Drawable background;
	private int mainProgress; // 主进度
	private int subProgress; // 副进度

	public CircleProgress(Context context) {
		super(context);
		init();
	}


	/**
	 * init must run before the attributes are read, because the painter it creates receives the
	 * fill, width, color and inset values; without a max attribute the range stays 0..100.
	 */
	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);
		maxProgress = a.getInteger(R.styleable.CircleProgressBar_max,
				100);
		boolean filled=a.getBoolean(R.styleable.CircleProgressBar_fill, true);
		int strokeWidth=a.getInt(R.styleable.CircleProgressBar_Paint_Width,10);
		painter.setFilled(filled);

		// Stroke width only matters for the stroked ring, so it is set only when filled is false.
		if(!filled){
			painter.setStrokeWidth(strokeWidth);
		}
		
		int paintColor = a.getColor(R.styleable.CircleProgressBar_Paint_Color,0xffffcc00);
		int secondPaintColor = a.getColor(R.styleable.CircleProgressBar_Bg_Paint_Color, Color.GRAY);
		Log.i("","paintColor = "+Integer.toHexString(paintColor));
		painter.setColor(paintColor);
		painter.setBackgroundColor(secondPaintColor);
		
		painter.inset=a.getInt(R.styleable.CircleProgressBar_Inside_Interval, 0);

		a.recycle();
	}

	private void init() {
		painter = new CircleProgressPainter(this);
		helper = new ProgressHelper(this);
		maxProgress = 100;
		mainProgress = 0;
		subProgress = 0;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (background == null) {
			// 如果没有设置背景Drawable对象的画，就绘制一个
			// drawArc()方法可以用来绘制一个圆弧，间接地绘制成一个圆环
			canvas.drawArc(painter.bounds, 0, 360, painter.filled, painter.backgroundPaint);
		}

		// Progress maps linearly to a sweep angle, e.g. subProgress 25 of maxProgress 100 gives
		// 0.25 × 360 = 90 degrees; the sub arc is drawn first so the main arc paints over it.
		float digree = ((float) subProgress / (float) maxProgress) * 360;
		// 绘制
		canvas.drawArc(painter.bounds, painter.startAngle, digree, painter.filled, painter.fadePaint);
		digree = ((float) mainProgress / (float) maxProgress) * 360;
		canvas.drawArc(painter.bounds, painter.startAngle, digree, painter.filled, painter.arcPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// The background is stored here for onDraw to check; when present, its minimum size
		// replaces the size from the measure spec.
		background = getBackground();
		if (background != null) {
			width = background.getMinimumWidth();
			height = background.getMinimumHeight();
		}
		// 高度也按宽度计算，保持为正方形
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		painter.setBounds(w, h);
	}

	public synchronized int getMainProgress() {
		return mainProgress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public synchronized int getSubProgress() {
		return subProgress;
	}

	/**
	 * Out-of-range values are clamped, e.g. -5 becomes 0, and 150 with maxProgress 100 becomes
	 * 100.
	 */
	public synchronized void setMainProgress(int v) {
		mainProgress = v;
		if (mainProgress < 0) {
			mainProgress = 0;
		}
		if (mainProgress > maxProgress) {
			mainProgress = maxProgress;
		}
		invalidate();
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public synchronized void setSubProgress(int v) {
		subProgress = v;
		if (subProgress < 0) {
			subProgress = 0;
		}
		if (subProgress > maxProgress) {
			subProgress = maxProgress;
		}
		invalidate();
	}


	public void setmMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

}
