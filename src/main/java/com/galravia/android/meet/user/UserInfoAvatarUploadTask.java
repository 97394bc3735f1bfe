/*
 * Changes the avatar in two steps. The image file is uploaded on the background thread. Then, on
 * the main thread, the returned url is sent to the server for the session user, and an
 * AvatarUploadCallback handles the reply. The progress dialog opened in onPreExecute is closed
 * here when a step fails early, and otherwise by the callback.
 */
package com.galravia.android.meet.user;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.util.ToastUtils;

/**
 * Uploads the chosen avatar image, then sends the returned url for the current user.
 */
class UserInfoAvatarUploadTask extends AsyncTask
{

	private final String avatarPath;
	final UserInfoActivity activity;

	UserInfoAvatarUploadTask(UserInfoActivity activity, String avatarPath) {
		this.activity = activity;
		this.avatarPath = avatarPath;
	}

	/**
	 * Runs on the background thread. params are ignored, and the path given to the constructor is
	 * what gets uploaded.
	 */
	protected String uploadAvatar(Object params[]) {
		return activity.userService.uploadAvatar(activity, avatarPath);
	}

	protected  void onAvatarUploaded(String avatarUrl) {
		// A null or empty url means the upload failed, so no update request is sent.
		if (TextUtils.isEmpty(avatarUrl)) {
			ToastUtils.showToast(activity, R.string.toast_net_errot_upload_avatar);
			ToastUtils.dismissProgress();
			return;
		}
		// A session user id of 0 stops the update with a fixed message. Otherwise the id is sent
		// as a decimal string.
		if (AppSession.userInfo.getId() == 0L) {
			ToastUtils.showMessage(activity, "\u4FEE\u6539\u5934\u50CF\u5F02\u5E38\uFF0C\u8BF7\u9000\u51FA\u91CD\u65B0\u767B\u5F55\uFF01");
			ToastUtils.dismissProgress();
		} else {
			activity.userService.updateAvatar(activity, String.valueOf(AppSession.userInfo.getId()), avatarUrl, new AvatarUploadCallback(this, avatarUrl, avatarPath), activity);
		}
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return uploadAvatar(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onAvatarUploaded((String)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ToastUtils.showProgress(activity, "\u6B63\u5728\u66F4\u65B0\u5934\u50CF\uFF0C\u8BF7\u7A0D\u5019...");
	}

}
