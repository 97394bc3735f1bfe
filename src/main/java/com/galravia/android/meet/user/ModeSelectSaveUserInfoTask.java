/*
 * Saves a logged-in or registered user on a worker thread: it caches the user through the
 * activity's userApi and sets AppSession.userInfo, then posts messageWhat back to the activity
 * through UIHandler. The message is posted even when the user was null, so the activity hears back
 * either way.
 */
package com.galravia.android.meet.user;

import android.os.AsyncTask;

import cn.sharesdk.framework.utils.UIHandler;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.UserInfo;

class ModeSelectSaveUserInfoTask extends AsyncTask<Object, Object, Object> {
	final UserLoginModeSelectActivity activity;
    private final int messageWhat;
	ModeSelectSaveUserInfoTask(UserLoginModeSelectActivity activity, int messageWhat) {
		this.activity = activity;
        this.messageWhat = messageWhat;
	}
	@Override
	protected Object doInBackground(Object... params) {
		UserInfo userInfo = (UserInfo)params[0];
		if (userInfo != null) {
			activity.userApi.cacheUserInfo(userInfo);
			AppSession.userInfo = userInfo;
		}
        return userInfo;
	}
	@Override
	protected void onPostExecute(Object object) {
		UIHandler.sendEmptyMessage(messageWhat, activity);
	}
}
