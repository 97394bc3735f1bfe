/*
 * Makes the emoji icon visible when its flash starts, and when the flash ends asks the activity's
 * handler to hide it 1000 ms later with message 1.
 */
package com.galravia.android.meet.comment;

import android.view.View;
import android.view.animation.Animation;

class EmojiAnimationListener implements Animation.AnimationListener {
    final CommentActivity activity;

    EmojiAnimationListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.emojiIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.handler.sendEmptyMessageDelayed(1, 1000L);
    }
}
