/*
 * Loads the shown document's record contents off the main thread and shows them afterwards. If the
 * stored record contents are empty, it rebuilds them from the document's content rows, serializes
 * them to JSON and saves the change. The contents and music fields of the freshly loaded document
 * are then copied onto the activity's document. On the main thread, it either fetches the like
 * status or hides the loading view, and then shows the contents.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.Content;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.AppUtils;

import java.util.List;

class RecordLoadTask extends AsyncTask<Void, Void, List<RecordContent>> {

	final ShowRecordActivity activity;

	RecordLoadTask(final ShowRecordActivity activity) {
		this.activity = activity;
	}

	protected List<RecordContent> loadRecords(Void... params) {
		Document document = activity.documentRepository
				.loadDocument(this.activity.document.get_id());
		// Record contents are rebuilt only when the stored JSON is empty and there is at least one
		// content row; otherwise, the loaded document's contents are used as they are.
		if (TextUtils.isEmpty(document.getRecordContent())) {
			List<Content> contents = this.activity.contentDao
					.getContents(this.activity.document.get_id(), true);
			if (contents != null && contents.size() > 0) {
				String json = activity.contentDao.serializeContents(contents);
				// The JSON goes on the activity's document, which is the object saved, while the
				// parsed records go on the loaded copy.
				this.activity.document.setRecordContent(json);
				document.setContents(this.activity.contentDao
						.parseRecords(json));
				activity.documentRepository.saveChanges(this.activity.document);
			}
		}
		// These copies come from the document loaded above, which holds the contents built in the
		// branch.
		this.activity.document.setContents(document.getContents());
		this.activity.document.setLocalMusic(document.getLocalMusic());
		this.activity.document.setRemoteMusic(document.getRemoteMusic());
		this.activity.document.setMusic_author(document.getMusic_author());
		this.activity.document.setMusic_title(document.getMusic_title());
		this.activity.document.setMusic_type(document.getMusic_type());
		return this.activity.document.getContents();
	}

	protected void showRecords(List<RecordContent> contents) {
		// The like status is fetched when no user is signed in or the viewer is not the author,
		// and the like fetch callback then hides the loading view. For the author's own document,
		// the loading view is hidden here instead.
		if (AppSession.userInfo == null
				|| this.activity.document.getAutherId() != AppSession.userInfo
						.getId()) {
			 activity.loadLikeStatus();
		}else{

			AppUtils.hideView(activity.loadingView);
		}
		// The contents are shown right away, before any like status arrives.
		activity.showContents(contents);
	}

	@Override
	protected List<RecordContent> doInBackground(Void... params) {
		return loadRecords(params);
	}

	@Override
	protected void onPostExecute(List<RecordContent> result) {
		showRecords(result);
	}

	@Override
	protected void onPreExecute() {
		// The loading view and the pager become visible before the background work starts.
		AppUtils.showView(activity.loadingView);
		activity.viewPager.setVisibility(View.VISIBLE);
	}

}
