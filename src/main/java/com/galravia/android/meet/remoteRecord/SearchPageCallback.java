/*
 * Merges one page of search results into the activity's adapter. Page 1 replaces the list and
 * attaches the adapter to the list view again, while later pages append. Either way the adapter is
 * notified and the result count goes to onSearchFinished. An error reports -1.
 */
package com.galravia.android.meet.remoteRecord;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;

import java.util.List;

class SearchPageCallback implements ResultCallback<Article> {
    final SearchRemoteRecordActivity activity;
    private final int page;

    SearchPageCallback(SearchRemoteRecordActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onError(RequestError error) {
        activity.onSearchFinished(-1);
    }

    @Override
    public void onSuccess(List<Article> articles) {
        // A null list returns early and onSearchFinished is not called.
        if (articles == null) {
            return;
        }
        if (page == 1) {
            // Page 1 clears earlier results so that a new search does not mix with the previous
            // one.
            activity.adapter.getArticles().clear();
            activity.adapter.getArticles().addAll(articles);
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.getArticles().addAll(articles);
        }
        activity.adapter.notifyDataSetChanged();
        // The count of this page is reported, for example 0 for an empty page.
        activity.onSearchFinished(articles.size());
    }

}
