/*
 * Moves the single selection in SelectMusicActivity's grouped list when a row is clicked: it
 * unmarks the previously selected track, marks the clicked one, stores its group and item index
 * and refreshes the adapter. It then records the choice as a local or remote audio value; header
 * clicks do nothing.
 */
package com.galravia.android.meet.music;

import android.view.View;
import android.widget.AdapterView;

class SelectMusicItemClickListener extends SectionItemClickListener {

    final SelectMusicActivity activity;
    
    SelectMusicItemClickListener(SelectMusicActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSectionClick(AdapterView<?> adapterView, View v, int position, long id) {
    }

    @Override
    public void onRowClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
        // A click on the selected row changes nothing; groupIndex and itemIndex must name an
        // existing track before any other click, as its mark is cleared without a range check.
        if (activity.groupIndex != groupPosition || activity.itemIndex != childPosition) {
            activity.musicGroups.get(activity.groupIndex).getData().get(activity.itemIndex).setSelectd(false);
            activity.groupIndex = groupPosition;
            activity.itemIndex = childPosition;
            activity.musicGroups.get(groupPosition).getData().get(childPosition).setSelectd(true);
            // Also clears SectionAdapter's caches, so the moved marks show when rows rebind.
            activity.musicAdapter.notifyDataSetChanged();
            // Row 0 of group 0 clears both chosen values instead of storing its audio. Any other
            // row replaces only the local or the remote value, and the other keeps its last value.
            if (groupPosition == 0 && childPosition == 0) {
                activity.chosenLocalMusic = "";
                activity.chosenRemoteMusic = "";
            } else {
                if (activity.musicGroups.get(groupPosition).getData().get(childPosition).isLocal()) {
                    activity.chosenLocalMusic = activity.musicGroups.get(groupPosition).getData().get(childPosition).getAudio();
                } else {
                    activity.chosenRemoteMusic = activity.musicGroups.get(groupPosition).getData().get(childPosition).getAudio();
                }
            }
        }
    }
}
