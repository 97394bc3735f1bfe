/*
 * Success listener that unwraps an ApiArticleOwner envelope and forwards only its getData() value
 * to the ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiArticleOwner;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

class ArticleOwnerCallback implements SuccessListener<ApiArticleOwner> {

    final ArticleRequest owner;

    ArticleOwnerCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private final ResultCallback callback;

    @Override
    public void onSuccess(ApiArticleOwner ownerData) {
        // Whatever getData() returns is passed on as is, without list wrapping; a null ownerData
        // throws before the callback is reached.
        callback.onSuccess(ownerData.getData());

    }
}
