/*
 * Property-animator listener that sets a view to GONE when its animation ends; crossFade attaches
 * it to the view being faded out.
 */
package com.galravia.android.meet.userRecord;

import android.animation.Animator;
import android.view.View;

class HideViewAnimatorListener implements Animator.AnimatorListener {
	final RecordPagerAdapter owner;
	private final View view;

	HideViewAnimatorListener(RecordPagerAdapter recordPagerAdapter, View view) {
		owner = recordPagerAdapter;
		this.view = view;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// A cancelled ObjectAnimator also reaches onAnimationEnd, so a cancelled fade still leaves
		// the view GONE.
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
