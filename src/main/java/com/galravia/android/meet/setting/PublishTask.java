package com.galravia.android.meet.setting;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs up one row's document: uploads its cover, its music and the images of its contents, then
 * publishes it (PublishCallback), or sends the new revision of one already published
 * (RevisionCallback). The row's ring counts the steps; the server's answer is the last.
 */
class PublishTask extends AsyncTask<Object, Integer, Boolean> {

	final DocumentListAdapter adapter;
	final Document document;
	final DocumentViewHolder holder;
	int progress;
	private final ContentDao contentDao = new ContentDao();
	private final List<RecordContent> images = new ArrayList<RecordContent>();

	PublishTask(DocumentListAdapter adapter, Document document, DocumentViewHolder holder) {
		this.adapter = adapter;
		this.document = document;
		this.holder = holder;
	}

	/**
	 * Music uploads only when there is a local file and no remote copy yet.
	 */
	private boolean hasLocalMusic() {
		return !TextUtils.isEmpty(document.getLocalMusic()) && TextUtils.isEmpty(document.getRemoteMusic());
	}

	@Override
	protected void onPreExecute() {
		// Type 1 contents not yet published still have their image to upload.
		for (RecordContent content : document.getContents()) {
			if (content.getType() == 1 && !content.isPublish()) {
				images.add(content);
			}
		}
		// One step per image plus one for the server's answer. The cover and the music add one
		// each when they still need uploading. For example, 2 images, a pending cover and music
		// already remote give 4 steps.
		int steps = images.size() + 1;
		if (!document.isImagePublish()) {
			steps++;
		}
		if (hasLocalMusic()) {
			steps++;
		}
		holder.progressView.setMaxProgress(steps);
		holder.progressView.setSubProgress(0);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// Upload order is cover, music, then images. The first failure stops the rest and returns
		// false.
		if (!document.isImagePublish()) {
			if (!adapter.documentManager.uploadImage(adapter.context, document)) {
				return false;
			}
			// progress counts finished uploads only. The value for the final step reaches the ring
			// through finishBackup.
			publishProgress(new Integer[] { ++progress });
		}
		if (hasLocalMusic()) {
			if (!adapter.documentManager.uploadLocalMusic(adapter.context, document)) {
				return false;
			}
			publishProgress(new Integer[] { ++progress });
		}
		for (RecordContent content : images) {
			if (!contentDao.uploadLocalImage(adapter.context, content)) {
				return false;
			}
			publishProgress(new Integer[] { ++progress });
		}
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		holder.progressView.setSubProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		// Serialized on the main thread after the uploads have run, whatever their outcome.
		String content = contentDao.serializeRecords(document.getContents());
		if (!uploaded) {
			ToastUtils.showToast(adapter.context, R.string.saveImage_faile_prompt);
			// A failed upload still moves the queue on, so later rows are still backed up.
			onFailed();
		} else if (document.getArticleId() == 0) {
			adapter.documentManager.uploadDocument(adapter.context, document, content, new PublishCallback(this),
					adapter.context);
		} else {
			adapter.documentManager.updateRemoteDocument(adapter.context, document, content,
					new RevisionCallback(this), adapter.context);
		}
	}

	/**
	 * The last step, the server's answer, has come: the row shows the document backed up.
	 */
	void finishBackup(int value) {
		holder.progressView.setSubProgress(value);
		holder.showPublishedState();
		// The queue moves on here, after the server's answer, so the next backup never starts
		// while this one is still waiting.
		adapter.backupNext();
	}

	void onFailed() {
		holder.showUnpublishedState();
		// The row shows the document as not backed up, then the next queued row starts.
		adapter.backupNext();
	}

	void saveDocument(Document doc) {
		adapter.documentManager.saveChanges(doc);
	}
}
