/*
 * Merges one page of text search results into the activity's adapter. Page 1 replaces the list and
 * sets the adapter on the list view again, while later pages append and notify. The page size is
 * then reported to onSearchFinished. An error shows a toast and reports -1.
 */
package com.galravia.android.meet.remoteRecord;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class TextSearchCallback implements
        ResultCallback<Article> {
    final SearchRemoteRecordActivity activity;
    private final int page;

    TextSearchCallback(SearchRemoteRecordActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.show(activity, R.string.data_loading_error);
        activity.onSearchFinished(-1);
    }

    @Override
    public void onSuccess(List<Article> articles) {
        // There is no null check, so a null list throws at addAll or size.
        if (page == 1) {
            activity.adapter.getArticles().clear();
            activity.adapter.getArticles().addAll(articles);
            // Setting the adapter makes the list read it again, so page 1 needs no separate
            // notify.
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.getArticles().addAll(articles);
            activity.adapter.notifyDataSetChanged();
        }
        activity.onSearchFinished(articles.size());
    }

}
