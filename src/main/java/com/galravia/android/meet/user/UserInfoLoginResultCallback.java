/*
 * Handles a login reply that already carries UserInfo. An error shows a fixed text, and a null or
 * empty list shows the invalid-login text. Otherwise the first user is saved with message code 2.
 * Progress is dismissed in each case.
 */
package com.galravia.android.meet.user;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class UserInfoLoginResultCallback implements ResultCallback<UserInfo> {

	final UserLoginActivity activity;

	UserInfoLoginResultCallback(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.dismissProgress();
		ToastUtils.showToast(activity, "登录失败");
	}

	@Override
	public void onSuccess(List<UserInfo> result) {
		if (result == null || result.size() == 0) {
			ToastUtils.showToast(activity, R.string.loginInvalidText);
			ToastUtils.dismissProgress();
		} else {
			UserInfo info = result.get(0);
			activity.saveUserInfo(info, 2);
			ToastUtils.dismissProgress();
		}
	}

}
