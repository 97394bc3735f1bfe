package com.galravia.android.meet.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册密码变化时更新下一步按钮的选中状态
 */
class RegPasswordWatcher implements TextWatcher {
	final UserLoginModeSelectActivity activity;

	RegPasswordWatcher(UserLoginModeSelectActivity activity) {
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
		// The activity checks the registration fields itself, so this watcher and the email
		// watcher share one check.
		activity.updateRegNextState();
	}
}
