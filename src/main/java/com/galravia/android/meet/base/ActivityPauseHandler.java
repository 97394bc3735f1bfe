/*
 * Handles message 0 posted by BaseActivity.onPause. It writes to the shared "privacy" preferences
 * the state that BaseActivity.onResume reads to decide on the password screen; other message codes
 * are ignored.
 */
package com.galravia.android.meet.base;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.Logger;

class ActivityPauseHandler extends Handler {
	final BaseActivity activity;

	ActivityPauseHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				SharedPreferences.Editor editor = activity.preferences.edit();
				Logger.debug("onPause..." + AppUtils.isAppInForeground(activity));
				// When the app has left the foreground, this arms the lock and stamps the leave
				// time; moving between in-app screens clears the flag instead.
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
