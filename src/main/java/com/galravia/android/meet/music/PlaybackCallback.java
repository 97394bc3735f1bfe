/*
 * Declares a pair of no-argument notifications: one for show, one for hide.
 */
package com.galravia.android.meet.music;

public interface PlaybackCallback {
  void onShow();

  void onHide();
}
