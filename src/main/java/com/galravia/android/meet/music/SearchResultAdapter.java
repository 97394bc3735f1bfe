/*
 * Flat list adapter for search results, one SearchMusicViewHolder per row view. It keeps the
 * context, the result list and a player it is given, exposing the context, player and selected
 * position package-wide so holders can read them, and forwards play and stop requests to
 * SearchMusicActivity.
 */
package com.galravia.android.meet.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.MusicSearch;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MusicSearch> musicList;
    
    /**
     * Position of the result currently previewing, or -1 for none.
     */
    int selectedPosition = -1;
    Context context;
    MediaPlayer mediaPlayer;
    
    /**
     * The context must be a SearchMusicActivity, since stopMusic, playMusic and the holders cast
     * it.
     */
    public SearchResultAdapter(Context context, List<MusicSearch> musicList, MediaPlayer mediaPlayer) {
        this.context = context;
        this.musicList = musicList;
        this.mediaPlayer = mediaPlayer;
        inflater = LayoutInflater.from(context);
    }

    public List<MusicSearch> getItems() {
        return musicList;
    }
    
    public void stopMusic(int position) {
        ((SearchMusicActivity)context).resetItem(position);
    }
    
    public void playMusic(String musicurl, int position) {
        ((SearchMusicActivity)context).playPreview(musicurl, position);
    }
    
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item IDs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View opView = convertView;
        if (opView == null) {
            opView = inflater.inflate(R.layout.list_item_music, null);
        }
        SearchMusicViewHolder vh = getViewHolder(opView);
        vh.bind(musicList.get(position), position);
        return opView;
    }
    
    /**
     * Reuses the holder kept in a recycled view's tag and builds one only for a new view.
     */
    private SearchMusicViewHolder getViewHolder(View cv) {
        SearchMusicViewHolder vh = (SearchMusicViewHolder) cv.getTag();
        if (vh == null) {
            vh = new SearchMusicViewHolder(this, cv);
            cv.setTag(vh);
        }
        return vh;
    }

}
