/*
 * Routes the avatar dialog's choice by position: item 0 starts the camera, item 1 the gallery, and
 * any other position does nothing.
 */
package com.galravia.android.meet.user;

import android.content.DialogInterface;

class AvatarDialogClickListener implements DialogInterface.OnClickListener {

	final UserLoginActivity activity;

	AvatarDialogClickListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:			
			activity.takePhoto();
			
			break;
		case 1:
			activity.choosePhoto();
			break;
		default:
			break;
		}

	}

}
