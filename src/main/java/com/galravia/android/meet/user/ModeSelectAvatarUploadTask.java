/*
 * Chooses the avatar URL for email registration in the background, then starts registration on the
 * main thread. A fixed default image URL is used when no avatar path is set or the upload returns
 * an empty string. onPostExecute reads the email, password and name from the form and passes them,
 * with the URL, to registerWithEmail.
 */
package com.galravia.android.meet.user;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.util.Logger;

/**
* 获取头像地址后进行邮箱注册
*/
class ModeSelectAvatarUploadTask extends AsyncTask<Void, Void, String> {

  final UserLoginModeSelectActivity activity;

  ModeSelectAvatarUploadTask(UserLoginModeSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  protected String doInBackground(Void... voids) {
    // Runs off the main thread because uploadAvatar may do network work.
    String imageUrl;
    if (TextUtils.isEmpty(activity.avatarPath)) {
      imageUrl = "http://avatars.cdn.example/button_avatar.png";
    }
    else {
      imageUrl = activity.userApi.uploadAvatar(activity, activity.avatarPath);
      if (TextUtils.isEmpty(imageUrl)) {
        imageUrl = "http://avatars.cdn.example/button_avatar.png";
      }
    }

    return imageUrl;
  }

  @Override
  protected void onPostExecute(String s) {
    super.onPostExecute(s);
    // The inputs are read here rather than in doInBackground, which keeps view access on the main
    // thread.
    String email = activity.regEmailInput.getText().toString();
    String password = activity.regPasswordInput.getText().toString();
    String name = activity.regNameInput.getText().toString();
    Logger.debug("result:" + s);
    activity.registerWithEmail(email, password, name, s);
  }
}
