/*
 * Binds one MusicSearch result to a list row for SearchResultAdapter, with the same play, stop,
 * loading and progress controls as the sectioned list but keyed by a single position. Loading
 * animations and the actual play and stop work go through the adapter's context, which must be a
 * SearchMusicActivity for the casts to succeed. The adapter's selectedPosition stands for the
 * playing result: a play click stops the previous one and records this one, and a stop click
 * clears it.
 */
package com.galravia.android.meet.music;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.MusicSearch;
import com.galravia.android.meet.ui.CircleProgress;

class SearchMusicViewHolder implements View.OnClickListener {
    private TextView titleView;
    private TextView authorView;
    private TextView typeView;
    private ImageView selectedIcon;
    
    private View extraView;
    private ImageView playButton;
    private ImageView stopButton;
    private ImageView loadingButton;
    private CircleProgress progressView;
    
    private MusicSearch music;
    private int position;
    
    final SearchResultAdapter adapter;
    
    public SearchMusicViewHolder(final SearchResultAdapter adapter, View view) {
        this.adapter = adapter;
        
        titleView = (TextView) view.findViewById(R.id.tv_music_title);
        authorView = (TextView) view.findViewById(R.id.tv_music_author);
        typeView = (TextView) view.findViewById(R.id.tv_music_type);
        selectedIcon = (ImageView) view.findViewById(R.id.iv_selected_mark);
        
        extraView = view.findViewById(R.id.extra_view);
        playButton = (ImageView) view.findViewById(R.id.iv_play);
        stopButton = (ImageView) view.findViewById(R.id.iv_play_stop);
        loadingButton = (ImageView) view.findViewById(R.id.iv_play_loading);
        progressView = (CircleProgress) view.findViewById(R.id.circle_progress);
    }
    
    /**
     * Writes the status back to the result so a rebind shows it; status 1 reads duration and
     * position from the adapter's player, so it follows a successful prepare.
     */
    private void updateStatus(int status) {
        music.setStatus(status);
        switch (status) {
        case 0:
            playButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            loadingButton.setVisibility(View.GONE);
            ((SearchMusicActivity)adapter.context).stopLoadingAnimation(loadingButton);
            break;
        case 1:
            progressView.setMaxProgress(adapter.mediaPlayer.getDuration());
            music.setMaxLength(adapter.mediaPlayer.getDuration());
            music.setCurrentLength(adapter.mediaPlayer.getCurrentPosition());
            playButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.VISIBLE);
            loadingButton.setVisibility(View.GONE);
            ((SearchMusicActivity)adapter.context).stopLoadingAnimation(loadingButton);
            break;
        case 2:
            playButton.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            loadingButton.setVisibility(View.VISIBLE);
            ((SearchMusicActivity)adapter.context).startLoadingAnimation(loadingButton);
            break;
        }
    }

    public void bind(MusicSearch music, int position) {
        this.music = music;
        this.position = position;
        // Tags include only the position, e.g. position 4 gives progress_4, so a control can be
        // found by its result position with findViewWithTag.
        playButton.setTag("iv_play_" + position);
        progressView.setTag("progress_" + position);
        stopButton.setTag("iv_play_stop_" + position);
        loadingButton.setTag("iv_play_loading_" + position);
        
        selectedIcon.setSelected(music.isSelectd());
        if (!TextUtils.isEmpty(music.getMusic_title())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(music.getMusic_title());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(music.getMusic_author())) {
            authorView.setVisibility(View.VISIBLE);
            authorView.setText(music.getMusic_author());
        } else {
            authorView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(music.getMusic_type())) {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(music.getMusic_type());
        } else {
            typeView.setVisibility(View.GONE);
        }
        
        // Every result gets its stored status applied; there is no no-music case as in
        // MusicViewHolder.
        updateStatus(music.getStatus());
        progressView.setMaxProgress(music.getMaxLength());
        progressView.setSubProgress(music.getCurrentLength());
        
        // Listeners are reset on each bind since the holder may now stand for another position.
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_play:
            // A different selected result is reset through the activity before this one plays;
            // pressing play on the selected result again just plays it again.
            if (adapter.selectedPosition != -1 && adapter.selectedPosition != position) {
                adapter.stopMusic(adapter.selectedPosition);
            }
            adapter.selectedPosition = position;
            // Hands the result's music string and position to SearchMusicActivity.playPreview.
            adapter.playMusic(music.getMusic(), position);
            break;
        case R.id.iv_play_stop:
            // Cleared first, so a later play click elsewhere does not try to stop this result
            // again.
            adapter.selectedPosition = -1;
            adapter.stopMusic(position);
            break;
        }
    }

}
