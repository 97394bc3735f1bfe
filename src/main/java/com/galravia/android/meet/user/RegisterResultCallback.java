/*
 * Handles the registration reply. An error or an empty list shows the invalid text. A first item
 * with code 0 and a non-empty message is a refusal, with "duplicated email" mapped to its own
 * string resource. Any other first item is saved with message code 4, the code handleMessage
 * treats as registration success.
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

class RegisterResultCallback implements ResultCallback<ApiUserInfo> {

	final UserLoginActivity activity;
	
	RegisterResultCallback(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.dismissProgress();
		ToastUtils.showToast(activity, R.string.loginInvalidText);
	}

	@Override
	public void onSuccess(List<ApiUserInfo> result) {
		if (result.size() == 0) {
			ToastUtils.showToast(activity, R.string.loginInvalidText);
			ToastUtils.dismissProgress();
		} else {
			ApiUserInfo info = result.get(0);
			// Code 0 with an empty message is not a refusal; it takes the save branch like any
			// non-zero code.
			if (info.getCode() == 0 && !TextUtils.isEmpty(info.getMessage())) {
				if (TextUtils.equals("duplicated email", info.getMessage())) {
					ToastUtils.showToast(activity, R.string.duplicatedEmailText);
				} else {
					ToastUtils.showToast(activity, info.getMessage());
				}
				ToastUtils.dismissProgress();
			} else {
				UserInfo userInfo = info.getInfo();
				activity.saveUserInfo(userInfo, 4);
				ToastUtils.dismissProgress();
			}
		}
	}
}
