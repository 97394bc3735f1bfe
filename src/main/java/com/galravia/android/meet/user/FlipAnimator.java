/*
 * Starts a half-second, accelerating Y-axis rotation of a parent view, and registers
 * FlipEndListener with the parent, both child views and the reverse flag.
 */
package com.galravia.android.meet.user;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class FlipAnimator {

  public void flip(View parent, View fromView, View toView, boolean reverse, float fromDegrees, float toDegrees) {
    final float centerX = parent.getWidth() / 2.0f;
    final float centerY = parent.getHeight() / 2.0f;
    Rotate3dAnimation animation = new Rotate3dAnimation(fromDegrees,
        toDegrees, centerX, centerY,310.0f , true);
    animation.setDuration(500L);
    animation.setFillAfter(true);
    animation.setInterpolator(new AccelerateInterpolator());
    animation.setAnimationListener(new FlipEndListener(this, parent, fromView, toView, reverse));
    parent.startAnimation(animation);
  }
}
