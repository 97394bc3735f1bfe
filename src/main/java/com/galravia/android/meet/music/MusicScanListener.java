/*
 * Callbacks for a music scan: one when it starts, one with the tracks it found.
 */
package com.galravia.android.meet.music;

import com.galravia.android.meet.models.Music;

import java.util.List;

/** 扫描音乐的响应事件 */
public interface MusicScanListener {
  public void onScanStarted();

  public void onScanFinished(List<Music> musics);
}
