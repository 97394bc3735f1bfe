package com.galravia.android.meet.services;

import android.content.Context;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.models.api.Like;

/**
 * Like operations: a like is sent with the user, or the device's uuid, and its goal and type.
 */
public interface LikeService {
    /**
     * Sets the status of the like with this id.
     */
    void likeItem(Context context, int likeId, String userId, String uuid, int goalId, int type, int status, ResultCallback<Like> callback, Object bindingContext);
    void likeComment(Context context, String userId, String uuid, int goalId, int type, ResultCallback<Like> callback, Object bindingContext);
    void unlikeComment(Context context, String userId, String uuid, int goalId, int type, ResultCallback<Like> callback, Object bindingContext);
}
