/*
 * Error listener for AccountApi that logs the RequestError through Logger before forwarding it to
 * the ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.Logger;

class LogAndForwardError implements ErrorListener {
    final AccountApi owner;
    private final ResultCallback callback;

    LogAndForwardError(AccountApi owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(RequestError error) {
        // Logging first means the error is recorded even if the callback then throws.
        Logger.log("error:" + error.toString());
        callback.onError(error);
    }
}
