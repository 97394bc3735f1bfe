/*
 * Handles the result of a one-tap emoji post. Every outcome clears submitting. When the first
 * result has code 1, the pending comment goes to the top of the displayed list, the input and
 * reply state are reset and the emoji icon flashes; any other code, or an error, shows a failure
 * toast.
 */
package com.galravia.android.meet.comment;

import android.view.View;

import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class PostCallback implements ResultCallback<ApiReturnValue> {
    final CommentActivity activity;

    PostCallback(CommentActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.showTextToast(activity, "评论失败");
        activity.submitting = false;
    }

    @Override
    public void onSuccess(List<ApiReturnValue> models) {
        activity.submitting = false;
        // Any non-empty result hides the empty hint, even when its code then reports failure; a
        // null or empty result changes nothing else.
        if (models != null && models.size() >= 1) {
            // First comment
            if (activity.emptyHint.getVisibility() == View.VISIBLE) {
                activity.emptyHint.setVisibility(View.GONE);
            }
            ApiReturnValue value = models.get(0);
            if (value.getCode() == 1) {
                CommentAdapter adapter = activity.getCommentAdapter();
                // pendingComment is read before resetInput, which sets it to null.
                adapter.getComments().add(0, activity.pendingComment);
                adapter.notifyDataSetChanged();
                activity.resetInput();
                activity.flashEmojiIcon();
            } else {
                ToastUtils.showTextToast(activity, "评论失败");
            }
        }
    }
}
