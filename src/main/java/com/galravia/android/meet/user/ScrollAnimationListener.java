/*
 * Keeps the controller's animating flag true while a header scroll animation runs. When an
 * animation starts, it makes a hidden header visible so the slide can be seen.
 */
package com.galravia.android.meet.user;

import android.view.View;
import android.view.animation.Animation;

class ScrollAnimationListener implements Animation.AnimationListener {
    final ScrollHeaderController owner;

    ScrollAnimationListener(ScrollHeaderController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
        // Both GONE and INVISIBLE become VISIBLE. Nothing here hides the header again when the
        // animation ends.
        if (owner.headerView.getVisibility() == View.GONE
                || owner.headerView.getVisibility() == View.INVISIBLE) {
            owner.headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animating = false;
    }
}
