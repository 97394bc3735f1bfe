package com.galravia.android.meet.user;

import android.view.View;
import android.view.animation.Animation;

/**
 * This class listens for the end of the first half of the animation. It then
 * posts a new action that effectively swaps the views when the container is
 * rotated 90 degrees and thus invisible.
 */
final class FlipEndListener implements Animation.AnimationListener {

    final FlipAnimator owner;

    private View container;
    private View frontView;
    private View backView;
    private boolean reverse;

    FlipEndListener(final FlipAnimator owner, final View container, final View frontView, final View backView,
            final boolean reverse) {
        this.owner = owner;
        this.container = container;
        this.frontView = frontView;
        this.backView = backView;
        this.reverse = reverse;
    }

    /**
     * Runs when the first half ends with the container edge-on; posting defers the swap and second
     * half to a later pass on the view's message queue, outside this callback.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Post new action to start second half of the animation
        container.post(new FlipStarter(owner, container, frontView, backView, reverse));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
