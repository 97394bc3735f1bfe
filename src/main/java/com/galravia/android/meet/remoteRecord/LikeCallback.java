/*
 * Handles the reply to a like request. The id of the first returned Like is copied into the
 * activity's like, which is created if needed, and its status is set to 0. A positive id counts as
 * success: a toast is shown and a LikeHolder is posted on the default EventBus. Any other id shows
 * the failure toast.
 */
package com.galravia.android.meet.remoteRecord;

import com.galravia.android.meet.R;
import com.galravia.android.meet.holder.LikeHolder;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class LikeCallback implements ResultCallback<Like> {
    final ShowRemoteContentActivity activity;

    LikeCallback(ShowRemoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.show(activity,R.string.like_failed);
    }

    @Override
    public void onSuccess(List<Like> likeList) {
        System.out.println();
        if (activity.like == null) {
            activity.like = new Like();
        }
        // The list must be non-null and non-empty, or get(0) throws.
        Like like = likeList.get(0);
        activity.like.setId(like.getId());
        activity.like.setStatus(0);
        // A zero or negative id is treated as a failed like, even though the id has already been
        // stored.
        if (activity.like.getId() > 0) {
            ToastUtils.show(activity,R.string.like_success);
            EventBus.getDefault().post(new LikeHolder(activity.like));
        } else {
            ToastUtils.show(activity,R.string.like_failed);
        }
    }

}
