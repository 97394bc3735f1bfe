/*
 * Animator listener that crossFade uses for the view being faded out: when the alpha animation
 * ends the view becomes GONE, and start, cancel and repeat do nothing.
 */
package com.galravia.android.meet.remoteRecord;

import android.animation.Animator;
import android.view.View;

class HideViewAnimatorListener implements Animator.AnimatorListener {
    final ArticlePagerAdapter owner;
    private final View targetView;

    HideViewAnimatorListener(ArticlePagerAdapter owner, View targetView) {
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        targetView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
