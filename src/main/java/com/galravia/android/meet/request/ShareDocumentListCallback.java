/*
 * Success listener that wraps a Document in a list for the ResultCallback, dropping null so an
 * empty list stands for no document.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

class ShareDocumentListCallback implements SuccessListener<Document> {
    final ArticleRequest owner;
    private final ResultCallback callback;

    ShareDocumentListCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Document document) {
        List<Document> documents = new ArrayList<>();
        // The list is created on each call and passed on even when empty, so the callback's
        // onSuccess runs in both cases.
        if (document != null) {
            documents.add(document);
        }
        callback.onSuccess(documents);

    }
}
