/*
 * Follows the container fade-out that closes a full line: the view is shown as the fade starts,
 * and at its end playNext runs with the index unchanged, so, with ready already cleared, it shows
 * the next line's first character.
 */
package com.galravia.android.meet.auto;

import android.animation.Animator;
import android.view.View;

/**
 * 淡出动效监听
 */
class FadeOutListener implements Animator.AnimatorListener {

    private final View view;
    final FlowChangeView owner;

    FadeOutListener(FlowChangeView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // 播放完成，播放下一个
        owner.playNext();
    }
    @Override
    public void onAnimationCancel(Animator animation) {}
    @Override
    public void onAnimationRepeat(Animator animation) {}
}
