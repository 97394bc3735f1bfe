package com.galravia.android.meet.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 找回密码的邮箱不为空时才选中发送按钮
 */
class ForgetEmailWatcher implements TextWatcher {
	final UserLoginModeSelectActivity activity;

	ForgetEmailWatcher(UserLoginModeSelectActivity activity) {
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
		// Only empty text deselects the button. Text made of spaces still selects it.
		activity.forgetSendButton.setSelected(!TextUtils.isEmpty(s));
	}
}
