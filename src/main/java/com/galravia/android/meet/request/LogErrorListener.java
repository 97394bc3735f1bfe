/*
 * Error listener for AccountApi that only logs the RequestError; it holds no ResultCallback, so no
 * caller is notified through it.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.Logger;

class LogErrorListener implements ErrorListener {

    final AccountApi owner;

    LogErrorListener(AccountApi owner) {
        this.owner = owner;
    }

    @Override
    public void onError(RequestError error) {
        Logger.log("error:" + error.toString());
    }
}
