/*
 * Success listener that delivers a Document as a list to the ResultCallback and, when one is
 * present, records a publish_document event with Umeng's MobclickAgent using the owner's context.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

class PublishDocumentListCallback implements SuccessListener<Document> {

    final ArticleRequest owner;
    private final ResultCallback callback;

    PublishDocumentListCallback(ArticleRequest owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Document document) {
        List<Document> documents = new ArrayList<>();
        // The event fires only for a non-null document; a null one yields an empty list and no
        // event.
        if (document != null) {
            documents.add(document);
            // This reads owner.context, so this listener needs a non-null owner with a context
            // whenever a document arrives.
            MobclickAgent.onEvent(owner.context, "publish_document");
        }
        callback.onSuccess(documents);

    }
}
