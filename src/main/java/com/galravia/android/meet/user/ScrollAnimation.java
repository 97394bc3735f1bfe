/*
 * Animation that slides the controller's header view by setting its scrollY on each frame, rather
 * than by transforming the view.
 */
package com.galravia.android.meet.user;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScrollAnimation extends Animation {
    final ScrollHeaderController owner;

    private final int toY;
    private final int fromY;
    private final int deltaY;
    ScrollAnimation(final ScrollHeaderController owner, int toY, int fromY, int deltaY) {
        super();
        this.owner = owner;

        this.toY = toY;
        this.fromY = fromY;
        this.deltaY = deltaY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (!hasEnded()) {  // hasEnded 动画结束标志
            // The last frame uses the exact target, so integer truncation can't leave the header
            // short. For example, fromY 0 and deltaY 120 give 60 at time 0.5.
            int headerScrollY = (interpolatedTime == 1) ? toY : (int) (fromY + deltaY * interpolatedTime);
            owner.headerView.scrollTo(0, headerScrollY);
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
