/*
 * Background task for one grid cell. It looks up the content at the stored position and records
 * the download cache file as its local image. It then builds a PhotoUpload from that file and, on
 * the UI thread, shows it in the cell's image view with the loading drawable as the default.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;

class LoadImageTask extends AsyncTask<Object, Void, PhotoUpload> {
	final GridImageCallback callback;
	private final int position;

	LoadImageTask(GridImageCallback callback, int index) {
		this.callback = callback;
		this.position = index;
	}

	protected PhotoUpload loadPhoto(Object[] params) {
		RecordContent r = callback.holder.owner.contents
				.get(this.position);
		String localPath = ImageDownloader.getCacheFile(r.getImage()).getAbsolutePath();
		// The local path is rewritten only when it is missing or differs from the cache path, so a
		// repeated load leaves it unchanged.
		if ((TextUtils.isEmpty(r.getLocalImage()))
				|| (!r.getLocalImage().equals(localPath)))
			r.setLocalImage(localPath);

		PhotoUpload photo = MediaStoreHelper.getPhotoUploadFromPath(
				callback.holder.owner.activity, localPath);
		return photo;
	}

	protected void showPhoto(PhotoUpload photo) {
		// Runs from onPostExecute on the UI thread, so the cell's views can be changed here.
		callback.holder.itemLayout.getImageView().setDefaultImage(
				R.drawable.home_content_loading);
		callback.holder.itemLayout.getImageView().showPhoto(photo, false);
	}

	@Override
	protected PhotoUpload doInBackground(Object... params) {
		return loadPhoto(params);
	}

	@Override
	protected void onPostExecute(PhotoUpload t) {
		showPhoto(t);
	}
}
