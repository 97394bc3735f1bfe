package com.galravia.android.meet.user;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Swaps the front and back views and starts the second half of the flip
 * animation on the container.
 */
final class FlipStarter implements Runnable {

    final FlipAnimator owner;
    private View container;
    private View frontView;
    private View backView;
    private boolean reverse;

    public FlipStarter(final FlipAnimator owner, final View container, final View frontView, final View backView,
            final boolean reverse) {
        this.owner = owner;
        this.container = container;
        this.frontView = frontView;
        this.backView = backView;
        this.reverse = reverse;
    }

    /**
     * The pivot is read here, not stored earlier, so it follows the container's current size.
     */
    @Override
    public void run() {
        // Get center of the container
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;

        // Hide the front and show the back
        frontView.setVisibility(View.GONE);
        backView.setVisibility(View.VISIBLE);
        backView.requestFocus();

        // Create the second half of the animation
        Rotate3dAnimation animation;
        // The second half starts from the edge-on angle on the side the reverse flag selects and
        // ends flat at 0; 310 is the depth passed to every second half.
        if (reverse) {
            animation = new Rotate3dAnimation(-90.0f, 0.0f, centerX, centerY, 310.0f, false);
        } else {
            animation = new Rotate3dAnimation(90.0f, 0.0f, centerX, centerY, 310.0f, false);
        }
        animation.setDuration(500);
        // Fill-after keeps the final flat state once the animation stops instead of snapping back.
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());

        // Start the second half
        container.startAnimation(animation);
    }

}
