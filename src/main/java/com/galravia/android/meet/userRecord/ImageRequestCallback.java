/*
 * Listens for a remote cover download started in RecordViewHolder.loadRemoteImage.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.AppUtils;

class ImageRequestCallback implements ImageLoadListener {
	final RecordViewHolder holder;
	private final int position;

	ImageRequestCallback(RecordViewHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	/**
	 * Whether or not the image came from the cache, the file is resolved and applied by an
	 * ImageLoadTask for the same position.
	 */
	public void onLoaded(ImageRequest request, boolean completedByCache) {
		AppUtils.executeTask(new ImageLoadTask(this, position));
	}

	/**
	 * On failure the icon is hidden and the default cover stays in place.
	 */
	public void onError(RequestError error) {
		AppUtils.hideView(holder.imageIcon);
	}

}
