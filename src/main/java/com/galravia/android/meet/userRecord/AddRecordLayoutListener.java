package com.galravia.android.meet.userRecord;

import android.view.ViewTreeObserver;

class AddRecordLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final AddRecordActivity activity;
	boolean waitingLayout;

	AddRecordLayoutListener(AddRecordActivity activity) {
		this.activity = activity;
		waitingLayout = true;
	}

	@Override
	public void onGlobalLayout() {
		// The guide is shown on every layout pass until its completion runnable clears
		// waitingLayout, and not while it is already showing.
		if (!waitingLayout || this.activity.guidePopup.isShowing()) {
			return;
		}

		this.activity.guidePopup.show(this.activity.rootView, new ResetFlagRunnable(this));
	}

}
