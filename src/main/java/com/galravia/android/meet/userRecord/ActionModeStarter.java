/*
 * Starts the editing action mode when grid editing begins, hiding the bottom bar first.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.listener.StartEditListener;

class ActionModeStarter implements StartEditListener {

	final UserRecordDetailActivity activity;

	ActionModeStarter(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartEdit() {
		// The null check keeps a second start request from opening a duplicate mode.
		if (activity.actionMode == null) {

			activity.animateBottomBar(false);

			activity.actionMode = activity
					.startActionMode(new ActionModeCallback(activity));
		}
	}
}
