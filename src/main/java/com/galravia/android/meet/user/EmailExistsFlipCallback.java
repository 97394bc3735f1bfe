/*
 * Runs the same email-exists check as the login screen, but for the mode-select screen. When the
 * email is free, it flips the main layout from the registration panel toward the registration-info
 * panel instead of sliding. Errors and empty or null lists show the network error toast, a taken
 * email shows the duplicate toast, and loading is dismissed on every path.
 */
package com.galravia.android.meet.user;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiEmailExists;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class EmailExistsFlipCallback implements ResultCallback<ApiEmailExists> {
	final UserLoginModeSelectActivity activity;
	EmailExistsFlipCallback(UserLoginModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(this.activity, R.string.network_request_error);
		ToastUtils.dismissLoading();
	}

	@Override
	public void onSuccess(List<ApiEmailExists> results) {
		if((results == null) || (results.size() == 0)) {
			ToastUtils.showToast(this.activity, R.string.network_request_error);
			ToastUtils.dismissLoading();
		} else {
			ApiEmailExists isExsit = results.get(0);
			if(isExsit.isData()) {
				//邮箱已经存在
				ToastUtils.showToast(this.activity, R.string.error_reg_duplicated_email);
			} else {
				// Turns from 0 to 90 degrees, and FlipAnimator's fillAfter holds the layout
				// edge-on at the end. FlipEndListener receives both panels and reverse set to
				// true.
				new FlipAnimator().flip(this.activity.mainLayout, this.activity.regPanel, this.activity.regInfoPanel, true, 0, 90);
			}
			ToastUtils.dismissLoading();
		}
	}
}
