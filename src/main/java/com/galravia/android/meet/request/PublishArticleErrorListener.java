/*
 * Error listener for ArticleRequest that gives the RequestError to the ResultCallback and then
 * records "error:" with the error text in Logger.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.Logger;

class PublishArticleErrorListener implements ErrorListener {
    final ArticleRequest owner;
    private final ResultCallback callback;

    PublishArticleErrorListener(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(RequestError error) {
        // Forwarding comes before logging, so an exception in the callback leaves no log line.
        callback.onError(error);
        Logger.log("error:" + error.toString());
    }
}
