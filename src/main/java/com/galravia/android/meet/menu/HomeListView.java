package com.galravia.android.meet.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list of a home page. With ignoreScroll set, a touch that starts on the list stays with the
 * list: the side menu takes no swipe from it.
 */
public class HomeListView extends ListView {
	private boolean ignoreScroll;

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIgnoreScroll(boolean ignoreScroll) {
		this.ignoreScroll = ignoreScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Asked on the down event, after the parents have reset the flag for the new touch, so it
		// holds until this touch ends.
		if (ignoreScroll && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(ev);
	}
}
