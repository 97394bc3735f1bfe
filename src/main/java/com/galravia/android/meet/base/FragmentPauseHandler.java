/*
 * Same handling as ActivityPauseHandler, but for BaseFragmentActivity. Message 0, posted from
 * onPause, writes to the "privacy" preferences whether the app went to the background, which the
 * activity's onResume reads to decide on the lock screen. Other codes do nothing.
 */
package com.galravia.android.meet.base;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.Logger;

class FragmentPauseHandler extends Handler {
    final BaseFragmentActivity activity;

    FragmentPauseHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                SharedPreferences.Editor editor = activity.preferences.edit();
                Logger.debug("onPause..." + AppUtils.isAppInForeground(activity));
                // If backgrounded, it arms the lock and records the leave time; if still in the
                // foreground, it clears showPassword unless the screen opts out through
                // needsPasswordCheck.
                if (!AppUtils.isAppInForeground(activity)) {
                    editor.putBoolean("showPassword", true);
                    editor.putLong("leaveTime", System.currentTimeMillis());
                } else {
                    if (activity.needsPasswordCheck()) {
                        editor.putBoolean("showPassword", false);
                    }
                }
                editor.commit();
                break;
            default:
                break;
        }
    }
}
