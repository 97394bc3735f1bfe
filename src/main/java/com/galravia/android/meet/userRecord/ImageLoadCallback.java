/*
 * Handles the result of loading one record page's image. If the load gives no bitmap, it leaves a
 * white placeholder and hides the given image view. If a bitmap loads, it starts a background task
 * that resolves the cached file and shows it in the photo view. If an error occurs, it shows a
 * network toast and hides the image view.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

class ImageLoadCallback implements ImageLoadListener {

	final RecordPagerAdapter owner;

	private final ImageView imageView;

	private final PhotoView photoView;

	private final int position;

	ImageLoadCallback(final RecordPagerAdapter owner, ImageView imageView,
			PhotoView photoView, int position) {
		this.owner = owner;
		this.imageView = imageView;
		this.photoView = photoView;
		this.position = position;
	}

	@Override
	public void onLoaded(ImageRequest request, boolean isPutCache) {
		// A successful load with no bitmap fills the photo view with opaque white instead of
		// leaving it blank.
		if (request.getBitmap() == null) {
			photoView.setImageDrawable(new ColorDrawable(Color
					.argb(255, 255, 255, 255)));
			AppUtils.hideView(imageView);
		} else {
			// The page position is passed on so that the task can pick the matching record
			// content, which it reads at index position - 1.
			AppUtils.executeTask(new LocalImageTask(this, position, photoView, imageView), new Object[0]);
		}
	}

	@Override
	public void onError(RequestError error) {
		// The image view is hidden on failure too, so the placeholder does not stay up after an
		// error.
		ToastUtils.showMessage(owner.activity, "网络异常");
		AppUtils.hideView(imageView);
	}
}
