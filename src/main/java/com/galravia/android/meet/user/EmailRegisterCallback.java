/*
 * Handles the reply to email registration on the mode-select screen. An error or empty list shows
 * the network error toast. A first result with a nonzero code or no message is saved through the
 * activity with code 4. Code 0 with a message is a rejection: "duplicated email" shows the
 * duplicate-email string, and any other message is shown raw. Loading is dismissed on each branch.
 */
package com.galravia.android.meet.user;

import android.text.TextUtils;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class EmailRegisterCallback implements ResultCallback<ApiUserInfo> {
  final UserLoginModeSelectActivity activity;

  EmailRegisterCallback(UserLoginModeSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onError(RequestError error) {
    ToastUtils.dismissLoading();
    ToastUtils.showToast(this.activity, R.string.network_request_error);
  }

  @Override
  public void onSuccess(List<ApiUserInfo> results) {
    if (results.size() == 0) {
      ToastUtils.showToast(this.activity, R.string.network_request_error);
      ToastUtils.dismissLoading();
    } else {
      ApiUserInfo info = results.get(0);
      // Uses the same success test as email login. For example, code 1 with any message, or code 0
      // with an empty message, goes to the save branch.
      if ((info.getCode() != 0) || (TextUtils.isEmpty(info.getMessage()))) {
        UserInfo userInfo = info.getInfo();
        // 4 is the message code that ModeSelectSaveUserInfoTask posts back to the activity when the
        // save is done.
        this.activity.saveUserInfo(userInfo, 4);
        ToastUtils.dismissLoading();
      } else {
        if (TextUtils.equals("duplicated email", info.getMessage()))
          ToastUtils.showToast(this.activity, R.string.error_reg_duplicated_email);
        else
          ToastUtils.showMessage(this.activity, info.getMessage());

        ToastUtils.dismissLoading();
      }
    }
  }
}
