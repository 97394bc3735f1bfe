/*
 * Listens to the fade that FlowSlideAdapter.playCurrent starts on a record with an image, reading
 * the adapter's index, context and count through package-level access.
 */
package com.galravia.android.meet.auto.slide;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.auto.ScreenBrightness;
import com.galravia.android.meet.models.RecordContent;

/**
 * Starts the dimming for a text-less last record when its fade starts, then chooses between
 * ending the slide and revealing its text.
 */
class FlowSlideAnimationListener implements Animation.AnimationListener {
    final FlowSlideAdapter adapter;
    private final RecordContent record;
    private final View contentSlide;
    private final View currentView;

    FlowSlideAnimationListener(FlowSlideAdapter adapter, RecordContent record, View contentSlide, View currentView) {
        this.adapter = adapter;
        this.record = record;
        this.contentSlide = contentSlide;
        this.currentView = currentView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Only the last record without detail can start dimming, and only when the
        // brightness-derived play count is positive, which also rules out dividing by zero; e.g. a
        // count of 5 gives a 1000 ms delay.
        if (adapter.currentIndex == adapter.getCount() - 1) {
            int playCount = ScreenBrightness.getBrightness(adapter.context);
            if (TextUtils.isEmpty(record.getDetail())) {
                if (playCount > 0) {
                    int millisDelay = 5000 / playCount;
                    ((AutoPlayActivity) adapter.context).startDimming(millisDelay);
                }
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The content stays shown once the fade ends; a record without detail ends at once,
        // otherwise its text reveal starts and later ends the slide.
        contentSlide.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(record.getDetail())) {
            adapter.playEnd(currentView);
        } else {
            adapter.startPlayText(currentView);
        }


    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
