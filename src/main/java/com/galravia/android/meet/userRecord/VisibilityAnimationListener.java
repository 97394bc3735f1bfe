/*
 * Sets a view's final visibility when its animation ends, based on the activity's shared
 * visibility flag rather than on the animation itself.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
	final ShowRecordActivity activity;

	private final View view;

	VisibilityAnimationListener(final ShowRecordActivity activity,
			View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The flag is read at the end, so a change made during the animation decides the outcome:
		// true shows the view, and false removes it from the layout.
		if (this.activity.uiVisible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
