/*
 * Counterpart of SwapToFirstAnimListener: at the start it removes the transparent background and
 * the content panel and hides the add-content button, and at the end it shows the button again.
 */
package com.galravia.android.meet.userRecord;

import android.animation.Animator;
import android.view.View;

class SwapToSecondAnimListener implements Animator.AnimatorListener {

	final UserRecordDetailActivity activity;

	SwapToSecondAnimListener(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing is needed here because a cancelled Animator still calls onAnimationEnd, which shows
	 * the button.
	 */
	@Override
	public void onAnimationCancel(Animator animator) {
		// do nothing
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		activity.addContentButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		// do nothing
	}

	@Override
	public void onAnimationStart(Animator animator) {
		activity.transparentBackground.setVisibility(View.GONE);
		activity.contentPanel.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the button's space in the layout during the animation.
		activity.addContentButton.setVisibility(View.INVISIBLE);
	}
}
