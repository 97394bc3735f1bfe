package com.galravia.android.meet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class JazzyScrollViewPager extends JazzyViewPager{

	// 为 true 时忽略触摸事件，禁止滑动
	private boolean scrollLocked;

	public JazzyScrollViewPager(Context context) {
		super(context);
	}

	public JazzyScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isScrollLocked() {
		return scrollLocked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// setScrollLocked(true) stops the pager from intercepting touches, so they reach its children.
		// With the default false, the pager handles paging as usual.
		if (scrollLocked) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here leaves the event unhandled by the pager, so swiping does not change
		// pages.
		if (scrollLocked) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
	
	public void setScrollLocked(boolean scrollLocked) {
		this.scrollLocked = scrollLocked;
	}
}
