/*
 * Error listener that forwards the RequestError to the ResultCallback and then logs it at info
 * level through xUtils LogUtils instead of the app's Logger.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.lidroid.xutils.util.LogUtils;

class ForwardThenLogUtilsError implements ErrorListener {
    final ArticleRequest owner;
    private final ResultCallback callback;

    ForwardThenLogUtilsError(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(RequestError error) {
        callback.onError(error);
        // Reached only if callback.onError returns without throwing.
        LogUtils.i("error:" + error.toString());
    }
}
