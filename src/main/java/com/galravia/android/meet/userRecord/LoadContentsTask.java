/*
 * Loads the document's contents off the UI thread, then builds the content grid. The background
 * step reloads the document from the store, fills in its serialized record content when that is
 * empty, queues the local image of each record not of type 2 as a waiting photo and caches its
 * remote image; the UI step then sets up the grid, its merge adapter and the extra views.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.models.Content;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.util.FileUtils;

import java.util.List;

class LoadContentsTask extends AsyncTask {

	final UserRecordDetailActivity activity;

	LoadContentsTask(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	protected List<RecordContent> loadContents(Void... params) {
		// Replaces the activity's document with the stored copy, so every later step works on
		// saved data.
		activity.document = activity.documentStore.loadDocument(activity.document
				.get_id());
		// When no serialized content is stored, it is rebuilt from contentSerializer.getContents,
		// serialized, parsed back into records and saved; a null or empty list leaves the document
		// unchanged.
		if (TextUtils.isEmpty(activity.document.getRecordContent())) {
			List<Content> tempContents = activity.contentSerializer
					.getContents(activity.document.get_id(), true);
			if (tempContents != null && tempContents.size() > 0) {
				String content = activity.contentSerializer
						.serializeContents(tempContents);// 格式化
				activity.document.setRecordContent(content);
				activity.document.setContents(activity.contentSerializer
						.parseRecords(content));
				activity.documentStore.saveChanges(activity.document);
			}
		}
		List<RecordContent> list = activity.document.getContents();
		for (int i = 0; i < list.size(); i++) {
			RecordContent record = list.get(i);
			// Type 2 records are skipped; every other record contributes its local photo and its
			// remote image.
			if (record.getType() != 2) {

				String imagePath = FileUtils.resolvePath(record
						.getLocalImage());
				PhotoUpload imageUpload = MediaStoreHelper
						.getPhotoUploadFromPath(activity, imagePath);
				activity.recordManager.addWaitingPhoto(imageUpload);
				activity.cacheRemoteImage(record.getImage());
			}
		}
		return list;
	}

	protected void showContents(List<RecordContent> list) {
		activity.setupContentGrid(0);
		activity.mergeAdapter = activity.createMergeAdapter(list);
		activity.contentGrid.setAdapter(activity.mergeAdapter);
		activity.showLoadingView();
		activity.setupExtras();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadContents();
	}

	@Override
	protected void onPostExecute(Object result) {
		showContents((List<RecordContent>) result);
	}

	@Override
	protected void onPreExecute() {
		// do nothing
	}
}
