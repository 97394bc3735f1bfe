/*
 * Handles the check for whether an email is already registered during sign-up on the login screen.
 * Errors and empty or null lists show the network error toast. A taken email shows the
 * duplicate-email toast and keeps the user on the form. A free email slides the panels forward to
 * the user-info form, and loading is dismissed on every path.
 */
package com.galravia.android.meet.user;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiEmailExists;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class EmailExistsCallback implements ResultCallback<ApiEmailExists> {
  final UserLoginActivity activity;

  EmailExistsCallback(UserLoginActivity activity)
  {
    this.activity = activity;
  }

  public void onError(RequestError error)
  {
    ToastUtils.showToast(this.activity, R.string.network_request_error);
    ToastUtils.dismissLoading();
  }

  public void onSuccess(List<ApiEmailExists> results)
  {
    if ((results == null) || (results.size() == 0))
    {
      ToastUtils.showToast(this.activity, R.string.network_request_error);
      ToastUtils.dismissLoading();
    }
    else
    {
      ApiEmailExists isExsit = results.get(0);
      if (isExsit.isData())
      {
        ToastUtils.showToast(this.activity, R.string.error_reg_duplicated_email);
      }
      else
      {
        this.activity.slidePanels(this.activity.regUserPanel, this.activity.regUserInfoPanel, true);
        // Set after the slide so that the activity's step matches the info panel now on screen.
        this.activity.loginStep = LoginStep.RegUserInfo;
      }
      ToastUtils.dismissLoading();
    }
  }
}
