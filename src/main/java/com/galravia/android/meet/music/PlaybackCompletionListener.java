/*
 * When the shared MediaPlayer finishes a track, this resets the adapter's selected row from
 * playing (1) to idle (0), clears the selection and cancels the progress timer. It does nothing
 * when no row is selected (-1) or when that row is not in state 1.
 */
package com.galravia.android.meet.music;

import android.media.MediaPlayer;

import com.galravia.android.meet.models.MusicSearch;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final SearchMusicActivity activity;

  PlaybackCompletionListener(SearchMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    SearchResultAdapter searchResultAdapter =
        (SearchResultAdapter) activity.listView.getAdapter();
    int playingPosition = searchResultAdapter.getSelectedPosition();
    if (playingPosition == -1) return;

    MusicSearch musicSearch = searchResultAdapter.getItems().get(playingPosition);
    // 1 表示正在播放
    if (musicSearch == null || musicSearch.getStatus() != 1) {
      return;
    }

    activity.updateItemState(0, playingPosition, null);
    searchResultAdapter.setSelectedPosition(-1);
    activity.cancelProgressTimer();
  }
}
