/*
 * Receives the result of the dialog load request for UserDialogActivity. Either outcome stops the
 * loading animation. On success it builds a new DialogAdapter over the returned list and installs
 * it on the activity's list.
 */
package com.galravia.android.meet.message;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserDialog;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class DialogLoadCallback implements ResultCallback<UserDialog> {
    final UserDialogActivity activity;

    DialogLoadCallback(UserDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.showToast(activity, R.string.data_loaded_error);
        AppUtils.stopLoading(activity.loadingView);
    }

    @Override
    public void onSuccess(List<UserDialog> dialogs) {
        AppUtils.stopLoading(activity.loadingView);

        if (dialogs != null) {
            // An empty list only raises a toast; the adapter is still installed below.
            if (dialogs.size() == 0) {
                ToastUtils.showTextToast(activity, "没有数据");
            }
            DialogAdapter adapter = new DialogAdapter(activity, dialogs);
            activity.dialogList.setAdapter(adapter);
            // Selecting the position equal to the count moves the list to its last rows instead of
            // the top.
            activity.dialogList.setSelection(adapter.getCount());
        }
    }
}
