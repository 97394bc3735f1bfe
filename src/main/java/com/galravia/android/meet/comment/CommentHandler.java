/*
 * Hides the emoji icon on message 1, which EmojiAnimationListener sends 1000 ms after the flash
 * animation ends; other messages are ignored.
 */
package com.galravia.android.meet.comment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CommentHandler extends Handler {
    final CommentActivity activity;

    CommentHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.emojiIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
