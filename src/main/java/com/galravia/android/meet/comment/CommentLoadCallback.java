/*
 * Receives one page of comments for the page number fixed at construction. A failure shows a toast
 * and reports -1 to updateFooterState so the page can be retried. A non-null list goes to
 * SaveCommentsTask, which caches page 1 off the main thread and then updates the adapter and
 * footer.
 */
package com.galravia.android.meet.comment;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class CommentLoadCallback implements ResultCallback<Comment> {

    final CommentActivity activity;
    private final int page;


    CommentLoadCallback(CommentActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.showToast(activity, R.string.comment_loading_error);
        activity.updateFooterState(-1);
    }

    @Override
    public void onSuccess(List<Comment> comments) {
        if (comments != null) {
            AppUtils.executeTask(new SaveCommentsTask(this, page, comments), new Object[0]);
        }
    }
}
