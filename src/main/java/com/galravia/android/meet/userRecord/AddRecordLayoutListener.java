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
		// The keyboard is opened on every layout pass until its completion runnable clears
		// waitingLayout, and not while it is already showing.
		if (!waitingLayout || this.activity.keyboardHelper.isShowing()) {
			return;
		}

		this.activity.keyboardHelper.show(this.activity.rootView, new ResetFlagRunnable(this));
	}

}
