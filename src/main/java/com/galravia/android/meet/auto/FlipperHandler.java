/*
 * Runs the flipper's delayed steps from queued message codes. Codes 1 and 4 advance the flipper, 2
 * and 5 ask the adapter to play or show the current item, and 3 and 6 report completion.
 */
package com.galravia.android.meet.auto;

import android.os.Handler;
import android.os.Message;

/**
 * 控制切换延迟、播放完成停止
 */
class FlipperHandler extends Handler {

    final MyViewFlipper flipper;

    FlipperHandler(MyViewFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public void handleMessage(Message msg) {
        // Checking quit first turns messages that were queued before setQuit(true) into no-ops
        // when they arrive.
        if(flipper.quit) {
            return;
        }
        switch (msg.what) {
            case 1:
                if (flipper.nextListener != null) {
                    flipper.nextListener.onNext();
                }
                flipper.showNext();
                break;
            case 2:
                flipper.adapter.playCurrent();
                break;
            case 3:
                if (flipper.autoPlayListener != null) {
                    flipper.autoPlayListener.onComplete();
                }
                break;
            case 4:
                // Code 4, queued one second after auto start, takes autoShowNext only while the
                // adapter is still at index 0; at any other index it flips with showNext.
                if(flipper.adapter.getCurrentIndex() == 0) {
                    flipper.autoShowNext();
                    break;
                }
                flipper.showNext();
                break;
            case 5:
                // 自动向下播放
                flipper.adapter.showCurrent();
                break;
            case 6:
                if (flipper.autoPlayListener != null) {
                    flipper.autoPlayListener.onComplete();
                }
                break;
            default:
                break;
        }
    }
}
