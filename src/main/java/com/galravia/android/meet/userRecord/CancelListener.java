/*
 * Calls the activity's loadRecord whenever the dialog it is attached to is cancelled.
 */
package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final UserRecordDetailActivity activity;

	CancelListener(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loadRecord();
	}
}
