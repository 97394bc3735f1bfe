package com.galravia.android.meet.remoteRecord;

import android.os.AsyncTask;

/**
 * Background save of the activity's article and its value, then shows it on the main thread.
 */
class SaveContentTask extends AsyncTask<Object, Object, Object> {
    final ArticleLoadCallback parent;

    SaveContentTask(ArticleLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    protected Object doInBackground(Object... params) {

        // The stale copy with the same id and value is deleted before the article is saved.
        parent.activity.articleRepository.deleteArticle(parent.activity.article
                .getId(), parent.activity.article.getValue());
        parent.activity.articleRepository
                .saveArticle(parent.activity.article);
        return null;
    }

    protected void onPostExecute(Object result) {
        parent.activity.showArticle(parent.activity.article);
    }

}
