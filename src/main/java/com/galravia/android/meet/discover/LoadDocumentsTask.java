/*
 * Loads MyRecordFragment's locally stored documents off the main thread and shows them in its
 * list. Any document without a local token first gets a fresh one, which is saved back to the
 * store. After showing, a logged-in user also gets the remote articles requested, and
 * ArticlesCallback merges them in. With no user, the title animation stops and the empty view
 * appears if there are no documents.
 */
package com.galravia.android.meet.discover;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.userRecord.DocumentListAdapter;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.DeviceUtils;
import com.galravia.android.meet.AppSession;

import java.util.ArrayList;
import java.util.List;

class LoadDocumentsTask extends AsyncTask<Void, Void, List<Document>> {

    final MyRecordFragment fragment;

    LoadDocumentsTask(MyRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before loading, hiding the empty view while loading is under
        // way.
        fragment.emptyView.setVisibility(View.GONE);
    }

    @Override
    protected List<Document> doInBackground(Void... param) {
        return loadDocuments(param);
    }

    @Override
    protected void onPostExecute(List<Document> result) {
        showDocuments(result);
    }

    protected List<Document> loadDocuments(Void... param) {
        List<Document> result = fragment.documentDao.listDocuments(-1, false);

        for (int i = 0; i < result.size(); i++) {
            Document document = result.get(i);

            // A document without a token gets a new one, which is saved so that later loads keep
            // that same token.
            if (TextUtils.isEmpty(document.getLocalToken())) {
                String token = document.makeUniqueToken(fragment.getActivity());

                document.setLocalToken(token);
                fragment.documentDao.updateLocalToken(document);
            }
        }

        return result;
    }

    protected void showDocuments(List<Document> result) {
        // A null or empty result becomes an empty list, so the adapter always gets a list.
        if (result == null || result.size() <= 0) {
            result = new ArrayList<Document>();
        } else {
            fragment.setEmptyState(false);
            AppUtils.stopAnimation(fragment.titleImage);
        }

        // Each run builds a new adapter, replacing whatever the list showed before.
        fragment.adapter = new DocumentListAdapter(fragment.getActivity(), result);
        fragment.listView.setAdapter(fragment.adapter);

        if (AppSession.userInfo != null) {
            // The empty state and the animation stop are left to the remote merge that follows.
            fragment.loadRemoteDocuments(AppSession.userInfo.getId(), DeviceUtils.
                    getDeviceId(fragment.getActivity()));
        } else {
            if (result.size() == 0) {
                fragment.setEmptyState(true);
            }
            AppUtils.stopAnimation(fragment.titleImage);
        }
    }
}
