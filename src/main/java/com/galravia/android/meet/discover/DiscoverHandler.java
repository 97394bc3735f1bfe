/*
 * Turns message 0, posted by DiscoverFragment 500 ms after its view is created, into a load of
 * stored recommendations; other message codes are ignored.
 */
package com.galravia.android.meet.discover;

import android.os.Handler;
import android.os.Message;

class DiscoverHandler extends Handler {

    final DiscoverFragment fragment;

    DiscoverHandler(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.loadRecommended();
                break;
        }
    }

}
