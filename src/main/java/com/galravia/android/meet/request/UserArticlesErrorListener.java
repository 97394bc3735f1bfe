/*
 * Error listener for ArticleRequest that first hands the RequestError to the ResultCallback and
 * then logs it through Logger with an "error:" prefix.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.Logger;

class UserArticlesErrorListener implements ErrorListener {
    final ArticleRequest owner;
    private final ResultCallback callback;

    UserArticlesErrorListener(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(RequestError error) {
        // A throwing callback stops execution here, so no log line is written for that error.
        callback.onError(error);
        Logger.log("error:" + error.toString());
    }
}
