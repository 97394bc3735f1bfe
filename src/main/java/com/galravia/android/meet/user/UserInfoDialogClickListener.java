/*
 * Maps dialog items to actions: index 0 takes a photo and index 1 picks an existing one. Any other
 * index does nothing.
 */
package com.galravia.android.meet.user;

import android.content.DialogInterface;

class UserInfoDialogClickListener implements DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    UserInfoDialogClickListener(UserInfoActivity activity) {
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
        }
    }
}
