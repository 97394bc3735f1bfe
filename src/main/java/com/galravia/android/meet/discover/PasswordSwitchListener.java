/*
 * Opens PasswordActivity when the password switch changes, but swallows one change each time
 * SettingsFragment has cleared ignoreCheck.
 */
package com.galravia.android.meet.discover;

import android.content.Intent;
import android.widget.CompoundButton;

import com.galravia.android.meet.setting.PasswordActivity;

class PasswordSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment owner;

    PasswordSwitchListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!owner.ignoreCheck) {
            // Re-arming the flag here means only one change is swallowed for each time it is
            // cleared.
            owner.ignoreCheck = true;
        } else {
            // switch on/off will load PasswordActivity.
            Intent intent = new Intent();
            intent.setClass(owner.getActivity(), PasswordActivity.class);
            // Mode 1 is sent when the switch turns on and 2 when it turns off; request 10 is
            // answered in SettingsFragment.onActivityResult.
            if (isChecked) {
                intent.putExtra("mode", 1);
            } else {
                intent.putExtra("mode", 2);
            }
            owner.startActivityForResult(intent, 10);
        }
    }

}
