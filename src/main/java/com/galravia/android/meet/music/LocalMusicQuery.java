/*
 * Builds the media store query for music and turns its cursor into Music objects. queryMusicCursor
 * and readMusicList are used as a pair, and the caller closes the cursor afterwards.
 */
package com.galravia.android.meet.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;

import com.galravia.android.meet.models.Music;

import java.util.ArrayList;

public class LocalMusicQuery {
  public static final Uri AUDIO_URI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
  /**
   * readMusicList looks up TITLE, ARTIST and DATA by name, so getColumnIndexOrThrow throws if any
   * of them is dropped from this list.
   */
  private static final String[] PROJECTION = {
    Media._ID, Media.TITLE, Media.ALBUM,
    Media.ARTIST,
    Media.DATA
  };

  public static Cursor queryMusicCursor(Context context, Uri uri) {
    ContentResolver cr = context.getContentResolver();

    // Keeps only rows flagged as music that have a non-empty title, ordered by the media store's
    // title sort key.
    String selection = Media.IS_MUSIC + "=1 AND " + Media.TITLE + " != ''";
    String sortOrder = Media.TITLE_KEY;

    return cr.query(uri, PROJECTION, selection, null, sortOrder);
  }

  public static ArrayList<Music> readMusicList(Cursor cursor) {
    ArrayList<Music> musicList = new ArrayList<Music>();
    // moveToFirst is false on an empty cursor, so a query with no rows yields an empty list rather
    // than null.
    if (cursor.moveToFirst()) {
      do {
        Music music = new Music();

        String name = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE));
        String artist = cursor.getString(cursor.getColumnIndexOrThrow(Media.ARTIST));
        String path = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA));

        music.setName(name);
        music.setAudio(path);
        if (TextUtils.equals(MediaStore.UNKNOWN_STRING, artist)) {
          artist = "未知歌手";
        }
        music.setArtist(artist);

        music.setImage("未知");
        music.setLocal(true);

        musicList.add(music);
      } while (cursor.moveToNext());
    }

    return musicList;
  }
}
