/*
 * Runs after each fade-in of a WindVerticalTextView started by WindSlideAdapter.fadeInText and
 * schedules the next step on ShareSDK's UIHandler, so the text is revealed step by step until it
 * is finished.
 */
package com.galravia.android.meet.auto.slide;

import android.animation.Animator;
import android.view.View;

import cn.sharesdk.framework.utils.UIHandler;

import com.galravia.android.meet.auto.FlipTiming;
import com.galravia.android.meet.auto.ui.WindVerticalTextView;

class WindAnimatorListener implements Animator.AnimatorListener {
    final WindSlideAdapter adapter;
    private final WindVerticalTextView textView;
    private final View root;

    WindAnimatorListener(WindSlideAdapter adapter, WindVerticalTextView textView, View root) {
        this.adapter = adapter;
        this.textView = textView;
        this.root = root;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Finished text ends the slide after the stay time less one second through
        // WindDelayCallback; unfinished text starts its next step after the full stay time through
        // WindTextCallback, whose fade brings control back here.
        if (textView.isFinished()) {
            UIHandler.sendEmptyMessageDelayed(0, FlipTiming.getStayDuration(adapter.speed) - 1000l, new WindDelayCallback(this, root));
        } else {
            UIHandler.sendEmptyMessageDelayed(0, FlipTiming.getStayDuration(adapter.speed), new WindTextCallback(this, textView, root));
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
