/*
 * Chains two property animations. When the watched animation starts, it shows the mode-select
 * panel and starts the paired animator, so both run together. When the watched animation ends, the
 * registration panel is set to GONE.
 */
package com.galravia.android.meet.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class HideThenShowListener extends AnimatorListenerAdapter {
    final UserLoginModeSelectActivity activity;
    private final ObjectAnimator animator;
    HideThenShowListener(UserLoginModeSelectActivity activity, ObjectAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.activity.regPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        this.activity.modeSelectPanel.setVisibility(View.VISIBLE);
        this.animator.start();
    }
}
