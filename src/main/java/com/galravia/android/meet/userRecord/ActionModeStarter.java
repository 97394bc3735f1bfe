package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.listener.ActionListener;

/**
 * Starts the edit action mode at most once.
 */
class ActionModeStarter implements ActionListener {

	final UserRecordDetailActivity activity;

	ActionModeStarter(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		// A non-null actionMode means one is active. ActionModeCallback resets the field when it
		// is destroyed.
		if (activity.actionMode == null) {

			activity.animateBottomBar(false);

			activity.actionMode = activity
					.startActionMode(new ActionModeCallback(activity));
		}
	}
}
