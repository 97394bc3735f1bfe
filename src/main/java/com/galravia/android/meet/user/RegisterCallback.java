/*
 * Handles the registration reply for the registration activity. Errors and empty lists show the
 * network error toast. Code 0 with a message is a rejection: "duplicated email" shows the
 * already-registered text, and any other message is shown raw. Any other first result counts as
 * success: its user info is cached, stored in AppSession and set as the "userInfo" extra with
 * RESULT_OK, and then the activity finishes.
 */
package com.galravia.android.meet.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class RegisterCallback implements ResultCallback<ApiUserInfo> {
	final UserRegActivity activity;
	RegisterCallback(UserRegActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(RequestError error) {
		ToastUtils.dismissLoading();
		ToastUtils.showToast(this.activity, R.string.network_request_error);
	}

	@Override
	public void onSuccess(List<ApiUserInfo> results) {
		if(results.size() == 0) {
			ToastUtils.showToast(this.activity, R.string.network_request_error);
			ToastUtils.dismissLoading();
		} else {
			ApiUserInfo info = results.get(0);
			// This is the inverse of EmailRegisterCallback's success test, so, for example, code 1
			// goes to the success branch.
			if((info.getCode() ==0) && (!TextUtils.isEmpty(info.getMessage()))) {
				if(TextUtils.equals("duplicated email",info.getMessage())) {
					ToastUtils.showMessage(this.activity, "邮箱已注册！");
				} else {
					ToastUtils.showMessage(this.activity, info.getMessage());
				}
				
				ToastUtils.dismissLoading();
			} else {
				UserInfo userInfo = info.getInfo();
				// With no user info, loading is still dismissed, but nothing is saved and the
				// activity stays open.
				if(userInfo !=null) {
					this.activity.userApi.cacheUserInfo(userInfo);
					AppSession.userInfo = userInfo;
					ToastUtils.showMessage(this.activity, "注册成功");
					Intent intent = new Intent();
					intent.putExtra("userInfo", userInfo);
					this.activity.setResult(Activity.RESULT_OK, intent);
					this.activity.finish();
				}
				ToastUtils.dismissLoading();
			}
		}
	}
}
