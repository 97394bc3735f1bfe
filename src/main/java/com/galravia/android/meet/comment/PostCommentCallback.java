/*
 * Handles the result of a typed comment from clickSend. Every outcome clears submitting and hides
 * the loading dialog that clickSend showed. A first result with code 1 puts the pending comment at
 * the top of the displayed list and resets the input; an error, a null or empty result, or another
 * code shows a failure toast instead.
 */
package com.galravia.android.meet.comment;

import android.view.View;

import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class PostCommentCallback implements ResultCallback<ApiReturnValue> {
    final CommentActivity activity;

    PostCommentCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.hideLoading();
        ToastUtils.showTextToast(activity, "评论失败");
        activity.submitting = false;
    }

    @Override
    public void onSuccess(List<ApiReturnValue> output) {
        activity.submitting = false;
        // Works like PostCallback, except that it does not flash the icon and it shows a toast
        // when the result is missing.
        if (output != null && output.size() >= 1) {
            // First comment
            if (activity.emptyHint.getVisibility() == View.VISIBLE) {
                activity.emptyHint.setVisibility(View.GONE);
            }
            ApiReturnValue value = output.get(0);
            if (value.getCode() == 1) {
                CommentAdapter adapter = activity.getCommentAdapter();
                // Added before resetInput, which clears pendingComment.
                adapter.getComments().add(0, activity.pendingComment);
                adapter.notifyDataSetChanged();
                activity.resetInput();
                ToastUtils.hideLoading();
            } else {
                ToastUtils.hideLoading();
                ToastUtils.showTextToast(activity, "评论失败");
            }
        } else {
            ToastUtils.hideLoading();
            ToastUtils.showTextToast(activity, "评论失败");
        }
    }
}
