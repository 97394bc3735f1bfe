/*
 * Routes message 0, sent by LikeListFragment.onCreateView with a 500 ms delay, to loadCachedLikes;
 * other message codes are ignored.
 */
package com.galravia.android.meet.discover;

import android.os.Handler;
import android.os.Message;

class LikeListHandler extends Handler {

    final LikeListFragment owner;

    LikeListHandler(LikeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.loadCachedLikes();
                break;

        }
    }

}
