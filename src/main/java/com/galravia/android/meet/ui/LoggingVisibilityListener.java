/*
 * Keeps an animated view visible at the start and end of its animation, logging its visibility
 * before and after the end check; repeats are ignored.
 */
package com.galravia.android.meet.ui;

import android.view.View;
import android.view.animation.Animation;

import com.galravia.android.meet.util.Logger;

class LoggingVisibilityListener implements Animation.AnimationListener {
    private final View view;
    final DraggableGridView grid;

    LoggingVisibilityListener(DraggableGridView obj, View view) {
        this.grid = obj;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.log("animation start.." + view.getVisibility());

        // Visibility is logged again after this, so the second log line shows VISIBLE.
        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);
        Logger.log("animation end.." + view.getVisibility());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (view.getVisibility() != View.VISIBLE)
            view.setVisibility(View.VISIBLE);

    }

}
