/*
 * Uploads the chosen avatar off the main thread, then registers with the typed email, password and
 * name. A missing path and an empty upload result both fall back to the default avatar URL, so
 * registration always gets a non-empty URL.
 */
package com.galravia.android.meet.user;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.util.Logger;

class AvatarUploadTask extends AsyncTask<Void, Void, String> {

	final UserLoginActivity activity;

	AvatarUploadTask(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		String avatarUrl = "";
		if (TextUtils.isEmpty(activity.avatarPath)) {
			avatarUrl = "http://cdn.example/button_avatar.png";
		} else {
			avatarUrl = activity.userApi.uploadAvatar(activity, activity.avatarPath);
			if (TextUtils.isEmpty(avatarUrl)) {
				avatarUrl = "http://cdn.example/button_avatar.png";
			}
		}
		return avatarUrl;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// onPostExecute runs on the main thread, so the input fields can be read here safely
		// against the UI toolkit.
		String emailText = activity.regEmailInput.getText().toString();
		String password = activity.regPasswordInput.getText().toString();
		String displayName = activity.regNameInput.getText().toString();
		Logger.info("result:"+result);
		activity.registerUser(emailText, password,
				displayName, result);
	}

}
