/*
 * Hides the activity's cover overlay once the cover bitmap has loaded, reaching the activity
 * through the DetailCoverTask and its owning DetailCoverCallback.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Bitmap;

import com.galravia.android.meet.util.AppUtils;

class CoverBitmapCallback implements com.galravia.android.meet.ui.BitmapCallback {

	final DetailCoverTask task;
	private final int position;

	CoverBitmapCallback(DetailCoverTask task, int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		AppUtils.hideView(task.owner.activity.coverOverlay);
	}
}
