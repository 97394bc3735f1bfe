/*
 * Used by TextSlideAdapter.showCurrent: when the content fade ends it makes the content visible
 * and calls playEnd, so the slide flips out without its text being scrolled. Both views are fixed
 * at construction, so it acts on the slide that was current when the fade began.
 */
package com.galravia.android.meet.auto.slide;

import android.view.View;
import android.view.animation.Animation;

class TextSlideShowListener implements Animation.AnimationListener {

    final TextSlideAdapter adapter;
    private final View contentSlide;
    private final View currentIndexView;

    TextSlideShowListener(TextSlideAdapter adapter, View contentSlide, View currentIndexView) {
        this.adapter = adapter;
        this.contentSlide = contentSlide;
        this.currentIndexView = currentIndexView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        contentSlide.setVisibility(View.VISIBLE);
        adapter.playEnd(currentIndexView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
