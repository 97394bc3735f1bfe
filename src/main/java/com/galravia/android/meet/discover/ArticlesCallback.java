/*
 * Receives the result of the remote article request for a MyRecordFragment. On success a non-null
 * list goes to a MergeArticlesTask, which runs off the main thread; on error only the title
 * animation stops.
 */
package com.galravia.android.meet.discover;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;

import java.util.List;

class ArticlesCallback implements ResultCallback<Article> {

    final MyRecordFragment fragment;

    ArticlesCallback(MyRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestError requestError) {
        AppUtils.stopAnimation(fragment.titleImage);
    }

    @Override
    public void onSuccess(List<Article> articles) {
        // A null list starts no merge and leaves the title animation running.
        if (articles != null) {
            AppUtils.executeAsync(new MergeArticlesTask(this), new List[] { articles });
        }
    }
}
