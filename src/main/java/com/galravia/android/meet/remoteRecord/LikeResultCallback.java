/*
 * Receives the user's like state before an article is displayed. The first returned Like is stored
 * on the activity. Depending on the reload flag, the activity then either fetches the article
 * detail or shows the article directly. On error a toast appears and the given article is still
 * shown.
 */
package com.galravia.android.meet.remoteRecord;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class LikeResultCallback implements ResultCallback<Like> {
    final ShowRemoteContentActivity activity;
    private final boolean reload;
    private final Article article;

    LikeResultCallback(ShowRemoteContentActivity activity, boolean reload, Article article) {
        this.activity = activity;
        this.reload = reload;
        this.article = article;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.show(activity, R.string.data_loading_error);
        activity.showArticle(article);
    }

    @Override
    public void onSuccess(List<Like> likes) {
        // The list must be non-empty, or get(0) throws before either path runs.
        activity.like = likes.get(0);
        if (reload) {
            // When reload is true, the flow continues to the detail request and does not show the
            // article yet.
            activity.loadArticleDetail(article);
        } else {
            activity.showArticle(article);
        }
    }
}
