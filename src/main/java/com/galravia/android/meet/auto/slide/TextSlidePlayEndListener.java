/*
 * Runs around the flip-out that TextSlideAdapter.playEnd starts. For the last record it starts
 * dimming with a fixed 250 ms step when the flip begins; when the flip ends it hides the slide,
 * advances currentIndex and asks the MyViewFlipper handler for the next step.
 */
package com.galravia.android.meet.auto.slide;

import android.view.View;
import android.view.animation.Animation;

import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.auto.MyViewFlipper;

class TextSlidePlayEndListener implements Animation.AnimationListener {
    final TextSlideAdapter adapter;
    private final View currentView;

    TextSlidePlayEndListener(TextSlideAdapter adapter, View currentView) {
        this.adapter = adapter;
        this.currentView = currentView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

        //如果是最后一条，设置scheduler
        if (adapter.currentIndex == adapter.getCount() - 1) {
            ((AutoPlayActivity) adapter.context).startDimming(250);
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Incremented before the check, e.g. with 5 records finishing index 4 gives 5, so message
        // 6 is posted after 500 ms instead of message 1.
        adapter.currentIndex++;
        currentView.setVisibility(View.INVISIBLE);
        //是否已播放到结尾
        if (adapter.currentIndex == adapter.getCount()) {
            ((MyViewFlipper) adapter.container).getHandler().sendEmptyMessageDelayed(6, 500l);
        } else {
            ((MyViewFlipper) adapter.container).getHandler().sendEmptyMessageDelayed(1, 500l);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
