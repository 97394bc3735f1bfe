/*
 * Background task run after the edit screen's image download. It points the content's local image
 * at the download cache file and builds a PhotoUpload from that path. On the UI thread it shows
 * the photo in the activity's image view.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;

class LoadEditImageTask extends AsyncTask<Object, Void, PhotoUpload> {
	final EditImageCallback callback;

	LoadEditImageTask(EditImageCallback callback) {
		this.callback = callback;
	}

	protected PhotoUpload loadPhoto(Object[] params) {
		String localPath = ImageDownloader.getCacheFile(
				this.callback.activity.content.getImage()).getAbsolutePath();
		if ((TextUtils.isEmpty(this.callback.activity.content.getLocalImage()))
				|| (!this.callback.activity.content.getImage().equals(localPath)))
			this.callback.activity.content.setLocalImage(localPath);

		PhotoUpload photo = MediaStoreHelper.getPhotoUploadFromPath(this.callback.activity,
				localPath);
		return photo;
	}

	protected void showPhoto(PhotoUpload photo) {
		// Runs from onPostExecute on the UI thread, so touching the image view here is allowed.
		this.callback.activity.imageView.showPhoto(photo, false, null);
	}

	@Override
	protected PhotoUpload doInBackground(Object[] params) {
		return loadPhoto(params);
	}

	@Override
	protected void onPostExecute(PhotoUpload result) {
		showPhoto(result);
	}
}
