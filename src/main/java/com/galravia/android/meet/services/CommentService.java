/*
 * Declares loading, posting and removing comments, plus deleting a message, each delivering its
 * result to a ResultCallback along with an opaque bindingContext. It also declares a local comment
 * cache whose reads and clears take a token string.
 */
package com.galravia.android.meet.services;

import android.content.Context;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.api.ApiReturnValue;

import java.util.List;

public interface CommentService {
    /**
     * Loads one page, pageSize comments from page pageNo, for goalId.
     */
    void loadComments(Context context, int goalId, int pageSize, int pageNo, String uuid, ResultCallback<Comment> loadJsonCallback, Object bindingContext);
    void postComment(Context context, Comment comment, ResultCallback<ApiReturnValue> callback, Object bindingContext);
    void removeComment(Context context, int commentId, ResultCallback<ApiReturnValue> callback, Object bindingContext);
    void deleteMessage(Context context, int messageId, ResultCallback<ApiReturnValue> callback, Object bindingContext);
    void cacheComments(List<Comment> comments);
    List<Comment> getComments(String token);
    void clearComments(String token);
}
