/*
 * Layout listener for the name editor. While pendingLayout is true and the keyboard is hidden, it
 * shows the keyboard for the name input. The ResetNameFlagRunnable it passes clears the flag when
 * run.
 */
package com.galravia.android.meet.userRecord;

import android.view.ViewTreeObserver;

class NameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final EditRecordNameActivity activity;
	boolean pendingLayout;

	NameLayoutListener(EditRecordNameActivity activity) {
		this.activity = activity;
		this.pendingLayout = true;
	}

	@Override
	public void onGlobalLayout() {
		if ((pendingLayout) && (!activity.keyboardHelper.isShowing()))
			activity.keyboardHelper.show(activity.nameInput,
					new ResetNameFlagRunnable(this));
	}
}
