/*
 * Dialog click handler that removes the captured content item from the adapter. The button index
 * is ignored, so any click that reaches this listener removes the item.
 */
package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

import com.galravia.android.meet.models.RecordContent;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DetailContentAdapter owner;
	private final RecordContent content;

	ConfirmDeleteListener(DetailContentAdapter owner,
			RecordContent recordContent) {
		this.content = recordContent;
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.removeContent(this.content);
	}
}
