/*
 * Success listener that turns one parsed Article into a list of one and delivers it through the
 * ResultCallback held for the ArticleRequest call.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;

class ArticleListCallback implements SuccessListener<Article> {

    final ArticleRequest owner;

    ArticleListCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    private final ResultCallback callback;

    @Override
    public void onSuccess(Article article) {
        // A null article is not filtered out and becomes the list's single entry.
        ArrayList<Article> articles = new ArrayList<>();
        articles.add(article);
        callback.onSuccess(articles);

    }
}
