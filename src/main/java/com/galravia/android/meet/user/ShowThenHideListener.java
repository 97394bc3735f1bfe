/*
 * Counterpart of HideThenShowListener. When the watched animation starts, it makes the
 * registration panel visible and starts the paired animator, so both run together. When the
 * watched animation ends, the mode-select panel is set to GONE.
 */
package com.galravia.android.meet.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class ShowThenHideListener extends AnimatorListenerAdapter {
    final UserLoginModeSelectActivity activity;
    private final ObjectAnimator animator;
    ShowThenHideListener(UserLoginModeSelectActivity activity, ObjectAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }
    @Override
    public void onAnimationEnd(Animator animation)
    {
      this.activity.modeSelectPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
      super.onAnimationStart(animation);
      this.activity.regPanel.setVisibility(View.VISIBLE);
      this.animator.start();
    }
}
