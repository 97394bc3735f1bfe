/*
 * Runs on the background and UI threads after ArticleLoadCallback receives a page of articles. For
 * page 1 it replaces the persisted daily articles, then on the UI thread swaps the adapter's list
 * for the new page. Later pages are only appended in memory. Either way it ends by notifying the
 * adapter, hiding the title loading indicator and calling onLoadFinished, so the fragment leaves
 * its loading state after every successful page.
 */
package com.galravia.android.meet.discover;

import android.os.AsyncTask;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.util.AppUtils;

import java.util.List;

/**
 * The task refresh article list.
 */
class ArticleRefreshTask extends AsyncTask<Object, Object, Object> {

    final ArticleLoadCallback callback;
    private final int page;
    private final List articles;

    ArticleRefreshTask(ArticleLoadCallback callback, int page, List articles) {
        this.callback = callback;
        this.page = page;
        this.articles = articles;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only page 1 is persisted: deleteDailyArticles runs first so the saved set matches exactly the
        // newest first page.
        if (page == 1) {
            // first page
            callback.fragment.recommendApi.deleteDailyArticles();
            // The articles are tagged in place, so the same objects that onPostExecute puts into
            // the adapter carry the value too.
            for (int i = 0; i < articles.size(); i++) {
                ((Article)articles.get(i)).setValue("dailyContrbution");
            }
            callback.fragment.recommendApi.saveDailyArticles(articles);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (page == 1) {
            callback.fragment.adapter.getArticles().clear();
            callback.fragment.adapter.getArticles().addAll(articles);
        } else {
            callback.fragment.adapter.getArticles().addAll(articles);
        }

        // tell adapter refresh data cache
        callback.fragment.adapter.notifyDataSetChanged();

        // hide loading
        AppUtils.hideLoading(callback.fragment.titleImage);
        callback.fragment.onLoadFinished();
    }
}
