/*
 * Off the main thread, it resolves the local cache file for one record page's image, records that
 * path on the record content and turns it into an upload object through the media store helper.
 * Back on the main thread, it shows that object in the photo view, which hides the placeholder
 * image view once the bitmap arrives.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.photoView.PhotoView;

class LocalImageTask extends AsyncTask<Object, Void, PhotoUpload> {

	final ImageLoadCallback owner;

	private final PhotoView photoView;

	private final ImageView imageView;

	private final int position;

	LocalImageTask(final ImageLoadCallback owner, int position,
			PhotoView photoView, ImageView imageView) {
		this.owner = owner;
		this.position = position;
		this.photoView = photoView;
		this.imageView = imageView;
	}

	protected PhotoUpload loadImage(Object... params) {
		// The position is one ahead of the content index: position 1 reads content 0.
		RecordContent content = owner.owner.contents.get(position - 1);
		String localPath = ImageDownloader.getCacheFile(content.getImage())
				.getAbsolutePath();
		// The path is written back only when it is missing or differs, which keeps the content's
		// local image in step with the cache file.
		if (TextUtils.isEmpty(content.getLocalImage())
				|| !content.getLocalImage().equals(localPath)) {
			content.setLocalImage(localPath);
		}

		PhotoUpload upload = MediaStoreHelper.getPhotoUploadFromPath(owner.owner.activity,
				localPath);
		return upload;
	}

	protected void showUpload(PhotoUpload result) {
		// The false flag and the listener are passed straight to the photo view; the listener
		// hides the image view once the bitmap is loaded.
		photoView.showPhoto(result, false, new ImageShownListener(this, imageView));
	}

	@Override
	protected PhotoUpload doInBackground(Object... params) {
		return loadImage(params);
	}

	@Override
	protected void onPostExecute(PhotoUpload result) {
		showUpload(result);
	}

}
