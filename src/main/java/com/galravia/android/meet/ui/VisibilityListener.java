/*
 * Makes a view visible when its animation starts and on each repeat; the end of the animation
 * changes nothing.
 */
package com.galravia.android.meet.ui;

import android.view.View;
import android.view.animation.Animation;

class VisibilityListener implements Animation.AnimationListener {
    private final View view;
    final DraggableGridView grid;

    VisibilityListener(DraggableGridView obj, View view) {
        this.grid = obj;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

}
