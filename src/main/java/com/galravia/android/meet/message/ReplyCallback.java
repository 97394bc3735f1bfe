package com.galravia.android.meet.message;

import com.galravia.android.meet.models.UserDialog;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

/**
 * Completes a reply posted from UserDialogActivity. Every outcome clears the activity's replying
 * flag and dismisses the progress dialog. Success requires a first result with code 1. In that
 * case the pending comment becomes a UserDialog, is appended to the adapter's live list and
 * scrolled into view, and then the input is cleared.
 */
class ReplyCallback implements ResultCallback<ApiReturnValue> {
    final UserDialogActivity activity;

    ReplyCallback(UserDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.dismissProgress();
        ToastUtils.showTextToast(activity, "回复失败");

        // Clearing the flag lets clickSend post again.
        activity.replying = false;
    }

    @Override
    public void onSuccess(List<ApiReturnValue> result) {
        activity.replying = false;

        // A null or empty result is handled the same way as a non-success code.
        if (result == null || result.size() < 1) {
            ToastUtils.dismissProgress();
            ToastUtils.showTextToast(activity, "回复失败");
        } else if (result.get(0).getCode() == 1) {
            DialogAdapter adapter = (DialogAdapter) activity.dialogList.getAdapter();

            // Uses the comment clickSend kept in pendingComment, so clearInput must run after this
            // conversion.
            UserDialog dialog = activity.toUserDialog(activity.pendingComment);
            adapter.getDialogs().add(dialog);
            adapter.notifyDataSetChanged();
            activity.dialogList.smoothScrollToPosition(adapter.getCount());
            clearInput();
            ToastUtils.dismissProgress();
        } else {
            ToastUtils.dismissProgress();
            ToastUtils.showTextToast(activity, "回复失败");
        }
    }

    private void clearInput() {
        activity.messageInput.setText("");
        // Dropping the pending comment ties it to the one reply that just succeeded.
        activity.pendingComment = null;
    }
}
