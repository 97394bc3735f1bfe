/*
 * Image load listener for the edit screen. Whatever the success flag says, a finished load runs
 * LoadEditImageTask in the background to build the photo from the cache. Errors are ignored.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.AppUtils;

class EditImageCallback implements ImageLoadListener {
	final EditRecordImageActivity activity;

	EditImageCallback(EditRecordImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(ImageRequest imageRequest, boolean isSuccess) {
		AppUtils.executeTask(new LoadEditImageTask(this), new Object[0]);
	}

	@Override
	public void onError(RequestError error) {
	}
}
