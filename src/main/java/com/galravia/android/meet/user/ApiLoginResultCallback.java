/*
 * Handles the API login reply by showing a toast or saving the user. An error or an empty list
 * shows the invalid-login text. A first item with code 0 and a non-empty message is treated as a
 * refusal and its message is shown, with "user not found" swapped for a fixed text. Any other
 * first item has its user info saved with message code 2. Progress is dismissed on every path.
 */
package com.galravia.android.meet.user;

import android.text.TextUtils;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class ApiLoginResultCallback implements ResultCallback<ApiUserInfo> {

	final UserLoginActivity activity;

	ApiLoginResultCallback(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(activity, R.string.loginInvalidText);
		ToastUtils.dismissProgress();
	}

	@Override
	public void onSuccess(List<ApiUserInfo> result) {
		if (result == null || result.size() == 0) {
			ToastUtils.showToast(activity, R.string.loginInvalidText);
			ToastUtils.dismissProgress();
		} else {
			ApiUserInfo info = result.get(0);
			// Code 0 with an empty message is not a refusal and reaches the save branch, as does
			// any non-zero code.
			if (info.getCode() == 0 && !TextUtils.isEmpty(info.getMessage())) {
				if (TextUtils.equals("user not found", info.getMessage())) {
					ToastUtils.showToast(activity, "邮箱或密码不正确");
				} else {
					ToastUtils.showToast(activity, info.getMessage());
				}
				ToastUtils.dismissProgress();
			} else {
				UserInfo userInfo = info.getInfo();
				activity.saveUserInfo(userInfo, 2);
				ToastUtils.dismissProgress();
			}
		}
	}
}
