/*
 * Handles the reply to an account login on the mode-select screen. An error shows a login-failed
 * message. An empty or null list shows the network error toast. Otherwise the first user is handed
 * to the activity to save, and the loading indicator is dismissed on every path.
 */
package com.galravia.android.meet.user;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class AccountLoginCallback implements ResultCallback<UserInfo> {
  final UserLoginModeSelectActivity activity;

  AccountLoginCallback(UserLoginModeSelectActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void onError(RequestError error) {
    ToastUtils.dismissLoading();
    ToastUtils.showMessage(this.activity, "登录失败");
  }

  @Override
  public void onSuccess(List<UserInfo> results)
  {
    if ((results == null) || (results.size() == 0))
    {
      ToastUtils.showToast(this.activity, R.string.network_request_error);
      ToastUtils.dismissLoading();
    }
    else
    {
      UserInfo userInfo = results.get(0);
      // Only the first element is used. Email login passes the same code 2 here, while email
      // registration passes 4.
      this.activity.saveUserInfo(userInfo, 2);
      ToastUtils.dismissLoading();
    }
  }
}
