/*
 * Runs after a remote cover has downloaded. It finds the cached file for the document at a list
 * position, records that path as the document's local image, and loads the file into the holder's
 * cover view on the UI thread.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;

import java.io.File;

class ImageLoadTask extends AsyncTask {

	final ImageRequestCallback callback;
	private final int position;

	ImageLoadTask(ImageRequestCallback callback, int position) {
		this.callback = callback;
		this.position = position;
	}

	protected PhotoUpload loadInBackground(Object... params) {
		PhotoUpload upload = null;
		// The list may have shrunk since the download began; an out-of-range position returns
		// null, and onImageLoaded then does nothing.
		if (position >= callback.holder.adapter.documents.size())
			return upload;

		Document doc = callback.holder.adapter.documents.get(position);
		File file = ImageDownloader.getCachedFile(doc.getRemoteImagePath());
		String localPath = file.getAbsolutePath();
		// remember the downloaded file as the document's local cover
		if (TextUtils.isEmpty(doc.getImagePath()) || !doc.getImagePath().equals(localPath)) {
			doc.setImagePath(localPath);
			// Saved only when the path is empty or differs, so repeated loads of the same cover
			// write nothing.
			callback.holder.adapter.documentRepository.saveChanges(doc);
		}

		upload = MediaStoreHelper.getPhotoUploadFromPath(callback.holder.adapter.context, localPath);

		return upload;
	}

	protected void onImageLoaded(PhotoUpload upload) {
		if (upload != null) {
			// TaskImageCallback hides the row's icon once the bitmap is drawn.
			callback.holder.coverImage.loadPhoto(upload, false, new TaskImageCallback(this));
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onImageLoaded((PhotoUpload) result);
	}
}
