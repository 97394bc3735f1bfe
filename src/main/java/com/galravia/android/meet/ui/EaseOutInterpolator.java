package com.galravia.android.meet.ui;

import android.view.animation.Interpolator;

/**
 * Cubic ease-out (t-1)^3+1, which maps 0 to 0, 0.5 to 0.875 and 1 to 1.
 */
class EaseOutInterpolator implements Interpolator {
    final OutlineContainer owner;
    EaseOutInterpolator(OutlineContainer obj) {
        owner = obj;
    }
    @Override
    public float getInterpolation(float input) {
      float t = input - 1f;
      return t * t * t + 1f;
    }
}
