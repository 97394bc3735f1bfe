/*
 * Frame layout that draws a rectangular outline over its children, stroked 2 dp wide and inset 5
 * dp from the edges, with the children padded 10 dp inward. Its colour follows
 * JazzyViewPager.outlineColor and its opacity follows outlineAlpha. start records the time and
 * posts OutlineFadeRunnable, which lowers outlineAlpha to 0 over 500 ms and then calls stop.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.galravia.android.meet.R;
import com.galravia.android.meet.util.AppUtils;

public class OutlineContainer extends FrameLayout implements Animatable {


    private Paint paint;
    private boolean running = false;
    long startTime;

    /**
     * Outline opacity from 0 to 1, scaled to a 0-255 paint alpha on each draw.
     */
    float outlineAlpha = 1f;
    final Interpolator interpolator = new EaseOutInterpolator(this);
    final Runnable fadeRunnable = new OutlineFadeRunnable(this);

    public OutlineContainer(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(AppUtils.dpToPx(getResources(), 2));
        paint.setColor(getResources().getColor(R.color.red));
        paint.setStyle(Paint.Style.STROKE);
        int pad = AppUtils.dpToPx(getResources(), 10);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children draw first so the outline sits on top of them.
        super.dispatchDraw(canvas);
        int margin = AppUtils.dpToPx(getResources(), 5);

        // The outline color is synced to JazzyViewPager.outlineColor on every draw.
        if (paint.getColor() != JazzyViewPager.outlineColor) {
            paint.setColor(JazzyViewPager.outlineColor);
        }
        paint.setAlpha((int) (outlineAlpha * 255));
        Rect r = new Rect(margin, margin, getMeasuredWidth() - margin, getMeasuredHeight() - margin);
        canvas.drawRect(r, paint);
    }


    @Override
    public boolean isRunning() {
        return running;
    }


    // outline fade out animation
    // ===========================================================================

    @Override
    public void start() {
        // A second start while running is ignored, so the fade clock is not reset.
        if (!running) {
            running = true;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            post(fadeRunnable);
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
        }
    }

    /**
     * Takes effect on the next draw; this does not invalidate.
     */
    public void setOutlineAlpha(float alpha) {
        outlineAlpha = alpha;

    }
}
