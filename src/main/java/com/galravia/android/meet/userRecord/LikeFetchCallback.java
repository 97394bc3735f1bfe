/*
 * Takes the fetched like status for the shown record, stores it on the activity and hands it to
 * the pager adapter, then hides the loading view. On error, the loading view is hidden as well.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;

import java.util.List;

class LikeFetchCallback implements ResultCallback<Like> {

	final ShowRecordActivity activity;

	LikeFetchCallback(final ShowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		AppUtils.hideView(activity.loadingView);
	}

	@Override
	public void onSuccess(List<Like> result) {
		// Only the first item of the reply is kept as the activity's like.
		activity.like = result.get(0);
		((RecordPagerAdapter) activity.viewPager.getAdapter()).setLike(activity.like);
		AppUtils.hideView(activity.loadingView);
	}

}
