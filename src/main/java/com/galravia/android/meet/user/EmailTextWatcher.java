package com.galravia.android.meet.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录邮箱同时填入注册邮箱，转到注册时不必重输
 */
class EmailTextWatcher implements TextWatcher {
	final UserLoginActivity activity;

	EmailTextWatcher(UserLoginActivity activity) {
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
		// Copies the whole text after every change, so the registration email matches the login
		// email, including when it is cleared.
		activity.regEmailInput.setText(s);
	}
}
