/*
 * Hides the holder's image icon once the local cover bitmap has loaded; the bitmap itself is not
 * used.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Bitmap;

import com.galravia.android.meet.ui.BitmapCallback;
import com.galravia.android.meet.util.AppUtils;

class CoverImageCallback implements BitmapCallback {

	final RecordViewHolder holder;

	CoverImageCallback(RecordViewHolder holder) {
		this.holder = holder;
	}

	public void onBitmapLoaded(Bitmap bitmap) {
		AppUtils.hideView(holder.imageIcon);
	}

}
