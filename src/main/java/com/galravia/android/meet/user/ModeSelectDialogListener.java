package com.galravia.android.meet.user;

import android.content.DialogInterface;

class ModeSelectDialogListener implements DialogInterface.OnClickListener {
	final UserLoginModeSelectActivity activity;
	ModeSelectDialogListener(UserLoginModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped dialog item: 0 calls setupExtras, 1 takes a photo, any
		// other index does nothing.
		switch (which)
		{
			case 0:
				this.activity.setupExtras();
				break;
			case 1:
				this.activity.takePhoto();
				break;
		}
	}

}
