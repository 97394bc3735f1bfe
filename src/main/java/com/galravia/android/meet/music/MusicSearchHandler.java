/*
 * Applies playback updates for SearchMusicActivity on the handler's thread, switching on
 * message.what, with the row position in arg1. Code 0, sent by MusicPlayTask on a read error,
 * shows an error and resets the row to state 0. Code 1, sent by ProgressTimerTask, copies the
 * player's current position into the row's progress view and into its MusicSearch item.
 */
package com.galravia.android.meet.music;

import android.os.Handler;
import android.os.Message;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.MusicSearch;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.util.ToastUtils;

class MusicSearchHandler extends Handler {
  final SearchMusicActivity activity;

  MusicSearchHandler(SearchMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    int position = message.arg1;
    switch (message.what) {
      default:
        return;
      case 0:// 读取错误
        ToastUtils.showToast(activity, R.string.playback_network_error);
        activity.updateItemState(0, position, null);
        return;

      case 1:
        if (position == -1) {
          break;
        }
        if (activity.mediaPlayer == null) {
          return;
        }
        int currentPosition = activity.mediaPlayer.getCurrentPosition();
        // Progress views are tagged "progress_" plus the position, for example "progress_3". A row
        // with no view on screen is skipped here, and only its item is updated.
        CircleProgress circleProgress =
            (CircleProgress) activity.listView.findViewWithTag("progress_" + position);
        if (circleProgress != null) {
          circleProgress.setSubProgress(currentPosition);
        }
        SearchResultAdapter searchResultAdapter =
            (SearchResultAdapter) activity.listView.getAdapter();
        MusicSearch musicSearch = searchResultAdapter.getItems().get(position);
        musicSearch.setCurrentLength(currentPosition);
        break;
    }
  }
}
