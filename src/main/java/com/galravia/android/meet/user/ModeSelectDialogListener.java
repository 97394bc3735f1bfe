package com.galravia.android.meet.user;

import android.content.DialogInterface;

class ModeSelectDialogListener implements DialogInterface.OnClickListener {
	final UserLoginModeSelectActivity activity;
	ModeSelectDialogListener(UserLoginModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped dialog item: 0 takes a photo, 1 calls choosePhoto (the
		// gallery), any other index does nothing.
		switch (which)
		{
			case 0:
				this.activity.takePhoto();
				break;
			case 1:
				this.activity.choosePhoto();
				break;
		}
	}

}
