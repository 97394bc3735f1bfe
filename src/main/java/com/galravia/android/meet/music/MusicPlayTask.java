/*
 * Plays one search result on the activity's shared MediaPlayer. onPreExecute marks the row as
 * loading, and doInBackground resets, sets the source, prepares and starts the player.
 * onPostExecute then switches a still-loading row to playing and starts its progress timer. An
 * IOException instead sends message 0, with the row position, to the activity's handler.
 */
package com.galravia.android.meet.music;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.galravia.android.meet.models.MusicSearch;

import java.io.IOException;

class MusicPlayTask extends AsyncTask<Object, Object, Object> {
  final SearchMusicActivity activity;
  private final int position;
  private final String url;

  MusicPlayTask(SearchMusicActivity activity, int position, String url) {
    this.activity = activity;
    this.position = position;
    this.url = url;
  }

  @Override
  protected Object doInBackground(Object... params) {
    if (TextUtils.isEmpty(this.url)) {
      return null;
    }
    try {
      activity.mediaPlayer.reset();
      activity.mediaPlayer.setDataSource(activity, Uri.parse(this.url));
      // prepare() is synchronous and waits until the source is ready, so it has to run here rather
      // than on the main thread.
      activity.mediaPlayer.prepare();
      activity.mediaPlayer.start();
      return null;
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e) {
      e.printStackTrace();

      // The handler shows a playback error and resets this row to state 0 on its own thread.
      Message message = Message.obtain();
      message.what = 0;
      message.arg1 = position;
      activity.handler.sendMessage(message);

      return null;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  @Override
  protected void onPostExecute(Object result) {
    SearchResultAdapter searchResultAdapter =
        (SearchResultAdapter) activity.listView.getAdapter();
    MusicSearch musicSearch = searchResultAdapter.getItems().get(this.position);
    // 2 表示正在加载，加载完成后切换为播放状态 1；页面已关闭（播放器已释放）时不再更新
    if (musicSearch == null || musicSearch.getStatus() != 2 || activity.mediaPlayer == null) return;

    activity.updateItemState(1, this.position, activity.mediaPlayer);
    activity.startProgressTimer(this.position);
  }

  @Override
  protected void onPreExecute() {
    activity.updateItemState(2, position, null);
  }
}
