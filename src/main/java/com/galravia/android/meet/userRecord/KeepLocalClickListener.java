package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

import com.galravia.android.meet.holder.DocumentItem;

import de.greenrobot.event.EventBus;

/**
 * Keeps the local record over the newer server copy: adopts the remote publish date, resets local
 * status, persists both fields and notifies listeners.
 */
class KeepLocalClickListener implements DialogInterface.OnClickListener {

	final UserRecordDetailActivity activity;

	KeepLocalClickListener(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.document.setPublishDate(activity.document
				.getRemotePublishDate());
		activity.document.setLocalStatus(0);
		// Only these two columns are written, leaving other pending changes in the store
		// untouched.
		activity.documentStore.updateFields(activity.document, "publishDate",
				"localStatus");
		// The event carries the activity index so receivers can locate the item; its timestamp is
		// the new publish date.
		DocumentItem item = new DocumentItem(activity.document,
				10, activity.index);
		item.setTimestamp(activity.document.getPublishDate());
		EventBus.getDefault().post(item);
		// Reloads so the screen reflects the persisted state.
		activity.loadRecord();
	}
}
