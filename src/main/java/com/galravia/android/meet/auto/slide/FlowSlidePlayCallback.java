/*
 * Forwards the end of a slide's flow-text reveal to FlowSlideAdapter.playEnd for the view it was
 * created with, which moves playback to the next slide.
 */
package com.galravia.android.meet.auto.slide;

import android.view.View;

import com.galravia.android.meet.auto.PlayCompleteListener;

class FlowSlidePlayCallback implements PlayCompleteListener {
    final FlowSlideAdapter adapter;
    private final View currentView;

    FlowSlidePlayCallback(FlowSlideAdapter adapter, View currentView) {
        this.adapter = adapter;
        this.currentView = currentView;
    }

    @Override
    public void onPlayComplete() {
        adapter.playEnd(currentView);
    }
}
