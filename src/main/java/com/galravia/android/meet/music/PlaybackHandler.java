/*
 * Applies messages from the preview task and the progress timer to the playing row on the thread
 * that created it. For a tick it reads the player position, sets the visible progress view found
 * by tag, and stores the position on the Music so a rebound row shows it.
 */
package com.galravia.android.meet.music;

import android.os.Handler;
import android.os.Message;

import com.galravia.android.meet.R;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.util.ToastUtils;

class PlaybackHandler extends Handler {
    
    final MusicListAdapter owner;
    
    PlaybackHandler(MusicListAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Message 0 comes from PreviewPlayTask when the source cannot be loaded, and it returns
        // the current row to the play state. Message 1 is a progress tick from MusicListProgressTimerTask.
        switch (msg.what) {
        case 0:
            ToastUtils.show(owner.context, R.string.music_playback_url_invalid);
            owner.updatePlayState(owner.playingGroup, owner.playingChild, 0);
            break;
        case 1:
            // A tick arriving after stop or completion cleared the indices is dropped.
            if (owner.playingGroup == -1 || owner.playingChild == -1) {
                return;
            }
            int currentProgress = owner.mediaPlayer.getCurrentPosition();
            
            CircleProgress progress = (CircleProgress) owner.listView.findViewWithTag("progress_" + owner.playingGroup + "_"
                    + owner.playingChild);
            // The view is null when the row is off screen; the stored length is still updated
            // below.
            if (progress != null) {
                progress.setSubProgress(currentProgress);
            }
            owner.musicData.get(owner.playingGroup).getData().get(owner.playingChild).setCurrentLength(currentProgress);
            break;
        }
    }

}
