/*
 * Handles the server reply to creating a like. It copies the returned id into the activity's like,
 * creating that object if needed, and sets its status to 0. If the id is positive, it shows a
 * success toast and posts the like on the default event bus.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.R;
import com.galravia.android.meet.holder.LikeHolder;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class LikeCreateCallback implements ResultCallback<Like> {

	final ShowRecordActivity activity;

	LikeCreateCallback(final ShowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.showMessageRes(activity, R.string.unlike_failed);
	}

	@Override
	public void onSuccess(List<Like> response) {
		System.out.println();
		// No like may have been fetched earlier, so a fresh one is made before the id is copied
		// in.
		if (activity.like == null) {
			activity.like = new Like();
		}

		// Only the first item of the reply is read.
		Like like = response.get(0);

		activity.like.setId(like.getId());
		activity.like.setStatus(0);


		// An id of zero or less is treated as a failed creation, so no event is posted.
		if (activity.like.getId() > 0) {
			ToastUtils.showMessageRes(activity, R.string.like_success);
			EventBus.getDefault().post(new LikeHolder(activity.like));
		} else {
			ToastUtils.showMessageRes(activity, R.string.unlike_failed);
		}
	}
}
