/*
 * Handles the reply to the current password check in UserChangePassword. A request error or an
 * empty reply shows the network error toast. Otherwise the first entry's info goes to the
 * activity, unless that entry has code 0 with a message, which shows a fixed message instead. Each
 * path closes the progress dialog.
 */
package com.galravia.android.meet.user;

import android.text.TextUtils;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class VerifyPasswordCallback implements ResultCallback<ApiUserInfo> {
    final UserChangePassword activity;

    VerifyPasswordCallback(UserChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.showToast(activity, R.string.toast_net_error);
        ToastUtils.dismissProgress();
    }

    @Override
    public void onSuccess(List<ApiUserInfo> list) {
        if (list != null && list.size() != 0) {
            ApiUserInfo info = list.get(0);
            // Both conditions must hold: code 0 with an empty message is passed on just like
            // success.
            if (info.getCode() == 0 && !TextUtils.isEmpty(info.getMessage())) {
                ToastUtils.showMessage(activity, "\u5BC6\u7801\u4E0D\u6B63\u786E");
                ToastUtils.dismissProgress();
                return;
            } else {
                activity.onUserInfoReceived(info.getInfo());
                ToastUtils.dismissProgress();
                return;
            }
        } else {
            ToastUtils.showToast(activity, R.string.toast_net_error);
            ToastUtils.dismissProgress();
            return;
        }
    }

}
