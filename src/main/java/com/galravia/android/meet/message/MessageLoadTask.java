/*
 * At screen start, reads cached messages off the main thread and shows them. It then has the
 * activity request page 1 from the network.
 */
package com.galravia.android.meet.message;

import android.os.AsyncTask;

import com.galravia.android.meet.models.UserMessage;

import java.util.List;

class MessageLoadTask extends AsyncTask {

    final UserMessageActivity activity;

    MessageLoadTask(UserMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Called from doInBackground on the worker thread; reads the activity repository's stored
     * messages.
     */
    protected List<UserMessage> loadInBackground(Object... args) {
        return this.activity.messageRepository.getMessages();
    }

    protected void onLoaded(List<UserMessage> messages) {
        MessageAdapter adapter = new MessageAdapter(this.activity, messages);
        activity.messageList.setAdapter(adapter);

        // Setting loaded before loadPage keeps loadPage from showing the pull-refresh spinner for
        // this request, since cached rows are already visible; loadPage then clears the flag
        // again.
        activity.loaded = true;
        activity.page = 1;

        this.activity.loadCurrentPage();
    }

    @Override
    protected Object doInBackground(Object... args) {
        return loadInBackground(args);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The raw AsyncTask hands the result over as Object, so the cast restores the list type.
        onLoaded((List) result);
    }
}
