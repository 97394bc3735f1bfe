/*
 * Handles an email and password login on the mode-select screen. Errors and empty or null lists
 * show the network error toast. A first result taken as success has its user info saved through
 * the activity with code 2, and a rejection is shown as a message.
 */
package com.galravia.android.meet.user;

import android.text.TextUtils;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class EmailLoginCallback implements ResultCallback<ApiUserInfo> {
	final UserLoginModeSelectActivity activity;
	EmailLoginCallback(UserLoginModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(this.activity, R.string.network_request_error);
		ToastUtils.dismissLoading();
	}

	@Override
	public void onSuccess(List<ApiUserInfo> results) {
		if((results == null) || (results.size() == 0)) {
			ToastUtils.showToast(this.activity, R.string.network_request_error);
			ToastUtils.dismissLoading();
		} else {
		  ApiUserInfo info = results.get(0);
			// A nonzero code or an empty message counts as success, so only code 0 with a message
			// is a rejection. For example, code 0 with "user not found" shows the wrong email or
			// password text, while code 0 with any other message shows that message as is.
			if ((info.getCode() != 0) || (TextUtils.isEmpty(info.getMessage()))) {
			  this.activity.saveUserInfo(info.getInfo(), 2);
				ToastUtils.dismissLoading();
			} else {
				if(TextUtils.equals("user not found", info.getMessage())) {
					ToastUtils.showMessage(this.activity, "邮箱或密码不正确");
				} else {
					ToastUtils.showMessage(this.activity, info.getMessage());
				}
				
				ToastUtils.dismissLoading();
			}
		}
	}
}
