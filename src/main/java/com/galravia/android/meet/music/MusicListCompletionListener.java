/*
 * Resets the previewing row when the player reaches the end of a track: a row in status 1 goes
 * back to status 0, then the playing indices are cleared and the progress timer stopped.
 */
package com.galravia.android.meet.music;

import android.media.MediaPlayer;

import com.galravia.android.meet.models.Music;

class MusicListCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicListAdapter owner;
    
    MusicListCompletionListener(MusicListAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (owner.playingGroup == -1 || owner.playingChild == -1) {
            return;
        }
        Music oldmusic = owner.getPlayingMusic();
        if (oldmusic != null) {
            // A row in any other status, such as one still loading, is left untouched along with
            // the indices and timer.
            if (oldmusic.getStatus() != 1) {
                return;
            }
            owner.updatePlayState(owner.playingGroup, owner.playingChild, 0);
            owner.playingGroup = -1;
            owner.playingChild = -1;
            owner.stopProgressTimer();
        }
    }
}
