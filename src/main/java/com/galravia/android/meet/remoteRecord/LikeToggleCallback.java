/*
 * Result callback for toggling the host activity's like. On success with a returned like and a
 * saved local like (id above 0), it copies the returned id, flips status 0 to 4 or 4 to 0 with a
 * matching toast, and posts a LikeHolder on EventBus for listeners such as the pager adapter. In
 * every other case, and on error, it shows an error toast chosen by the current status, and the
 * status stays unchanged.
 */
package com.galravia.android.meet.remoteRecord;

import com.galravia.android.meet.R;
import com.galravia.android.meet.holder.LikeHolder;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class LikeToggleCallback implements ResultCallback<Like> {
    final ShowRemoteContentActivity activity;

    LikeToggleCallback(ShowRemoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError result) {
        if (activity.like.getStatus() == 0)
            ToastUtils.show(activity, R.string.request_like_cancel_error);
        else if (activity.like.getStatus() == 4) {
            ToastUtils.show(activity, R.string.request_like_add_error);
        }
    }

    @Override
    public void onSuccess(List<Like> result) {
        // Only the first returned like is read.
        Like object = result.get(0);
        if ((object != null) && (activity.like.getId() > 0)) {
            activity.like.setId(object.getId());
            if (activity.like.getStatus() == 0) {
                activity.like.setStatus(4);
                ToastUtils.show(activity, R.string.request_like_cancel);
            } else if (activity.like.getStatus() == 4) {
                activity.like.setStatus(0);
                ToastUtils.show(activity, R.string.request_like_success);
            }
            EventBus.getDefault().post(new LikeHolder(activity.like));
        } else if (activity.like.getStatus() == 0) {
            ToastUtils.show(activity, R.string.request_like_cancel_error);
        } else if (activity.like.getStatus() == 4) {
            ToastUtils.show(activity, R.string.request_like_add_error);
        }
    }
}
