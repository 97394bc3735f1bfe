/*
 * Handles the reply to an article request for ShowRemoteContentActivity. On an error, or when the
 * reply is empty or its first article has id 0, the activity shows the article this callback was
 * built with. Otherwise the first returned article becomes the activity's article, and
 * SaveContentTask stores it in the background and then shows it.
 */
package com.galravia.android.meet.remoteRecord;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

class ArticleLoadCallback implements
        ResultCallback<Article> {
    final ShowRemoteContentActivity activity;
    private final Article article;

    ArticleLoadCallback(ShowRemoteContentActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.show(activity, R.string.data_loading_error);
        activity.showArticle(article);
        // After a failed load, the comment counts are reset to an empty map so no earlier counts
        // are reused.
        activity.commentCounts = new HashMap<String, String>();
    }

    @Override
    public void onSuccess(List<Article> articles) {
        // An id of 0 in the first article is treated the same as an empty reply.
        if (articles == null || articles.size() == 0 || articles.get(0).getId() == 0) {
            activity.showArticle(article);
            return;
        }
        activity.article = articles.get(0);
        // The value is cleared before saving, and SaveContentTask later deletes by id together
        // with this empty value.
        activity.article.setValue("");
        AppUtils.executeTask(new SaveContentTask(this));
    }

}
