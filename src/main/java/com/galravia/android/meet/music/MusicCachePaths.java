/*
 * Maps a music url to local file paths. copyPath names the file with FileUtils.hash under the
 * music folder, while downloadPath and localCachePath build a key from two String hash codes. An
 * empty or null url gives an empty string.
 */
package com.galravia.android.meet.music;

import android.text.TextUtils;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.StorageHelper;

import java.io.File;

public class MusicCachePaths {
  /**
   * Must give the same name that copyPath appends: finishWithResult writes the copy under this
   * name and later looks for it through copyPath.
   */
  public static String copyFileName(String url) {
    return FileUtils.hash(url);
  }

  /** 获取给定音乐url在本地缓存路径 */
  public static String copyPath(String url) {
    if (TextUtils.isEmpty(url)) return "";

    return StoragePaths.musicPath + FileUtils.hash(url);
  }

  /** 由url前后两半的hashCode拼成的下载路径 */
  public static String downloadPath(String url) {
    if (TextUtils.isEmpty(url)) return "";

    // Splits the url at length/2 and joins the hash codes of the two halves. For "abcd", "ab"
    // hashes to 3105 and "cd" to 3169, giving the key "31053169"; a negative hash code puts a
    // minus sign in the key.
    int position = url.length() / 2;
    String key = String.valueOf(url.substring(0, position).hashCode())
        + String.valueOf(url.substring(position).hashCode());

    return StoragePaths.downloadMusicPath + key;
  }

  /** 本地音频缓存路径 */
  public static String localCachePath(String url) {
    if (TextUtils.isEmpty(url)) return "";

    // Same key scheme as downloadPath, but placed under the app cache dir.
    File dir = StorageHelper.getCacheDir(MeetApplication.getInstance());

    int position = url.length() / 2;
    String key = String.valueOf(url.substring(0, position).hashCode())
        + String.valueOf(url.substring(position).hashCode());
    return dir.getAbsolutePath() + "/" + key;
  }
}
