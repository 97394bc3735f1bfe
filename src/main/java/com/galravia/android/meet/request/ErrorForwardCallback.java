/*
 * Error listener bound to an ArticleRequest that does nothing beyond handing the error to the
 * ResultCallback; it writes no log entry, unlike its sibling listeners.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;

/**
 * Passes the RequestError to the callback's error method.
 */
class ErrorForwardCallback implements ErrorListener {
    final ArticleRequest owner;

    ErrorForwardCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private final ResultCallback callback;
    @Override
    public void onError(RequestError error) {
        // Any exception from the callback propagates to whoever invoked onError.
        callback.onError(error);
    }
}
