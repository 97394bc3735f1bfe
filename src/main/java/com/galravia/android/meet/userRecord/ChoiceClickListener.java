/*
 * Maps the chosen item of a two-choice dialog to an action: index 0 opens the image picker, index
 * 1 the text editor, and any other index does nothing.
 */
package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

	final UserRecordDetailActivity activity;

	ChoiceClickListener(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			activity.openImagePicker();
			break;
		case 1:
			activity.openTextEditor();
			break;
		default:
			break;
		}
	}
}
