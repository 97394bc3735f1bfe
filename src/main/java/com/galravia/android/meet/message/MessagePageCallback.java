package com.galravia.android.meet.message;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

/**
 * Handles the response for one requested page of messages and remembers which page it asked for. A
 * failure shows a toast and reports -1 to onLoadFinished. A non-null result goes to
 * MessageSaveTask, which caches it, displays it and reports the count.
 */
class MessagePageCallback implements ResultCallback<UserMessage> {

    final UserMessageActivity activity;

    /**
     * Fixed when the request is made, so a later change to the activity's page does not change how
     * this result is stored.
     */
    private final int page;

    MessagePageCallback(UserMessageActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.showToast(activity, R.string.data_loaded_error);
        activity.onLoadFinished(-1);
    }

    @Override
    public void onSuccess(List<UserMessage> messages) {
        if (messages != null) {
            // onLoadFinished is called by the save task once the list is updated, not here.
            AppUtils.executeTask(new MessageSaveTask(this, page, messages));
        }
    }
}
