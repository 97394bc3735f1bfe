package com.galravia.android.meet.ui;

import android.view.animation.AnimationUtils;

/**
 * Steps the OutlineContainer fade every 16 ms until 500 ms have passed, then sets the opacity to 0
 * and stops.
 */
class OutlineFadeRunnable implements Runnable {
    final OutlineContainer owner;

    OutlineFadeRunnable(OutlineContainer obj) {
        owner = obj;
    }

    @Override
    public void run() {
      long now = AnimationUtils.currentAnimationTimeMillis();
      long totalTime = now - owner.startTime;
      if (totalTime >= 500) {
        owner.outlineAlpha = 0;
        owner.invalidate();
        owner.stop();
      } else {
        // Eases the remaining fraction, so opacity falls slowly at first: 250 ms in gives 0.875
        // and 450 ms gives 0.271.
        owner.outlineAlpha = owner.interpolator.getInterpolation(1f - (totalTime / 500f));
        owner.invalidate();
        owner.postDelayed(owner.fadeRunnable, 16);
      }
    }
}
