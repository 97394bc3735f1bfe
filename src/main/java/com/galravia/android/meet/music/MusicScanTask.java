/*
 * Walks a directory tree in the background and collects audio files worth listing as music. A file
 * is kept when its upper-cased extension is in supportedExtensions and its metadata duration is at
 * least minDurationMs. Both fields are static and mutable, so every task shares them. Each kept
 * file becomes a Music built from its tags. The listener gets onScanStarted before the walk and
 * onScanFinished with the list afterwards.
 */
package com.galravia.android.meet.music;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicScanTask extends AsyncTask<Void, Integer, List<Music>> {
  // 支持的音乐格式（大写扩展名）
  public static List<String> supportedExtensions = new ArrayList<String>();
  // 最小音乐长度，扫描的时候，只返回符合条件的音乐
  public static int minDurationMs = 30 * 1000; // 30s
  private String path;
  private MusicScanListener listener;

  static {
    supportedExtensions.add("MP3");
    supportedExtensions.add("AAC");
    supportedExtensions.add("M4A");
  }

  public MusicScanTask(String path, MusicScanListener listener) {
    this.path = path;
    this.listener = listener;
  }

  /**
   * Recurses depth-first into each subdirectory. It returns an empty list, never null, when the
   * directory is missing, cannot be listed or is empty, and doInBackground passes that list
   * straight to onScanFinished.
   */
  private List<Music> scanDirectory(String dir) {
    List<Music> musicList = new ArrayList<>();

    final File rootFile = new File(dir);

    if (!rootFile.exists()) return musicList;

    File[] files = rootFile.listFiles();
    Logger.info("files..." + files);

    if (files == null || files.length == 0) return musicList;

    for (File file : files) {
      if (file.isDirectory()) {
        musicList.addAll(scanDirectory(file.getAbsolutePath()));
      } else {
        if (isSupportedFormat(file.getAbsolutePath())) {
          Music music = readMusicMetadata(file.getAbsolutePath());
          if (music != null) {
            musicList.add(music);
          }
        }
      }
    }

    return musicList;
  }

  @SuppressLint("DefaultLocale")
  private boolean isSupportedFormat(String path) {
    // With no dot the index is 0 and the whole absolute path is compared, so it cannot match;
    // "/music/Song.mp3" yields "MP3", which matches.
    int index = path.lastIndexOf(".") + 1;
    String ext = path.substring(index).toUpperCase();
    return supportedExtensions.contains(ext);
  }

  private String fileNameWithoutExtension(String path) {
    // Only called for supported files, whose last dot comes after the last slash, so the range is
    // valid; "/music/a.b.mp3" yields "a.b".
    int extStart = path.lastIndexOf("."); // 扩展名开始的索引值
    int nameStart = path.lastIndexOf("/") + 1; // 名字开始的索引值
    return path.substring(nameStart, extStart);
  }

  private Music readMusicMetadata(String path) {
    if (TextUtils.isEmpty(path)) return null;

    Music music = new Music();
    music.setAudio(path);

    MediaMetadataRetriever meta = new MediaMetadataRetriever();
    try {
      meta.setDataSource(path);
    } catch (RuntimeException e) {
      // 读不出的文件不算音乐
      return null;
    }

    String album = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
    String artist = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
    String bitrate = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    String duration = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    String mimetype = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    String title = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);

    // A missing or unreadable duration counts as too short, so the file is skipped.
    int durationInt = TextUtils.isEmpty(duration) || !TextUtils.isDigitsOnly(duration) ? 0 : Integer.parseInt(duration);
    // With the default of 30000, a duration of "180000" is kept and "12000" returns null. The
    // stored length is parsed again from the same string below.
    if (durationInt >= minDurationMs) {

      if (TextUtils.isEmpty(title)) {
        music.setName(fileNameWithoutExtension(path));
      } else {
        music.setName(title);
      }
      // A missing album or artist is replaced with a fixed label, and the album is stored in the
      // image field.
      if (TextUtils.isEmpty(album)) {
        album = "未知";
      }
      music.setImage(album);
      if (TextUtils.isEmpty(artist)) {
        artist = "未知歌手";
      }
      music.setArtist(artist);
      music.setBitrate(TextUtils.isEmpty(bitrate) ? 0 : Integer.parseInt(bitrate));
      music.setMaxLength(Integer.parseInt(duration));
      music.setMimetype(mimetype);
      music.setLocal(true);

      return music;
    }

    return null;
  }

  @Override
  protected List<Music> doInBackground(Void... params) {
    return scanDirectory(path);
  }

  @Override
  protected void onPostExecute(List<Music> result) {
    if (listener != null) {
      listener.onScanFinished(result);
    }
  }

  @Override
  protected void onProgressUpdate(Integer... values) {
    super.onProgressUpdate(values);
  }

  @Override
  protected void onPreExecute() {
    if (listener != null) {
      listener.onScanStarted();
    }
  }

}
