/*
 * Drives the character-by-character text play from a fade-in: at start it shows the target view
 * and makes the container fully opaque again, and at end it moves the owner's index on and asks
 * for the next character.
 */
package com.galravia.android.meet.auto;

import android.animation.Animator;
import android.view.View;

/**
 * 渐显动效监听
 */
class FadeInListener implements Animator.AnimatorListener {

    final FlowChangeView owner;
    private final View view;

    FadeInListener(FlowChangeView owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // 显示当前文字
        view.setVisibility(View.VISIBLE);
        owner.contentView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 下一个
        owner.index++;
        // 播放完成，播放下一个
        owner.playNext();
    }

    @Override
    public void onAnimationCancel(Animator animation) {}
    @Override
    public void onAnimationRepeat(Animator animation) {}
}
