/*
 * Finishes the switch started by clickFace: once the animation ends it hides the default toolbar
 * and face button and shows the emoji toolbar and write button, so the views change only after the
 * animation has played.
 */
package com.galravia.android.meet.comment;

import android.view.View;
import android.view.animation.Animation;

class FaceAnimationListener implements Animation.AnimationListener {
    final CommentActivity activity;

    FaceAnimationListener(CommentActivity activity) {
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
        activity.defaultToolbar.setVisibility(View.GONE);
        activity.faceButton.setVisibility(View.GONE);
        activity.emojiToolbar.setVisibility(View.VISIBLE);
        activity.writeButton.setVisibility(View.VISIBLE);
    }
}
