/*
 * Applies one loaded page. For page 1 the background step replaces the uuid's cached comments with
 * the new list, and the main-thread step replaces the adapter contents and puts commentAdapter
 * back on the list; later pages are appended. The footer then gets this page's size, not the
 * total.
 */
package com.galravia.android.meet.comment;

import android.os.AsyncTask;

import java.util.List;

class SaveCommentsTask extends AsyncTask<Object, Object, Object> {
    final CommentLoadCallback callback;
    private final int page;
    private final List comments;

    SaveCommentsTask(CommentLoadCallback callback, int page, List comments) {
        this.callback = callback;
        this.page = page;
        this.comments = comments;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (page == 1) {
            callback.activity.commentService.clearComments(callback.activity.uuid);
            callback.activity.commentService.cacheComments(comments);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (page == 1) {
            callback.activity.commentAdapter.getComments().clear();
            callback.activity.commentAdapter.getComments().addAll(comments);
            // Setting commentAdapter again replaces any adapter that LoadCommentsTask installed
            // with cached comments.
            callback.activity.commentList.setAdapter(callback.activity.commentAdapter);
        } else {
            callback.activity.commentAdapter.getComments().addAll(comments);
            callback.activity.commentAdapter.notifyDataSetChanged();
        }
        callback.activity.updateFooterState(comments.size());
    }
}
