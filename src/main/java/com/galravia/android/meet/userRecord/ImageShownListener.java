/*
 * Hides the given image view once the photo view reports that its bitmap has loaded; the task
 * passed in is not kept.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galravia.android.meet.ui.BitmapCallback;
import com.galravia.android.meet.util.AppUtils;

class ImageShownListener implements BitmapCallback {

	private final ImageView imageView;

	ImageShownListener(final LocalImageTask task, ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		AppUtils.hideView(imageView);
	}
}
