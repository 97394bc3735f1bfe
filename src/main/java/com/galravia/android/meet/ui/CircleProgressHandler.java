/*
 * Advances a ProgressHelper by one unit for each message 16 that CircleProgressTask sends, and
 * stops the helper once the value reaches the view's maxProgress.
 */
package com.galravia.android.meet.ui;

import android.os.Handler;
import android.os.Message;

class CircleProgressHandler extends Handler {
    final ProgressHelper owner;

    CircleProgressHandler(ProgressHelper obj) {
        owner = obj;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
              // Ticks still queued after stop are dropped here.
              if (owner.running == false)
                  return;
              owner.progressValue += 1.0f;
              owner.progress.setMainProgress((int) owner.progressValue);
              owner.lastUpdateMillis = System.currentTimeMillis();
              if (owner.progressValue >= owner.progress.maxProgress) {
                  owner.stop();
              }
              break;
        }
    }
}
