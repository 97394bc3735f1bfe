/*
 * Handles the reply to a password-reset email on the login screen. Errors and empty or null lists
 * show the network error toast. Code 1 says the reset mail was sent, dismisses loading and goes
 * back. Code 0 shows an email-not-found message for USER_NOT_EXISTS and the network error toast
 * otherwise. Other codes take no action.
 */
package com.galravia.android.meet.user;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class ResetEmailSentCallback implements ResultCallback<ApiResponse> {
	final UserLoginActivity activity;
	ResetEmailSentCallback(UserLoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(this.activity, R.string.network_request_error);
		ToastUtils.dismissLoading();
	}

	@Override
	public void onSuccess(List<ApiResponse> results) {
		if((results == null) || (results.size() == 0)) {
			ToastUtils.showToast(this.activity, R.string.network_request_error);
			ToastUtils.dismissLoading();
		} else {
			ApiResponse apiResp = results.get(0);
			// Only the first response's code is read.
			switch (apiResp.getCode()) {
					case 1://success
						ToastUtils.showMessage(this.activity,"重置邮件已发送，请注意查收邮件！");
						ToastUtils.dismissLoading();
						this.activity.onBackPressed();
						break;
					case 0://fail
						// Calling equals on the constant means a null message takes the network
						// error branch rather than throwing.
						if("USER_NOT_EXISTS".equals(apiResp.getMessage())) {
							ToastUtils.showMessage(this.activity,"邮箱不存在");
						} else {
							ToastUtils.showToast(this.activity, R.string.network_request_error);
						}
						
						ToastUtils.dismissLoading();
						break;
					default:
						break;
			}
		}
	}
}
