/*
 * Success listener that delivers a parsed Document to the ResultCallback as a list, so callers
 * always get a list even when nothing was parsed.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

class DocumentListCallback implements SuccessListener<Document> {

    final ArticleRequest owner;
    private final ResultCallback callback;

    DocumentListCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Document document) {
        List<Document> documents = new ArrayList<>();
        // A null document gives an empty list rather than a list holding null, so a size of 0
        // signals that there is no result.
        if (document != null) {
            documents.add(document);
        }
        callback.onSuccess(documents);

    }
}
