/*
 * Calls SettingsFragment.logout whenever the confirm dialog reports a click to it, whichever
 * button was pressed.
 */
package com.galravia.android.meet.discover;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final SettingsFragment owner;

    LogoutDialogListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.logout();
    }

}
