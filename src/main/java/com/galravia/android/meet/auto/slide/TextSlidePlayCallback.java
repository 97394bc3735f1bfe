package com.galravia.android.meet.auto.slide;

import android.view.View;

import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.auto.AutoScrollListener;

/**
 * Ends the slide when scrolling completes and schedules a dimming step after each scroll step.
 */
class TextSlidePlayCallback implements AutoScrollListener {
    final TextSlideAdapter adapter;
    private final View currentView;

    TextSlidePlayCallback(TextSlideAdapter adapter, View currentView) {
        this.adapter = adapter;
        this.currentView = currentView;
    }

    @Override
    public void onScrollEnd() {
        adapter.playEnd(currentView);
    }

    @Override
    public void onScrollStep() {
        ((AutoPlayActivity) adapter.context).scheduleDimStep();
    }
}
