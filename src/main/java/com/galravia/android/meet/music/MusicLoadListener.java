/*
 * Callback that receives the music list a loader has read, which may be null.
 */
package com.galravia.android.meet.music;

import com.galravia.android.meet.models.Music;

import java.util.List;

public interface MusicLoadListener {
  public void onMusicLoaded(List<Music> musicList);
}
