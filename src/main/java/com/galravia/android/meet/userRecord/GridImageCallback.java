/*
 * Download listener for one grid cell, holding that cell's position. A finished load runs
 * LoadImageTask for that position to read the cached file and show it; an error is only logged.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.Logger;

class GridImageCallback implements ImageLoadListener {
	final ContentViewHolder holder;
	private final int position;

	GridImageCallback(ContentViewHolder viewHolder, int index) {
		this.holder = viewHolder;
		this.position = index;
	}

	@Override
	public void onLoaded(ImageRequest imageRequest, boolean isSuccess) {
		// isSuccess is not checked, so the task runs even after a load reported as unsuccessful.
		AppUtils.executeTask(new LoadImageTask(this, this.position), new Object[0]);
	}

	@Override
	public void onError(RequestError error) {
		Logger.log("content adapter load failure");
	}
}
