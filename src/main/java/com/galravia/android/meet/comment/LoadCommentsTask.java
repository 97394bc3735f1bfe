/*
 * Reads the comments cached under the activity's uuid on a background thread, then on the main
 * thread shows them in a new CommentAdapter and starts loading page 1. That adapter replaces the
 * list's current one, so getCommentAdapter returns it until SaveCommentsTask puts commentAdapter
 * back.
 */
package com.galravia.android.meet.comment;

import android.os.AsyncTask;

import com.galravia.android.meet.models.Comment;

import java.util.List;

class LoadCommentsTask extends AsyncTask {
    final CommentActivity activity;

    LoadCommentsTask(CommentActivity activity) {
        this.activity = activity;
    }

    protected List<Comment> loadCommentsInBackground(Object... object) {
        return activity.commentService.getComments(activity.uuid);
    }

    protected void showComments(List<Comment> comments) {
        CommentAdapter adapter = new CommentAdapter(activity, comments);
        activity.commentList.setAdapter(adapter);
        activity.loadFirstPage();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCommentsInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showComments((List<Comment>) result);
    }
}
