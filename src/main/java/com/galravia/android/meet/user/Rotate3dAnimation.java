/*
 * Turns a view about its vertical axis through a perspective camera while shifting it along the
 * depth axis. The camera is created in initialize, which the animation framework calls before
 * applyTransformation, and each frame depends on that order.
 */
package com.galravia.android.meet.user;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 旋转动画
 */
public class Rotate3dAnimation extends Animation {

  private final float fromDegrees;
  private final float toDegrees;
  private final float centerX;
  private final float centerY;
  private final float depth;
  private final boolean reverse;
  private Camera camera;

  public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                           float depth, boolean reverse) {

    this.fromDegrees = fromDegrees;
    this.toDegrees = toDegrees;
    this.centerX = centerX;
    this.centerY = centerY;
    this.depth = depth;
    this.reverse = reverse;
  }

  @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
    final float fromDegrees = this.fromDegrees;
    // The angle is linear in the interpolated time; for example, going from 0 to 90 degrees at
    // time 0.5 gives 45.
    float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

    final float centerX = this.centerX;
    final float centerY = this.centerY;
    final Camera camera = this.camera;

    final Matrix matrix = t.getMatrix();

    camera.save();
    // With reverse, the depth offset grows from 0 to depth; otherwise it shrinks from depth to 0.
    // For example, with depth 310 at time 0.25 the offset is 77.5 with reverse, or 232.5 without.
    if (reverse) {
      camera.translate(0.0f, 0.0f, depth * interpolatedTime);
    } else {
      camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
    }
    camera.rotateY(degrees);
    camera.getMatrix(matrix);
    // save and restore make each frame start from an untranslated, unrotated camera.
    camera.restore();

    // Moving the pivot to the center and back makes the turn happen about (centerX, centerY)
    // instead of the top-left corner.
    matrix.preTranslate(-centerX, -centerY);
    matrix.postTranslate(centerX, centerY);
  }

  @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
    this.camera = new Camera();
  }
}
