/*
 * Loads the device's music off the main thread. load() builds a task holding weak references to a
 * context and a listener. doInBackground queries the media store through LocalMusicQuery and reads
 * the rows into Music objects, and onPostExecute hands that list to the listener. The listener
 * receives null when the context was already collected or the query gave no cursor.
 */
package com.galravia.android.meet.music;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 在后台读取媒体库中的音乐
 */
public class LocalMusicLoader extends AsyncTask<Void, Integer, List<Music>> {
  /**
   * The weak references do not keep the context and listener alive, so either may be cleared
   * before the task uses it; each use checks for null first.
   */
  private final WeakReference<Context> contextRef;
  private final WeakReference<MusicLoadListener> listenerRef;

  private LocalMusicLoader(Context context, MusicLoadListener listener) {
    contextRef = new WeakReference<Context>(context);
    listenerRef = new WeakReference<MusicLoadListener>(listener);
  }

  public static void load(Context context, MusicLoadListener listener) {
    LocalMusicLoader loader = new LocalMusicLoader(context, listener);
    AppUtils.executeTask(loader, new Void[0]);
  }

  @Override
  protected List<Music> doInBackground(Void... params) {
    Context context = contextRef.get();
    if (context == null) return null;

    Uri uri = LocalMusicQuery.AUDIO_URI;
    Cursor cursor = LocalMusicQuery.queryMusicCursor(context, uri);
    if (cursor != null) {
      ArrayList<Music> musicList = LocalMusicQuery.readMusicList(cursor);
      cursor.close();
      return musicList;
    }

    return null;
  }

  @Override
  protected void onPostExecute(List<Music> data) {
    super.onPostExecute(data);

    MusicLoadListener listener = listenerRef.get();
    if (listener != null) {
      listener.onMusicLoaded(data);
    }
  }

}
