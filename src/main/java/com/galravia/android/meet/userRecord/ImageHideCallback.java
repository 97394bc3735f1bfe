/*
 * Bitmap callback that hides the loading indicator on a placeholder image once the photo bitmap
 * has loaded; content pages pass it when they show a locally stored photo upload.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.galravia.android.meet.ui.BitmapCallback;
import com.galravia.android.meet.util.AppUtils;

class ImageHideCallback implements BitmapCallback {
	final RecordPagerAdapter owner;
	private final ImageView placeMask;

	ImageHideCallback(RecordPagerAdapter recordPagerAdapter, ImageView placeMask) {
		owner = recordPagerAdapter;
		this.placeMask = placeMask;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		AppUtils.hideLoading(placeMask);
	}
}
