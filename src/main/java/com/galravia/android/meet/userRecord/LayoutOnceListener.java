/*
 * Sends message 1 to the activity's handler on the first global layout only; every later layout
 * pass returns without doing anything.
 */
package com.galravia.android.meet.userRecord;

import android.view.ViewTreeObserver;

class LayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final UserRecordDetailActivity activity;

	/**
	 * Starts true and is cleared on the first callback.
	 */
	private boolean firstLayout;

	LayoutOnceListener(UserRecordDetailActivity activity) {
		this.activity = activity;
		firstLayout = true;
	}

	@Override
	public void onGlobalLayout() {
		if (firstLayout) {
			firstLayout = false;
			activity.handler.sendEmptyMessage(1);
		} else {
			return;
		}

	}
}
