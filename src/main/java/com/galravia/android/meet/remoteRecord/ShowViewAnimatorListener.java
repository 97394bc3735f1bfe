package com.galravia.android.meet.remoteRecord;

import android.animation.Animator;
import android.view.View;

/**
 * Counterpart of HideViewAnimatorListener: the view fading in is made visible when the fade starts.
 */
class ShowViewAnimatorListener implements Animator.AnimatorListener {
    /**
     * Held for the adapter that starts the fade; the callbacks here use only targetView.
     */
    final ArticlePagerAdapter owner;
    private final View targetView;

    ShowViewAnimatorListener(ArticlePagerAdapter owner, View targetView) {
        this.owner = owner;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Set at start rather than end, so the fade can be seen from its first frame. A cancelled
        // fade leaves the view visible.
        targetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
