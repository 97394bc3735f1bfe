/*
 * Off the main thread, lists every local document and keeps those with article id 0 that are not
 * yet flagged as create-uploaded. Back on the main thread, if none remain it loads timeline page
 * 1; otherwise it hands them to the fragment for upload. A successful upload then loads page 1
 * itself.
 */
package com.galravia.android.meet.discover;

import android.os.AsyncTask;

import com.galravia.android.meet.models.Document;

import java.util.ArrayList;
import java.util.List;

class UploadCandidatesTask extends AsyncTask<Void, Integer, List<Document>>{
    
    final UserHomeFragment fragment;
        
        UploadCandidatesTask(UserHomeFragment fragment){
                super();
                this.fragment = fragment;
        }

    protected List<Document> queryUnuploaded(Void... params) {
        List<Document> all = fragment.documentStore.listDocuments(-1, false);
        List<Document> candidates = new ArrayList<Document>();
        for (int i = 0; i < all.size(); i++) {
            Document doc = all.get(i);
            // Both conditions must hold: a document that has an article id, or whose upload flag
            // is already set, is skipped.
            if (doc.getArticleId() == 0 && !doc.isCreateUpload())
                candidates.add(doc);
        }
        return candidates;
    }

    protected void handleCandidates(List<Document> candidates){
        // An empty list goes straight to the timeline, with no sync request.
        if (candidates.size() == 0)
            fragment.loadPage(1);
        else
            fragment.uploadDocuments(candidates);
    }

        @Override
        protected List<Document> doInBackground(Void... params) {
                return this.queryUnuploaded(params);
        }

        @Override
        protected void onPostExecute(List<Document> result) {
                this.handleCandidates(result);
        }
}
