package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.request.core.RequestError;
import com.galravia.android.meet.request.core.image.ImageLoadListener;
import com.galravia.android.meet.request.core.image.ImageRequest;
import com.galravia.android.meet.util.AppUtils;

/**
 * Starts resolving the edited image once its download finishes.
 */
class EditImageCallback implements ImageLoadListener {
	final EditRecordImageActivity activity;

	EditImageCallback(EditRecordImageActivity ownerInstance) {
		this.activity = ownerInstance;
	}

	@Override
	public void onLoaded(ImageRequest imageRequest, boolean isSuccess) {
		// This runs whatever the value of isSuccess; failures are silently ignored.
		AppUtils.executeTask(new LoadEditImageTask(this), new Object[0]);
	}

	@Override
	public void onFailure(RequestError error) {
	}
}
