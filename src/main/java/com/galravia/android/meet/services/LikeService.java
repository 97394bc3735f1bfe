package com.galravia.android.meet.services;

import android.content.Context;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.models.api.Like;

/**
 * Like operations on a goal, for the user id or, with none, the device's uuid.
 */
public interface LikeService {
    /**
     * Sets the status of the like likeId: 0 liked, 4 taken back.
     */
    void updateLike(Context context, int likeId, String userId, String uuid, int goalId, int type, int status, ResultCallback<Like> callback, Object bindingContext);
    void loadLikeStatus(Context context, String userId, String uuid, int goalId, int type, ResultCallback<Like> callback, Object bindingContext);
    void sendLike(Context context, String userId, String uuid, int goalId, int type, ResultCallback<Like> callback, Object bindingContext);
}
