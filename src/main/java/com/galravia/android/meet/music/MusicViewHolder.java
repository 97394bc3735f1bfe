/*
 * Binds one Music to a list row and turns clicks on its play and stop buttons into changes of the
 * adapter's playing row. bind tags each control with the group and child position, the strings
 * that MusicListAdapter.updatePlayState and PlaybackHandler look up, shows text fields only when
 * they are non-empty, and restores the stored status and progress. updateStatus applies the same
 * states as updatePlayState but to the held views. A play click stops any other playing row,
 * records this row and starts the preview task; a stop click clears the playing row first.
 */
package com.galravia.android.meet.music;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.ui.CircleProgress;

class MusicViewHolder implements View.OnClickListener {
    private TextView nameView;
    private TextView artistView;
    private TextView imageTextView;
    private ImageView selectedIcon;
    
    private View noMusicView;
    private ImageView playButton;
    private ImageView stopButton;
    private ImageView loadingButton;
    private CircleProgress progressView;
    
    private Music music;
    private int groupPosition;
    private int childPosition;
    
    final MusicListAdapter owner;
    
    public MusicViewHolder(MusicListAdapter owner, View view) {
        this.owner = owner;
        
        nameView = (TextView) view.findViewById(R.id.tv_music_title);
        artistView = (TextView) view.findViewById(R.id.tv_music_author);
        imageTextView = (TextView) view.findViewById(R.id.tv_music_type);
        selectedIcon = (ImageView) view.findViewById(R.id.iv_selected_mark);
        
        noMusicView = view.findViewById(R.id.extra_view);
        playButton = (ImageView) view.findViewById(R.id.iv_play);
        stopButton = (ImageView) view.findViewById(R.id.iv_play_stop);
        loadingButton = (ImageView) view.findViewById(R.id.iv_play_loading);
        progressView = (CircleProgress) view.findViewById(R.id.circle_progress);
    }
    
    /**
     * Status and, for status 1, the player's duration and position are written back to the Music
     * so a rebound row shows the same state; status 1 is meaningful only after a successful
     * prepare.
     */
    private void updateStatus(int status) {
        music.setStatus(status);
        switch (status) {
        case 0:
            playButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            loadingButton.setVisibility(View.GONE);
            owner.stopLoadingAnimation(loadingButton);
            break;
        case 1:
            progressView.setMaxProgress(owner.mediaPlayer.getDuration());
            music.setMaxLength(owner.mediaPlayer.getDuration());
            music.setCurrentLength(owner.mediaPlayer.getCurrentPosition());
            playButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            loadingButton.setVisibility(View.GONE);
            owner.stopLoadingAnimation(loadingButton);
            break;
        case 2:
            playButton.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            loadingButton.setVisibility(View.VISIBLE);
            owner.startLoadingAnimation(loadingButton);
            break;
        }
    }

    public void bind(Music music, int groupPosition, int childPosition) {
        this.music = music;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        // Tags carry both positions, e.g. group 1, child 3 gives iv_play_1_3, so findViewWithTag
        // on the list finds the row currently bound to that item.
        playButton.setTag("iv_play_" + groupPosition + "_" + childPosition);
        progressView.setTag("progress_" + groupPosition + "_" + childPosition);
        stopButton.setTag("iv_play_stop_" + groupPosition + "_" + childPosition);
        loadingButton.setTag("iv_play_loading_" + groupPosition + "_" + childPosition);
        
        // Only displays the mark; the activity's row click listener changes it and refreshes the
        // adapter.
        selectedIcon.setSelected(music.isSelectd());
        if (!TextUtils.isEmpty(music.getName())) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(music.getName());
        } else {
            nameView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(music.getArtist())) {
            artistView.setVisibility(View.VISIBLE);
            artistView.setText(music.getArtist());
        } else {
            artistView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(music.getImage())) {
            imageTextView.setVisibility(View.VISIBLE);
            imageTextView.setText(music.getImage());
        } else {
            imageTextView.setVisibility(View.GONE);
        }
        
        // A no-music row hides its playback controls but keeps their space with INVISIBLE, and its
        // stored status is not applied.
        if (music.isNoMusic()) {
            noMusicView.setVisibility(View.INVISIBLE);
        } else {
            noMusicView.setVisibility(View.VISIBLE);
            updateStatus(music.getStatus());
        }
        // Restores the bar from the stored lengths, which the handler updates on each tick while
        // the row plays.
        progressView.setMaxProgress(music.getMaxLength());
        progressView.setSubProgress(music.getCurrentLength());
        
        // Set on every bind because each bind makes a new holder for a reused row view.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_play:
            // Another playing row is stopped first so it shows its play button again; pressing
            // play on the row already playing skips this and the task resets and prepares it again
            // from the start.
            if (owner.playingGroup != -1 && owner.playingChild != -1) {
                if (owner.playingGroup != groupPosition || owner.playingChild != childPosition) {
                    owner.stopPlayback(owner.playingGroup, owner.playingChild);
                }
            }
            owner.playingGroup = groupPosition;
            owner.playingChild = childPosition;
            
            owner.startPlayback();
            
            break;
        case R.id.iv_play_stop:
            // Cleared before stopping, so a completion or tick arriving afterwards finds no
            // playing row.
            owner.playingGroup = -1;
            owner.playingChild = -1;
            owner.stopPlayback(groupPosition, childPosition);
            break;
        }
    }
}
