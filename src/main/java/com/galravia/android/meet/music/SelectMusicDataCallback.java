/*
 * Handles the reply for the remote music list in SelectMusicActivity. On success it takes the
 * first returned group, gives it a fixed title, adds it to the activity's groups, and marks the
 * first track whose audio equals remoteMusicUrl as selected while recording group 1 and that item
 * index. Both paths then load local music.
 */
package com.galravia.android.meet.music;

import android.text.TextUtils;

import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.models.api.ApiMusic;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;

import java.util.List;

class SelectMusicDataCallback implements ResultCallback<ApiMusic> {
    
    final SelectMusicActivity activity;
    
    SelectMusicDataCallback(SelectMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        // On failure, an empty optional group takes the server's place, so search picks have it.
        activity.addOptionalMusicGroup();
        activity.loadLocalMusic();
    }

    @Override
    public void onSuccess(List<ApiMusic> data) {
        // Only the first returned group is used.
        ApiMusic group = data.get(0);
        group.setTitle("可选音乐");
        activity.musicGroups.add(group);
        if (!TextUtils.isEmpty(activity.remoteMusicUrl)) {
            for (int i = 0; i < group.getData().size(); i++) {
                Music music = group.getData().get(i);
                if (TextUtils.equals(activity.remoteMusicUrl, music.getAudio())) {
                    music.setSelectd(true);
                    // The stored group index is 1, not the index this add produced, and the search
                    // stops at the first equal audio.
                    activity.groupIndex = 1;
                    activity.itemIndex = i;
                    break;
                }
            }
        }
        activity.loadLocalMusic();
    }
}
