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

        // The value is saved before the article.
        parent.activity.articleRepository.saveValue(parent.activity.article
                .getId(), parent.activity.article.getValue());
        parent.activity.articleRepository
                .saveArticle(parent.activity.article);
        return null;
    }

    protected void onPostExecute(Object result) {
        parent.activity.showArticle(parent.activity.article);
    }

}
