/*
 * Handles the reply to the rename request for the signed-in user. A failed request, an empty reply
 * or code 0 each show the same fixed failure message. Code 1 copies the text in the activity's
 * name field into the session user and saves it through the user store. It then returns the name
 * to the caller as the "name" extra with RESULT_OK, leaves the screen and posts IntHolder(2) on
 * the default EventBus. The progress dialog is closed on every path.
 */
package com.galravia.android.meet.user;

import android.app.Activity;
import android.content.Intent;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.holder.IntHolder;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class ChangeNameCallback implements ResultCallback<ApiResponse> {
    final UserChangeNameActivity activity;

    ChangeNameCallback(UserChangeNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.showMessage(activity, "\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
        ToastUtils.dismissProgress();
    }

    @Override
    public void onSuccess(List<ApiResponse> list) {
        if (list == null || list.size() == 0) {
            ToastUtils.showMessage(activity, "\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
            ToastUtils.dismissProgress();
        } else {
            switch (list.get(0).getCode()) {
                case 0:
                    ToastUtils.showMessage(activity, "\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\uFF01");
                    break;
                case 1:
                    // The name is read again from the edit field, not from the reply, so the field
                    // must still hold the text that was sent.
                    AppSession.userInfo.setName(activity.nameEdit.getText().toString());
                    activity.userStore.updateUser(AppSession.userInfo);
                    Intent intent = new Intent();
                    intent.putExtra("name", activity.nameEdit.getText().toString());
                    // setResult must run before onBackPressed finishes the activity, or the caller
                    // would not receive the name.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.onBackPressed();
                    EventBus.getDefault().post(new IntHolder(2));
                    break;
            }
            // Codes other than 0 and 1 show nothing here; they only close the progress dialog.
            ToastUtils.dismissProgress();
        }
    }
}
