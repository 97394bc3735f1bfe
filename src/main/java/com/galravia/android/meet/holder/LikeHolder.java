/*
 * Wraps one Like fixed at construction; null is stored as given.
 */
package com.galravia.android.meet.holder;

import com.galravia.android.meet.models.api.Like;

public class LikeHolder {
    private Like like;

    public LikeHolder(Like like) {
        this.like = like;
    }

    public Like getLike() {
        return like;
    }
}
