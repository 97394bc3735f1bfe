/*
 * Downloads the document's remote cover on a background thread, records the downloaded file as the
 * document's local image path, and back on the UI thread loads that file into the cover view,
 * whose CoverBitmapCallback then hides the overlay.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;

import java.io.File;

class DetailCoverTask extends AsyncTask {

	final DetailCoverCallback owner;
	private final int position;

	DetailCoverTask(DetailCoverCallback callback, int position) {
		this.owner = callback;
		this.position = position;
	}

	protected PhotoUpload loadImage(Object... params) {
		File downloadedFile = ImageDownloader.download(owner.activity.document
				.getRemoteImagePath());
		String downloadedFilePath = downloadedFile.getAbsolutePath();
		// The path is replaced only when it is empty or names a different file, so a path that
		// already matches the download is left as it is.
		if (TextUtils.isEmpty(owner.activity.document.getImagePath())
				|| !owner.activity.document.getImagePath().equals(
						downloadedFilePath)) {
			owner.activity.document.setImagePath(downloadedFilePath);
		}

		return MediaStoreHelper.getPhotoUploadFromPath(owner.activity,
				downloadedFilePath);

	}

	protected void onImageReady(PhotoUpload imageUpload) {
		owner.activity.coverImage.loadPhoto(imageUpload, false,
				new CoverBitmapCallback(this, position));
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread, which loading into the cover view needs.
		onImageReady((PhotoUpload) result);
	}
}
