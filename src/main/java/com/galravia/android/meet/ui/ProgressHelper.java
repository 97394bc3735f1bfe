/*
 * Shared state for CircleProgress's timed progress: CircleProgressTask ticks on a Timer thread,
 * and CircleProgressHandler raises progressValue and calls stop at maxProgress.
 */
package com.galravia.android.meet.ui;

import android.os.Handler;

import java.util.Timer;

class ProgressHelper {
    final CircleProgress progress;

    public boolean running;

    public Timer timer;
    public CircleProgressTask task;
    public Handler handler;

    long lastUpdateMillis;
    public int savedProgress = 0;
    public int interval = 50;
    public float progressValue = 0.0f;


    public ProgressHelper(CircleProgress progress) {
        this.progress = progress;
        // Created here, so it delivers messages on the thread that builds this helper.
        handler = new CircleProgressHandler(this);
        running = false;
        timer = new Timer();
    }

    public synchronized void stop() {
        if (running == false) return;
        running = false;
        progress.maxProgress = savedProgress;
        progress.setMainProgress(0);
        progress.setSubProgress(0);
        if (task != null) {
            // A cancelled TimerTask cannot be scheduled again, so the reference is dropped.
            task.cancel();
            task = null;
        }
    }
}
