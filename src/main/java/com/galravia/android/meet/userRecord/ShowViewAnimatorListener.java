package com.galravia.android.meet.userRecord;

import android.animation.Animator;
import android.view.View;

/**
 * Counterpart of HideViewAnimatorListener: the view fading in is made visible when its fade starts.
 */
class ShowViewAnimatorListener implements Animator.AnimatorListener {
	final RecordPagerAdapter owner;
	private final View view;

	ShowViewAnimatorListener(RecordPagerAdapter recordPagerAdapter, View view) {
		owner = recordPagerAdapter;
		this.view = view;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
		view.setVisibility(View.VISIBLE);
	}
}
