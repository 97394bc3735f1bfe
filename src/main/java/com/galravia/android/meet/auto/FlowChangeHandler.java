/*
 * Handles the two delayed steps of FlowChangeView: code 1 clears ready and fades out the container
 * at the end of a full line, and code 2 reports that the whole text has played.
 */
package com.galravia.android.meet.auto;

import android.os.Handler;
import android.os.Message;

/**
 * 处理切换后事件
 */
class FlowChangeHandler extends Handler {

    final FlowChangeView view;

    FlowChangeHandler(FlowChangeView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.ready = false;
                view.fadeOut(view.contentView).start();
                break;
            case 2:
            // 播放完成，通知回调
            view.notifyPlayComplete();
            break;
            default:
                break;
        }
    }
}
