/*
 * Stores a user in the background, then notifies the activity on the main thread. The user is
 * cached and set as AppSession.userInfo only when non-null, yet messageWhat is posted either way.
 */
package com.galravia.android.meet.user;

import android.os.AsyncTask;

import cn.sharesdk.framework.utils.UIHandler;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.UserInfo;

class SaveUserInfoTask extends AsyncTask<Object, Object, Object> {

	final UserLoginActivity activity;
	private final int messageWhat;

	SaveUserInfoTask(UserLoginActivity activity, int msg) {
		this.activity = activity;
		messageWhat = msg;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Only params[0] is read, and it must be a UserInfo or null or the cast fails.
		UserInfo userInfo = (UserInfo) params[0];
		if (userInfo != null) {
			// cache the userinfo
			activity.userApi.cacheUserInfo(userInfo);
			AppSession.userInfo = userInfo;
		}
		return userInfo;
	}

	@Override
	protected void onPostExecute(Object result) {
		UIHandler.sendEmptyMessage(messageWhat, activity);
	}
}
