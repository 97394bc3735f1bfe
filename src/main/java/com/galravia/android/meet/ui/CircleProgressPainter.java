/*
 * Holds the bounds and the arc, fade and background paints used to draw a circular progress
 * indicator for a CircleProgress view. Stroke width and fill or stroke style are applied to all
 * three paints together, while colour setters touch only the paints they name. setBounds derives
 * the drawing rectangle from the view size, the stroke width and either the inset or the view's
 * padding.
 */
package com.galravia.android.meet.ui;

import android.graphics.Paint;
import android.graphics.RectF;

class CircleProgressPainter {
    final CircleProgress progressView;

    /**
     * Drawing rectangle, recomputed in place by setBounds.
     */
    public RectF bounds;
    public boolean filled;
    public Paint arcPaint;
    public Paint fadePaint;
    public Paint backgroundPaint;
    public int strokeWidth;
    public int inset;
    public int startAngle;
    public int color;


    public CircleProgressPainter(CircleProgress progress) {
        progressView = progress;
        bounds = new RectF();
        // Starts filled, matching the FILL style given to all three paints below.
        filled = true;
        inset = 0;
        strokeWidth = 0;
        color = 0xffffcc00;
        // In Canvas angles 0 points right, so -90 is the top of the circle.
        startAngle = -90;

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(color);

        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);
        fadePaint.setStyle(Paint.Style.FILL);
        fadePaint.setStrokeWidth(strokeWidth);
        fadePaint.setColor(color);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(0xff888888);
    }

    /**
     * Changes the paints and the strokeWidth field that setBounds reads.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        arcPaint.setStrokeWidth(strokeWidth);
        fadePaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    public void setBounds(int width, int height) {
        // A non-zero inset replaces padding entirely. Half the stroke is kept inside so it is not
        // clipped: width 100, stroke 10, inset 4 gives 9 to 91 on each axis. Integer division
        // drops odd halves, so stroke 5 offsets by 2.
        if (inset != 0) {
            bounds.set(strokeWidth / 2 + inset, strokeWidth / 2 + inset, width - strokeWidth / 2 - inset, height - strokeWidth / 2 - inset);
        } else {
            int paddingStart = progressView.getPaddingLeft();
            int paddingEnd = progressView.getPaddingRight();
            int paddingTop = progressView.getPaddingTop();
            int paddingBottom = progressView.getPaddingBottom();
            bounds.set(paddingStart + strokeWidth / 2, paddingTop + strokeWidth / 2, width - paddingEnd - strokeWidth / 2, height - paddingBottom
                    - strokeWidth / 2);
        }
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
        if (filled) {
            arcPaint.setStyle(Paint.Style.FILL);
            fadePaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setStyle(Paint.Style.FILL);
        } else {
            arcPaint.setStyle(Paint.Style.STROKE);
            fadePaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStyle(Paint.Style.STROKE);
        }
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
        // The fade paint is forced fully opaque: 0x80ffcc00 becomes 0xffffcc00.
        fadePaint.setColor(color | 0xff000000);
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

}
