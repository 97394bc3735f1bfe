/*
 * Reads the stored likes off the UI thread and shows them at once in a fresh adapter, so the list
 * is not empty while the network request runs.
 */
package com.galravia.android.meet.discover;

import android.os.AsyncTask;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.remoteRecord.ArticleListAdapter;

import java.util.List;

/**
 * Loads cached likes.
 */
class LikeCacheTask extends AsyncTask<Object, Object, List<Article>> {

    final LikeListFragment owner;

    LikeCacheTask(LikeListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected List<Article> doInBackground(Object... params) {
        return owner.likeRepository.getArticles("like");
    }

    @Override
    protected void onPostExecute(List<Article> result) {
        applyLikes(result);
    }

    protected void applyLikes(List<Article> result) {
        ArticleListAdapter adapter = new ArticleListAdapter(owner.getActivity(), result);
        owner.listView.setAdapter(adapter);
        // loaded is set before refreshLikes so that loadLikes skips the pull-to-refresh spinner
        // for this first request; the fragment's own adapter replaces this one when page 1
        // arrives.
        owner.loaded = true;
        owner.refreshLikes();

    }

}
