/*
 * Success listener that unwraps an ApiArticle envelope and passes only its getData() payload on to
 * the stored ResultCallback, with no list wrapping.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiArticle;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

class ApiArticleDataCallback implements SuccessListener<ApiArticle> {



    final ArticleRequest owner;
    private final ResultCallback callback;

    ApiArticleDataCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(ApiArticle articleData) {
        // A null articleData would throw here before the callback is reached.
        callback.onSuccess(articleData.getData());

    }
}
