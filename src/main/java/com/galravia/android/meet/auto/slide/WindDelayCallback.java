package com.galravia.android.meet.auto.slide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Ends the wind slide once the post-text delay has passed.
 */
class WindDelayCallback implements Handler.Callback {
    final WindAnimatorListener adapter;
    private final View root;

    WindDelayCallback(WindAnimatorListener adapter, View root) {
        this.adapter = adapter;
        this.root = root;
    }

    @Override
    public boolean handleMessage(Message msg) {
        adapter.adapter.playEnd(root);
        return false;
    }
}
