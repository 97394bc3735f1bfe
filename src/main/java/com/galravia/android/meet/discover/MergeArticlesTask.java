/*
 * Merges the user's articles from the server into MyRecordFragment's local documents off the main
 * thread. An article whose id matches a listed document updates that document's counts, publish
 * state and token, and is saved. An unmatched article becomes a new document, saved to the store.
 * Only the new documents come back to the main thread, where they are appended to the adapter and
 * the empty view is updated.
 */
package com.galravia.android.meet.discover;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class MergeArticlesTask extends AsyncTask<List<Article>, Void, List<Document>> {

    final ArticlesCallback callback;

    MergeArticlesTask(ArticlesCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Document> doInBackground(List<Article>... param) {
        return mergeArticles(param);
    }

    @Override
    protected void onPostExecute(List<Document> merges) {
        showMergedArticles(merges);
    }

    protected List<Document> mergeArticles(List<Article>... param) {
        List<Document> addNewList = new ArrayList<Document>();
        List<Article> articles = param[0];

        for (Article d : articles) {
            // Articles with status 6 are neither merged nor added.
            if (d.getStatus() == 6) {
                continue;
            }

            // -1 means no document in the adapter holds this article id.
            int articleIndex = callback.fragment.adapter.positionOfArticle(d.getId());

            if (articleIndex != -1) {
                Document localDoc = (Document) callback.fragment.adapter.getItem(articleIndex);

                //merge information of article from server.
                localDoc.setLookNum(d.getView_count());
                localDoc.setFavNum(d.getLike_count());
                localDoc.setCommentNum(d.getComment_count());
                localDoc.setPublish_count(d.getPublish_count());
                localDoc.setOwner_count(d.getOwner_count());

                long publishTime = AppUtils.parseTime(d.getPublish_time());
                // If the parsed server time is later than the local publish date, the document
                // gets local status 1 and keeps the server date; an equal or earlier time changes
                // neither.
                boolean updated = publishTime > localDoc.getPublishDate();

                if (updated) {
                    localDoc.setLocalStatus(1);
                    localDoc.setRemotePublishDate(publishTime);
                }

                // Fills the token only when the local one is empty; an existing token is never
                // overwritten.
                if (TextUtils.isEmpty(localDoc.getToken())) {
                    localDoc.setToken(d.getToken());
                }

                callback.fragment.documentDao.updateAll(localDoc);
            } else {
                Document document = callback.fragment.documentDao.fromArticle(d);
                callback.fragment.documentDao.saveDocument(document);
                // Reads the document back by name to get the id the store gave it; with duplicate
                // names the latest one is taken, and if none is found the id stays unset.
                Document savedDocument = callback.fragment.documentDao.findLatestByName(document.getName());

                if (savedDocument != null) {
                    document.set_id(savedDocument.get_id());
                }

                // Only new documents are returned; updated ones are already in the adapter.
                addNewList.add(document);
            }
        }

        return addNewList;
    }

    protected void showMergedArticles(List<Document> merges) {
        // New documents go after those already listed.
        callback.fragment.adapter.getDocuments().addAll(merges);
        if (callback.fragment.adapter.getCount() > 0) {
            callback.fragment.adapter.notifyDataSetChanged();
            callback.fragment.setEmptyState(false);
        } else {
            callback.fragment.setEmptyState(true);
        }

        // The animation stops whether or not anything was added.
        AppUtils.stopAnimation(callback.fragment.titleImage);
    }
}
