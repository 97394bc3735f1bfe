/*
 * Reacts to the fade that TextSlideAdapter.playCurrent runs on a record with an image: at its
 * start it may set up dimming for the last record, and at its end it reveals the content and
 * either ends the slide or starts scrolling.
 */
package com.galravia.android.meet.auto.slide;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.galravia.android.meet.R;
import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.auto.AutoScrollView;
import com.galravia.android.meet.auto.ScreenBrightness;
import com.galravia.android.meet.models.RecordContent;

class TextSlideAnimationListener implements Animation.AnimationListener {
    final TextSlideAdapter adapter;
    private final RecordContent record;
    private final View currentView;
    private final View contentSlide;

    TextSlideAnimationListener(TextSlideAdapter adapter, RecordContent record, View currentView, View contentSlide) {
        this.adapter = adapter;
        this.record = record;
        this.currentView = currentView;
        this.contentSlide = contentSlide;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Only the last record changes timing. With no text, the dimming step is 5000 / playCount
        // ms, for example 1250 when playCount is 4. With text, the play count is passed on to the
        // scroll view.
        if (adapter.currentIndex == adapter.getCount() - 1) {
            // The brightness-derived count is read only for the last record; with text,
            // setDimSteps gets one less than it, e.g. 3 for a count of 4.
            int playCount = ScreenBrightness.getBrightness(adapter.context);
            if (TextUtils.isEmpty(record.getDetail())) {
                if (playCount > 0) {
                    int millisDelay = 5000 / playCount;
                    ((AutoPlayActivity) adapter.context).startDimming(millisDelay);
                }
            } else {
                AutoScrollView scrollView = (AutoScrollView) currentView.findViewById(R.id.imagePreviewScrollView);
                scrollView.setDimSteps(playCount - 1);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A record without detail has nothing to scroll, so it ends at once; otherwise scrolling
        // starts and its callback ends the slide later.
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
