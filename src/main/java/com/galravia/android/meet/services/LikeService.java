package com.galravia.android.meet.services;

import android.content.Context;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.models.api.Like;

/**
 * Like operations; likeset and unlikeset are passed through as given.
 */
public interface LikeService {
    /**
     * The item id is an int here, while comment ids are Strings.
     */
    void likeItem(Context context, int id, String token, String itemType, int likeset, int unlikeset, int isVideo, ResultCallback<Like> callback, Object bindingContext);
    void likeComment(Context context, String commentId, String itemType, int likeset, int unlikeset, ResultCallback<Like> callback, Object bindingContext);
    void unlikeComment(Context context, String commentId, String itemType, int likeset, int unlikeset, ResultCallback<Like> callback, Object bindingContext);
}
