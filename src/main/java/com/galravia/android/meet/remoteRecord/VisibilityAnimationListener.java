/*
 * When an animation ends, sets the target view's visibility from the activity's menuVisible flag:
 * VISIBLE when it is true, GONE otherwise. The start and repeat events do nothing.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements
        Animation.AnimationListener {
    final ShowRemoteContentActivity activity;
    private final View target;

    VisibilityAnimationListener(ShowRemoteContentActivity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The flag is read when the animation ends, so a change made while it runs decides the
        // final visibility.
        if (activity.menuVisible) {
            target.setVisibility(View.VISIBLE);
        } else {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
