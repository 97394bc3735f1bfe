/*
 * Stores a loaded page and puts it on screen. The background step rewrites the local cache only
 * for page 1. The main-thread step updates the adapter's list and then reports the count back to
 * the activity.
 */
package com.galravia.android.meet.message;

import android.os.AsyncTask;

import java.util.List;

class MessageSaveTask extends AsyncTask<Object, Object, Object> {
    private final int page;
    private final List list;
    final MessagePageCallback callback;

    MessageSaveTask(MessagePageCallback callback, int page, List list) {
        this.callback = callback;
        this.page = page;
        this.list = list;
    }

    @Override
    protected Object doInBackground(Object... voids) {
        // Only the first page is written, after the old cache is cleared, so the cache holds just
        // the latest first page; later pages are shown but not stored.
        if (page == 1) {
            this.callback.activity.messageRepository.clearMessages();
            this.callback.activity.messageRepository.cacheMessages(list);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (page == 1) {
            this.callback.activity.messageAdapter.getMessages().clear();

            this.callback.activity.messageAdapter.getMessages().addAll(list);

            // Setting the adapter again rebuilds the list from the top after its contents were
            // replaced.
            this.callback.activity.messageList.setAdapter(this.callback.activity.messageAdapter);
        } else {
            this.callback.activity.messageAdapter.getMessages().addAll(list);
            this.callback.activity.messageAdapter.notifyDataSetChanged();
        }

        // The count drives the footer and empty view; for example, 7 rows on any page mark the end
        // of the list.
        this.callback.activity.onLoadFinished(list.size());
    }

}
