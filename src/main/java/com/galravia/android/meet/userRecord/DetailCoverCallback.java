/*
 * Reacts to the cover image request: on success it starts a DetailCoverTask that downloads the
 * remote cover and shows it, and on error it hides the cover overlay directly, since no task is
 * started to hide it later.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.AppUtils;

class DetailCoverCallback implements ImageLoadListener {

	final UserRecordDetailActivity activity;
	private final int position;

	DetailCoverCallback(UserRecordDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onLoaded(ImageRequest request, boolean differFromImageView) {
		AppUtils.executeTask(new DetailCoverTask(this, position));
	}

	@Override
	public void onError(RequestError error) {
		AppUtils.hideView(activity.coverOverlay);
	}

}
