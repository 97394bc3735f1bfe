/*
 * Loads the stored copy of the activity's article off the main thread, merges it with the
 * activity's in-memory article, and then decides on the main thread whether the remote detail must
 * be fetched again. onPreExecute first resets the comment counts and shows the empty view.
 * doInBackground and onPostExecute only delegate to the two helper methods.
 */
package com.galravia.android.meet.remoteRecord;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.RecordContent;

import java.util.HashMap;
import java.util.List;

class LoadArticleTask extends
        AsyncTask<Object, Object, Article> {
    final ShowRemoteContentActivity activity;

    LoadArticleTask(ShowRemoteContentActivity activity) {
        this.activity = activity;
    }

    protected Article loadArticleInBackground(Object... params) {
        // The stored article is looked up by articleId, with an empty string as the first
        // argument.
        Article local = activity.articleRepository
                .getArticle("", activity.articleId);
        // A missing copy, or one without record content, is returned as it is, possibly null, and
        // nothing is merged.
        if (local == null || TextUtils.isEmpty(local.getRecordContent())
                ) {
            return local;
        }
        List<RecordContent> list = activity.articleRepository
                .parseRecords(local.getRecordContent());
        local.setContents(list);
        // Record contents and template and viewing settings flow from the stored copy into the
        // activity's article. View, like and comment counts flow the other way, so the stored copy
        // carries the activity's counts.
        if (activity.article != null) {
            activity.article.setContents(list);
            activity.article.setTemplateType(local.getTemplateType());
            activity.article.setTemplateTypeSpeed(local
                    .getTemplateTypeSpeed());
            activity.article.setLookedItem(local.getLookedItem());
            activity.article.setLookMode(local.getLookMode());
            local.setView_count(activity.article.getView_count());
            local.setLike_count(activity.article.getLike_count());
            local.setComment_count(activity.article.getComment_count());
        }
        return local;
    }

    protected void onArticleLoaded(Article local) {
        // A reload is requested when there is no stored copy, no activity article, or a lower
        // stored publish count. For example, a stored count of 2 against 3 reloads, while 3
        // against 3 shows the stored copy.
        if (local == null || activity.article == null) {
            activity.loadLike(true, local);
        } else if (local.getPublish_count() < activity.article
                .getPublish_count()) {
            activity.loadLike(true, local);
        } else {
            activity.loadLike(false, local);
        }
    }

    @Override
    protected Article doInBackground(Object... params) {
        return loadArticleInBackground(params);
    }

    @Override
    protected void onPostExecute(Article result) {
        onArticleLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        activity.commentCounts = new HashMap<String, String>();
        activity.emptyView.setVisibility(View.VISIBLE);
    }

}
