/*
 * Runs on the Timer's thread and only posts message 1, so the progress view is updated on the
 * handler's thread.
 */
package com.galravia.android.meet.music;

import java.util.TimerTask;

class MusicListProgressTimerTask extends TimerTask {
    
    final MusicListAdapter owner;
    
    MusicListProgressTimerTask(MusicListAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1);
    }
}
