/*
 * Success listener that unwraps an ApiArticle reply and forwards only its getData() payload to the
 * ResultCallback, without list wrapping.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiArticle;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

class UserArticlesCallback implements SuccessListener<ApiArticle> {
    final ArticleRequest owner;

    UserArticlesCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private final ResultCallback callback;

    @Override
    public void onSuccess(ApiArticle articleData) {
        // articleData must be non-null; otherwise getData() throws before the callback is reached.
        callback.onSuccess(articleData.getData());

    }
}
