/*
 * A bitmap callback that does nothing with the loaded bitmap; the adapter argument is not stored.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Bitmap;

import com.galravia.android.meet.ui.BitmapCallback;

class EmptyBitmapListener implements BitmapCallback {
	EmptyBitmapListener(final RecordPagerAdapter owner) {
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {

	}
}
