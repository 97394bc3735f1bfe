package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

/**
 * Positive button that replaces the record by its newer server copy.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

	final UserRecordDetailActivity activity;

	ConfirmClickListener(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored; any click here starts the sync.
		activity.syncFromServer();
	}
}
