/*
 * A ScrollView that scrolls by itself and takes no touch input: it consumes every touch event, and
 * startScrolling posts an AutoScrollRunnable on the view's own handler after speed milliseconds.
 * isAtScrollPosition tests whether a scroll offset has reached a point set by dimSteps and
 * scrollMultiplier, and both fading edges use strengths that can be set from outside.
 */
package com.galravia.android.meet.auto;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.util.AppUtils;

public class AutoScrollView extends ScrollView {
    final Handler handler = new Handler();
    /**
     * Delay in milliseconds before the first posted step.
     */
    long speed = 40;
    boolean scrolled = true; // true 表示自动滚动开启
    int scrollCount = 0;
    AutoScrollListener scrollListener;
    private long period = 1000;
    private int dimSteps;
    int startIndex = -1;
    private int scrollType = -1;
    private float topFadingEdgeStrength = 1.0f;
    private float bottomFadingEdgeStrength = 1.0f;
    /** 换算倍率 */
    int scrollMultiplier = 1;

    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True when y is within 1 dp past a target: the child height minus the condition bar, divided
     * by dimSteps, times scrollMultiplier. For example, height 2000, bar 200, divisor 3
     * and multiplier 1 give 600.
     */
    final boolean isAtScrollPosition(int y) {
        // A zero dimSteps means there is no target, which also avoids dividing by zero. The
        // division comes before the multiplier and truncates: 1800 available over 7 steps gives
        // 257, and times 2 gives 514.
        if (dimSteps != 0) {
            // Needs a first child that has been laid out.
            int end = (getChildAt(0).getHeight() - getResources().getDimensionPixelOffset(R.dimen.read_condition_height))
                    / dimSteps * scrollMultiplier;
            int padding = AppUtils.dpToPx(getResources(), 1); // 误差
            if (y >= end && y <= end + padding) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动定时器开始自动滚动
     */
    public void startScrolling() {
        // A step still queued is dropped first, so only one scroll loop runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new AutoScrollRunnable(this), speed);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return bottomFadingEdgeStrength;
    }

    public long getPeriod() {
        return period;
    }

    public long getSpeed() {
        return speed;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return topFadingEdgeStrength;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 阻止事件下传.这样地话,被定义的ScrollView(上层)有效.(内层ScrollView失效)
        return true;
    }

    /**
     * Every touch is consumed and ignored, so together with the interception above neither this
     * view nor its children react to touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setBottomFadingEdgeStrength(float bottomFadingEdgeStrength) {
        this.bottomFadingEdgeStrength = bottomFadingEdgeStrength;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setDimSteps(int dimSteps) {
        this.dimSteps = dimSteps;
    }

    public void setScrollCompleteListener(AutoScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Any call restarts the scroll loop, whatever the value.
     */
    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
        startScrolling();
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setTopFadingEdgeStrength(float topFadingEdgeStrength) {
        this.topFadingEdgeStrength = topFadingEdgeStrength;
    }

    public void setType(int scrollType) {
        this.scrollType = scrollType;
    }
}
