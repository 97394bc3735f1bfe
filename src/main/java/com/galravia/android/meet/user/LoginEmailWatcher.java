package com.galravia.android.meet.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录邮箱变化时更新登录按钮的选中状态
 */
class LoginEmailWatcher implements TextWatcher {
	final UserLoginModeSelectActivity activity;

	LoginEmailWatcher(UserLoginModeSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The activity checks the login fields itself, so this watcher and the password watcher
		// share one check.
		activity.updateLoginState();
	}
}
