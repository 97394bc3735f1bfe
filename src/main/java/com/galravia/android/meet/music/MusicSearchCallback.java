/*
 * Handles the outcome of a music search for SearchMusicActivity. Both outcomes close the search
 * input. An error or an empty result only shows a message and keeps the current list. A non-empty
 * result stops playback and replaces the list adapter with one built over the new results and the
 * activity's MediaPlayer.
 */
package com.galravia.android.meet.music;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.models.MusicSearch;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class MusicSearchCallback implements ResultCallback<MusicSearch> {
  final SearchMusicActivity activity;

  MusicSearchCallback(SearchMusicActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onError(RequestError requestError) {
    ToastUtils.showMessage(activity, "网络异常，未获取到结果");
    activity.hideSearchInput();
  }

  @Override
  public void onSuccess(List<MusicSearch> list) {
    activity.hideSearchInput();
    if (list == null || list.size() == 0) {
      ToastUtils.showMessage(activity, "没有搜索结果");
      return;
    }
    activity.stopPlayback();
    SearchResultAdapter result =
        new SearchResultAdapter(activity, list, activity.mediaPlayer);
    activity.listView.setAdapter(result);
  }
}
