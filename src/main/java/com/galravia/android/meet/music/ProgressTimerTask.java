/*
 * Timer task bound to one row. Each run posts message 1 with that position to the activity's
 * handler, so the progress update runs on the handler's thread instead of the timer thread.
 */
package com.galravia.android.meet.music;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
  final SearchMusicActivity activity;
  private final int position;

  ProgressTimerTask(SearchMusicActivity activity, int position) {
    this.activity = activity;
    this.position = position;
  }

  @Override
  public void run() {
    Message message = Message.obtain();
    message.arg1 = this.position;
    message.what = 1;
    activity.handler.sendMessage(message);
  }
}
