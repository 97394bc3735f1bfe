package com.galravia.android.meet.userRecord;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the add-content button and the content panel when the animation starts and shows the panel
 * and the transparent background when it ends.
 */
class SwapToFirstAnimListener implements Animator.AnimatorListener {

	final UserRecordDetailActivity activity;

	SwapToFirstAnimListener(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing is needed here because a cancelled Animator still calls onAnimationEnd, which sets
	 * the final visibility.
	 */
	@Override
	public void onAnimationCancel(Animator animator) {
		// do nothing
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		activity.contentPanel.setVisibility(View.VISIBLE);
		activity.transparentBackground.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		// do nothing
	}

	@Override
	public void onAnimationStart(Animator animator) {
		activity.addContentButton.setVisibility(View.GONE);
		activity.contentPanel.setVisibility(View.INVISIBLE);
	}

}
