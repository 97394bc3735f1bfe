/*
 * Applies one page of likes received by LikeLoadCallback. For page 1 the background step deletes
 * the stored "like" articles, tags the new ones with "like" and saves them, so the cache read by
 * LikeCacheTask holds the latest first page; later pages are not stored. The UI step then fills
 * the fragment's adapter and reports the page size to showLoadResult.
 */
package com.galravia.android.meet.discover;

import android.os.AsyncTask;

import com.galravia.android.meet.models.Article;

import java.util.List;

/**
 * The task refresh the list view.
 */
class LikeRefreshTask extends AsyncTask<Object, Object, Object> {

    final LikeLoadCallback callback;
    private final int page;
    private final List likes;

    LikeRefreshTask(LikeLoadCallback callback, int page, List likes) {
        this.callback = callback;
        this.page = page;
        this.likes = likes;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (page == 1) {
            // first page
            callback.owner.likeRepository.deleteArticlesByValue("like");
            for (int i = 0; i < likes.size(); i++) {
                ((Article)likes.get(i)).setValue("like");
            }
            callback.owner.likeRepository.saveArticles(likes);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (page == 1) {
            callback.owner.adapter.getArticles().clear();
            callback.owner.adapter.getArticles().addAll(likes);
            // setAdapter is used rather than notifyDataSetChanged because LikeCacheTask may have
            // left a different adapter on the list.
            callback.owner.listView.setAdapter(callback.owner.adapter);
        } else {
            callback.owner.adapter.getArticles().addAll(likes);
            callback.owner.adapter.notifyDataSetChanged();
        }
        int count = likes.size();
        callback.owner.showLoadResult(count);
    }
}
