/*
 * The layout takes over the activity's content, and each touch passes through track from both
 * onInterceptTouchEvent and onTouchEvent. The two methods share the downX, tracking and dragging
 * state. A down inside the left edge strip starts tracking. A move to the right by more than the
 * touch slop turns it into a drag, and from then on interception claims the gesture. While the
 * drag lasts, moves shift the content. On up or cancel it settles open or closed. attachToActivity
 * must run before any touch, because the drag moves the content view it sets.
 */
package com.galravia.android.meet.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets a drag that starts at the left edge slide it to the
 * right; released past 30% of the width it slides out and the activity finishes, otherwise it
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {
	/**
	 * A release closes the activity past this fraction of the width; on a 1080px-wide view that is
	 * beyond 324px.
	 */
	private static final float CLOSE_RATIO = 0.3f;
	private static final int STATE_DRAGGING = 1;

	private Activity activity;
	private View content;
	private SwipeListener swipeListener;
	private boolean enabled = true;
	private boolean tracking;
	private boolean dragging;
	private float downX;
	private final int edgeSize;
	private final int touchSlop;

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20dp in pixels, for example 60 on a density-3 screen.
		edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListener(SwipeListener listener) {
		swipeListener = listener;
	}

	public void setEnableGesture(boolean enable) {
		enabled = enable;
	}

	/**
	 * Moves the activity's decor content into this layout, giving it the window background that
	 * the swipe helper took off the window.
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		content.setBackgroundResource(a.getResourceId(0, 0));
		a.recycle();
		decor.removeView(content);
		addView(content);
		// Index 0 places the layout beneath any other children the decor has.
		decor.addView(this, 0);
	}

	/**
	 * Follows a touch from the left edge and reports whether it has become a drag.
	 */
	private boolean track(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				// A down outside the strip, or while the gesture is disabled, clears tracking for
				// the whole gesture.
				tracking = enabled && downX < edgeSize;
				if (tracking && swipeListener != null) {
					swipeListener.onEdgeTouch();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a move to the right counts; a leftward or mostly vertical move never starts
				// a drag.
				if (tracking && !dragging && event.getX() - downX > touchSlop) {
					dragging = true;
					if (swipeListener != null) {
						swipeListener.onScrollStateChange(STATE_DRAGGING);
					}
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return track(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Run here too, because once intercepting, or when no child takes the down, the events
		// reach this method and not onInterceptTouchEvent.
		track(event);
		if (dragging) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					// Clamped at zero, so the content never moves left of its resting place.
					scrollContent(Math.max(0, event.getX() - downX));
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragging = false;
					tracking = false;
					// Decided by where the content is, not by release speed: on a 1000px view,
					// 301px closes and exactly 300px slides back.
					settle(content.getTranslationX() > getWidth() * CLOSE_RATIO);
					break;
				default:
					break;
			}
		}
		// The gesture is kept only when its down landed in the edge strip.
		return tracking;
	}

	private void scrollContent(float x) {
		content.setTranslationX(x);
		if (swipeListener != null) {
			swipeListener.onScrollPercent((int) x, x / getWidth());
		}
	}

	private void settle(final boolean close) {
		// Animates from the current offset to the full width or back to zero, feeding each step
		// through scrollContent so the listener keeps hearing the percent.
		ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), close ? getWidth() : 0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollContent((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (close) {
					// Finishing only after the slide ends keeps the content off screen as the
					// activity leaves.
					activity.finish();
				}
			}
		});
		animator.setDuration(200);
		animator.start();
	}
}
