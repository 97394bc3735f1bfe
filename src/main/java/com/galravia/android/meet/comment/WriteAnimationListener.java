/*
 * Finishes the switch started by clickWrite: at the end of the animation it shows the default
 * toolbar and face button and hides the emoji toolbar and write button, reversing
 * FaceAnimationListener.
 */
package com.galravia.android.meet.comment;

import android.view.View;
import android.view.animation.Animation;

class WriteAnimationListener implements Animation.AnimationListener {
    final CommentActivity activity;

    WriteAnimationListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.defaultToolbar.setVisibility(View.VISIBLE);
        activity.faceButton.setVisibility(View.VISIBLE);
        activity.emojiToolbar.setVisibility(View.GONE);
        activity.writeButton.setVisibility(View.GONE);
    }
}
