/*
 * Reads the stored daily articles off the main thread, appends them to DiscoverFragment's list,
 * then reloads page 1 from the network.
 */
package com.galravia.android.meet.discover;

import android.os.AsyncTask;

import com.galravia.android.meet.models.Article;

import java.util.List;

class LoadRecommendTask extends AsyncTask<Object, Object, List<Article>> {

    final DiscoverFragment fragment;

    LoadRecommendTask(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected List<Article> doInBackground(Object... data) {
        return fetchRecommendArticles(data);
    }

    @Override
    protected void onPostExecute(List<Article> articles) {
        onRecommendLoaded(articles);
    }

    protected List<Article> fetchRecommendArticles(Object... param) {
        return fragment.recommendApi.getDailyArticles();
    }

    protected void onRecommendLoaded(List<Article> articles) {
        fragment.adapter.getArticles().addAll(articles);
        fragment.adapter.notifyDataSetChanged();
        // Set before reload so that reload shows no pull-to-refresh spinner. The stored articles
        // stay visible until page 1 arrives, and page 1 then replaces them.
        fragment.justLoaded = true;
        fragment.reload();
    }
}
