/*
 * Error listener on AccountApi that writes the RequestError to Logger and then passes it to the
 * ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.Logger;

class PasswordErrorListener implements ErrorListener {
    final AccountApi owner;
    private final ResultCallback callback;

    PasswordErrorListener(AccountApi owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(RequestError error) {
        // The log call comes before forwarding, so the entry exists even when the callback fails.
        Logger.log("error:" + error.toString());
        callback.onError(error);
    }
}
