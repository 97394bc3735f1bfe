/*
 * Keeps two views visible for the length of an animation and hides one at its end: firstView when
 * hideFirst is true, otherwise secondView. Only start and end do work, so the visibility change
 * depends on onAnimationEnd being reached.
 */
package com.galravia.android.meet.user;

import android.animation.Animator;
import android.view.View;

class ViewSwapAnimatorListener implements Animator.AnimatorListener {
	private final View secondView;
	private final View firstView;
	private final boolean hideFirst;
	final UserLoginActivity activity;
	ViewSwapAnimatorListener(UserLoginActivity activity, View firstView, View secondView,
			boolean hideFirst) {
		this.activity = activity;
		this.firstView = firstView;
		this.secondView = secondView;
		this.hideFirst = hideFirst;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (hideFirst) {
			firstView.setVisibility(View.GONE);
		} else {
			secondView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		firstView.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.VISIBLE);
	}

}
