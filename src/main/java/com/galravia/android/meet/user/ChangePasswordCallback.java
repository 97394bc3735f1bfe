/*
 * Handles the reply to the password change request from UserChangePassword. Only a first response
 * with code 1 counts as success: it shows a fixed confirmation and leaves the screen. A request
 * error, an empty list or any other code shows the network error toast. The progress dialog is
 * closed in every case.
 */
package com.galravia.android.meet.user;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class ChangePasswordCallback
  implements ResultCallback<ApiResponse>
{

    ChangePasswordCallback(UserChangePassword activity)
    {
    	this.activity = activity;
    }

    @Override
    public void onError(RequestError error)
    {
        ToastUtils.showToast(activity, R.string.toast_net_error);
        ToastUtils.dismissProgress();
    }

    @Override
    public void onSuccess(List<ApiResponse> list) {
        if(list == null || list.size() ==0) {
            ToastUtils.showToast(activity, R.string.toast_net_error);
            ToastUtils.dismissProgress();
              // Returns early because the progress dialog has already been closed above.
              return;
        } else if(list.get(0).getCode() == 1){
            ToastUtils.showMessage(activity, "\u4FEE\u6539\u5BC6\u7801\u6210\u529F");
            activity.onBackPressed();
        } else {
            ToastUtils.showToast(activity, R.string.toast_net_error);
        }
        ToastUtils.dismissProgress();
    }

	final UserChangePassword activity;
}
