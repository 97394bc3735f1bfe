/*
 * Shows music groups as a sectioned list and previews one track at a time through one shared
 * MediaPlayer. Each row's holder tags its play, stop, loading and progress views with the section
 * and item, so updatePlayState and the progress handler find a row's views by tag instead of by
 * list position. playingGroup and playingChild mark the previewing row; the holder, the completion
 * listener, the handler and the preview task all read and write them. Playback is started by
 * PreviewPlayTask, a Timer posts progress ticks to the handler, and stopping or completion cancels
 * the timer and returns the row to status 0.
 */
package com.galravia.android.meet.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.models.api.ApiMusic;
import com.galravia.android.meet.ui.CircleProgress;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MusicListAdapter extends SectionAdapter {
    Context context;
    ListView listView;
    List<ApiMusic> musicData;

    private LayoutInflater inflater;

    private Timer progressTimer;

    MediaPlayer mediaPlayer;

    /**
     * Section and item of the row being previewed; -1 in either means nothing is playing, and
     * readers check this before indexing musicData.
     */
    int playingGroup = -1;
    int playingChild = -1;

    /**
     * The handler is built with the adapter on the constructing thread, so ticks and load failures
     * sent from background threads are handled on that thread's looper.
     */
    Handler handler = new PlaybackHandler(this);

    public MusicListAdapter(Context context, List<ApiMusic> musicData, ListView listView) {
        this.context = context;
        this.musicData = musicData;
        this.listView = listView;

        inflater = LayoutInflater.from(context);
        initMediaPlayer();
    }

    /**
     * Always builds a new holder and stores it as the view's tag, so a recycled row gets fresh tag
     * strings and listeners on every bind.
     */
    private MusicViewHolder getViewHolder(View cv) {
        MusicViewHolder vh = new MusicViewHolder(this, cv);
        cv.setTag(vh);
        return vh;
    }

    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MusicListCompletionListener(this));
    }

    @Override
    public int getSectionCount() {
        return musicData.size();
    }

    @Override
    public int getItemCount(int section) {
        // A group whose data list is null counts as zero items and shows only its header.
        return musicData.get(section).getData() != null ? musicData.get(section).getData().size() : 0;
    }

    @Override
    public Object getChild(int section, int item) {
        // Returns null for every row, so SectionAdapter.getItem gives null as well.
        return null;
    }

    @Override
    public long getChildId(int section, int item) {
        return 0;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        View opView = convertView;
        if (opView == null) {
            opView = inflater.inflate(R.layout.list_music_section, null);
        }
        TextView sectionText = (TextView) opView.findViewById(R.id.music_list_section_text);
        sectionText.setText(musicData.get(section).getTitle());
        return opView;
    }

    @Override
    public View getChildView(int section, int item, View convertView, ViewGroup parent) {
        View opView = convertView;
        if (opView == null) {
            opView = inflater.inflate(R.layout.list_item_music, null);
        }

        MusicViewHolder vh = getViewHolder(opView);
        // getData is read without a null check; a group with a null list reports zero items, so no
        // child row is requested for it.
        vh.bind(musicData.get(section).getData().get(item), section, item);
        return opView;

    }

    /**
     * Gives an empty string, not null, when no row is playing.
     */
    public String getPlayingAudioUrl() {
        if (playingGroup == -1 || playingChild == -1) {
            return "";
        }
        return musicData.get(playingGroup).getData().get(playingChild).getAudio();
    }

    public void startLoadingAnimation(View imagView) {
        // Spins the view about its own centre, one full turn every 300 ms, repeating until
        // stopLoadingAnimation clears it.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(300);
        animation.setRepeatCount(Integer.MAX_VALUE);
        imagView.startAnimation(animation);
    }

    public void stopLoadingAnimation(View imagView) {
        imagView.clearAnimation();
    }

    /**
     * Sets a row's status and, when its views are on screen, its controls: 0 shows play, 1 shows
     * stop and progress, 2 shows stop and a spinning loader. The status is stored on the Music
     * first so a row scrolled off screen picks it up in bind; any other value only stores the
     * status.
     */
    public void updatePlayState(int section, int item, int state) {
        Music music = musicData.get(section).getData().get(item);
        if (music == null) {
            return;
        }

        music.setStatus(state);

        View play = listView.findViewWithTag("iv_play_" + section + "_" + item);
        CircleProgress progress = (CircleProgress) listView.findViewWithTag("progress_" + section + "_" + item);
        View stop = listView.findViewWithTag("iv_play_stop_" + section + "_" + item);
        View loading = listView.findViewWithTag("iv_play_loading_" + section + "_" + item);
        // Rows not on screen have no views with these tags; only play is checked because bind sets
        // all four tags together.
        if (play == null) {
            return;
        }

        switch (state) {
        case 0:
            play.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            stop.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            stopLoadingAnimation(loading);
            break;
        case 1:
            // State 1 reads duration and position from the player, so it belongs after prepare has
            // succeeded.
            progress.setMaxProgress(mediaPlayer.getDuration());
            music.setMaxLength(mediaPlayer.getDuration());
            music.setCurrentLength(mediaPlayer.getCurrentPosition());
            play.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            stop.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            stopLoadingAnimation(loading);
            break;
        case 2:
            play.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            stop.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            startLoadingAnimation(loading);
            break;
        }
    }

    protected Music getPlayingMusic() {
        if (playingGroup == -1 || playingChild == -1) {
            return null;
        }
        return musicData.get(playingGroup).getData().get(playingChild);
    }

    /**
     * 开始计时器
     */
    public void startProgressTimer() {
        // At most one timer exists; it fires at once and then every 10 ms, each run posting
        // message 1 to the handler.
        if (progressTimer == null) {
            progressTimer = new Timer();
            TimerTask task = new MusicListProgressTimerTask(this);
            progressTimer.schedule(task, 0, 10);
        }
    }

    final void stopProgressTimer() {
        if (progressTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and the next start
            // builds a new one.
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Unlike stopCurrentPlayback, this skips the isPlaying check and leaves playingGroup and
     * playingChild to the caller.
     */
    public void stopPlayback(int section, int item) {
        mediaPlayer.stop();
        stopProgressTimer();
        updatePlayState(section, item, 0);
    }

    /**
     * Does nothing while the player is absent or not playing, for example still loading; the
     * playing indices are kept.
     */
    public void stopCurrentPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            stopProgressTimer();
            updatePlayState(playingGroup, playingChild, 0);
        }
    }

    /**
     * After this mediaPlayer is null; of the methods here only stopCurrentPlayback and
     * releasePlayer check for that.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Plays the row at playingGroup and playingChild, so those are set first, as
     * MusicViewHolder.onClick does, before a new PreviewPlayTask goes to AppUtils.execute.
     */
    public void startPlayback() {
        AppUtils.execute(new PreviewPlayTask(this), new Object[0]);
    }
}
