/*
 * A bitmap callback that ignores the loaded bitmap; the owning adapter passed in is not kept.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Bitmap;

import com.galravia.android.meet.ui.BitmapCallback;

class EmptyBitmapCallback implements BitmapCallback {

	EmptyBitmapCallback(final RecordPagerAdapter owner) {
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {

	}
}
