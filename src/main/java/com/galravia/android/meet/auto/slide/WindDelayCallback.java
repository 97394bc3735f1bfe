/*
 * Handler callback posted by WindAnimatorListener once the wind text has finished; it ends the
 * slide by calling the adapter's playEnd with the stored slide view.
 */
package com.galravia.android.meet.auto.slide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WindDelayCallback implements Handler.Callback {
    final WindAnimatorListener listener;
    private final View root;

    WindDelayCallback(WindAnimatorListener listener, View root) {
        this.listener = listener;
        this.root = root;
    }

    @Override
    public boolean handleMessage(Message msg) {
        listener.adapter.playEnd(root);
        return false;
    }
}
