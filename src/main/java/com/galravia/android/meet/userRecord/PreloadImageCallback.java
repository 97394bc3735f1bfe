/*
 * Advances a chain of image preloads. Each finished load, whether it succeeded or failed,
 * increments the activity's shared progress count, shows the count on the circular progress view
 * and asks the activity to load the next image.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.Logger;

class PreloadImageCallback implements ImageLoadListener {
	final ShowRecordActivity activity;
	private final CircleProgress progress;

	PreloadImageCallback(final ShowRecordActivity activity,
			CircleProgress progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public void onLoaded(ImageRequest request, boolean isPutCache) {
		// A load that finishes without a bitmap neither advances the count nor starts the next
		// load, so the chain stops there.
		if (request.getBitmap() != null) {
			Logger.log("success:" + activity.progressCount);
			activity.progressCount = activity.progressCount + 1;
			progress.setSubProgress(activity.progressCount);
			activity.loadNextImage(progress);
		}
	}

	@Override
	public void onError(RequestError error) {
		// On error, the cache is evicted before moving on, and the failed image still counts as
		// progress so that the chain continues.
		CacheCleaner.evictAll();
		Logger.log("error:" + activity.progressCount);
		activity.progressCount = activity.progressCount + 1;
		progress.setSubProgress(activity.progressCount);
		activity.loadNextImage(progress);
	}
}
