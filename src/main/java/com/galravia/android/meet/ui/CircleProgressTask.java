/*
 * Timer-thread tick that sends message 16 to the helper's handler, which advances the progress.
 */
package com.galravia.android.meet.ui;

import java.util.TimerTask;

class CircleProgressTask extends TimerTask {
    ProgressHelper animator;

    @Override
    public void run() {
        animator.handler.obtainMessage(16).sendToTarget();
    }
}
