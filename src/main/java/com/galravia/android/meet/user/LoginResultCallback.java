package com.galravia.android.meet.user;

import cn.sharesdk.framework.utils.UIHandler;

import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;

import java.util.List;

/**
 * On success the first user is saved and message 2 is posted; an empty result list posts message
 * 3, as a failed login.
 */
class LoginResultCallback implements ResultCallback<UserInfo> {

	final UserLoginActivity activity;

	LoginResultCallback(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		UIHandler.sendEmptyMessage(3, activity);
	}

	@Override
	public void onSuccess(List<UserInfo> result) {
		if (result == null || result.size() == 0) {
			UIHandler.sendEmptyMessage(3, activity);
			return;
		}
		UserInfo info = result.get(0);
		activity.saveUserInfo(info, 2);
	}

}
