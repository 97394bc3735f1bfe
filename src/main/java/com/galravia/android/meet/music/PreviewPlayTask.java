/*
 * Loads and starts the playing row's audio off the main thread. onPreExecute puts the row in
 * status 2, doInBackground resets the shared player, sets the source, prepares synchronously and
 * starts it, and onPostExecute moves the row to status 1 and starts the progress timer. An
 * IllegalArgumentException or IOException sends message 0 to the handler; any other exception is
 * only printed and leaves the row loading.
 */
package com.galravia.android.meet.music;

import android.net.Uri;
import android.os.AsyncTask;

import com.galravia.android.meet.models.Music;

import java.io.IOException;

class PreviewPlayTask extends AsyncTask<Object, Void, Music> {
    
    final MusicListAdapter owner;
    
    PreviewPlayTask(MusicListAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    protected Music doInBackground(Object... params) {
        Music music = owner.getPlayingMusic();
        if (music == null) {
            return null;
        }
        try {
            owner.mediaPlayer.reset();
            // Local audio is a path given straight to the player; any other audio string is parsed
            // as a URI and opened through the context.
            if (music.isLocal()) {
                owner.mediaPlayer.setDataSource(music.getAudio());
            } else {
                owner.mediaPlayer.setDataSource(owner.context, Uri.parse(music.getAudio()));
            }
            owner.mediaPlayer.prepare();
            owner.mediaPlayer.start();
            return music;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(0);
        } catch (IOException e) {
            e.printStackTrace();
            owner.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    protected void onPreExecute() {
        owner.updatePlayState(owner.playingGroup, owner.playingChild, 2);
    }
    
    protected void onPlayPrepared(Music music) {
        if (music != null) {
            // If the row left status 2 while loading, for example after stop set it to 0, the
            // started track is not shown as playing and no timer starts.
            if (music.getStatus() != 2) {
                return;
            }
            owner.updatePlayState(owner.playingGroup, owner.playingChild, 1);
            owner.startProgressTimer();
        }
    }
    
    @Override
    protected void onPostExecute(Music result) {
        onPlayPrepared(result);
    }

}
