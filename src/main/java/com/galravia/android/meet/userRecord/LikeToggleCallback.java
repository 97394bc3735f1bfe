/*
 * Handles the reply to switching an existing like between status 0 and status 4. On success, it
 * flips the activity's like to the other status, shows the matching toast and posts the like on
 * the event bus. On an error or an unusable reply, it shows a failure toast chosen from the
 * current status.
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

class LikeToggleCallback implements ResultCallback<Like> {

	final ShowRecordActivity activity;

	LikeToggleCallback(final ShowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		// The status still holds its pre-request value here: status 0 shows the like-failed
		// message and status 4 the unlike-failed one; any other status shows nothing.
		if (activity.like.getStatus() == 0) {
			ToastUtils.showMessageRes(activity, R.string.like_failed);
		} else if (activity.like.getStatus() == 4) {
			ToastUtils.showMessageRes(activity, R.string.unlike_failed);
		}
	}

	@Override
	public void onSuccess(List<Like> response) {
		Like like = response.get(0);

		// The reply counts as a success only when its first item is non-null and the activity's
		// like already has a positive id.
		if (like != null && activity.like.getId() > 0) {
			activity.like.setId(like.getId());
			// Example: a like at status 0 becomes 4 with the unlike-success toast, and one at 4
			// becomes 0 with the like-success toast. The event is posted for any status, including
			// ones that did not change.
			if (activity.like.getStatus() == 0) {
				activity.like.setStatus(4);
				ToastUtils.showMessageRes(activity, R.string.unlike_success);
			} else if (activity.like.getStatus() == 4) {
				activity.like.setStatus(0);
				ToastUtils.showMessageRes(activity, R.string.like_success);
			}
			EventBus.getDefault().post(new LikeHolder(activity.like));

		} else {
			if (activity.like.getStatus() == 0) {
				ToastUtils.showMessageRes(activity, R.string.like_failed);
			} else if (activity.like.getStatus() == 4) {
				ToastUtils.showMessageRes(activity, R.string.unlike_failed);
			}
		}
	}
}
