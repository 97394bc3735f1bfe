/*
 * Sets the publish task's cancelled flag from the progress dialog's cancel button; PublishTask
 * checks the flag between uploads and stops there.
 */
package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

class CancelPublishListener implements DialogInterface.OnClickListener {

	final PublishTask task;

	CancelPublishListener(PublishTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.cancelled = true;
	}
}
