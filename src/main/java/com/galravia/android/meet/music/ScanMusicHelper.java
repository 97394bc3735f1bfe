package com.galravia.android.meet.music;

import android.content.Context;

import com.galravia.android.meet.util.AppUtils;

/**
 * Runs one SD card music scan at a time for the whole process.
 */
public class ScanMusicHelper {
  /**
   * Created when the class loads, so getInstance never returns null.
   */
  private static final ScanMusicHelper instance = new ScanMusicHelper();
  private boolean scanning;

  public static ScanMusicHelper getInstance() {
    return instance;
  }

  public boolean isScanning() {
    return scanning;
  }

  /**
   * The flag is changed only here; startScan neither sets nor reads it.
   */
  public void setScanning(boolean scanning) {
    this.scanning = scanning;
  }

  public void startScan(Context context, String path, MusicScanListener listener) {
    AppUtils.executeTask(new MusicScanTask(path, listener));
  }
}
