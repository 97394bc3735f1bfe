/*
 * Binds one record content to a recycled grid cover cell. bind cancels the image request left from
 * the cell's previous item, then resets the image view and sizes the cover from the adapter's
 * margin, gap and column settings. It prefers a local image, looked up through the media store,
 * over the remote URL. Remote loads go through ImageDownloader, and ItemImageLoadListener draws
 * the result into the cell.
 */
package com.galravia.android.meet.userRecord;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.CoverItemLayout;
import com.galravia.android.meet.ui.PhotupImageView;
import com.galravia.android.meet.util.FileUtils;

class ContentItemHolder {
	final RecordContentAdapter adapter;
	CoverItemLayout itemLayout;
	/**
	 * Last download started for this cell; null until the first remote load.
	 */
	private ImageRequest imageRequest;

	public ContentItemHolder(RecordContentAdapter recordContentAdapter,
			View view) {
		this.adapter = recordContentAdapter;
		this.itemLayout = (CoverItemLayout) view;
	}

	/**
	 * Downloads complete asynchronously; the request is kept so that binding the view to another
	 * item cancels it.
	 */
	private void loadImage(String imageUrl, ImageView imageView) {
		imageRequest = ImageDownloader.load(imageUrl, new ItemImageLoadListener(this,
				imageView));
	}

	private void loadLocalImage(String path,
			PhotupImageView photupImageView, RecordContent content) {
		PhotoUpload photoUpload = MediaStoreHelper.getPhotoUploadFromPath(this.adapter.context,
				path);

		// A path the media store knows is loaded as a photo without fade-in; otherwise the remote
		// URL, if any, is requested and the empty icon is set.
		if (photoUpload != null) {
			photupImageView.setFadeInDrawables(false);
			photupImageView.loadPhoto(photoUpload, false);
			return;
		}

		if (!TextUtils.isEmpty(content.getImage())) {
			loadImage(content.getImage(),
					this.itemLayout.getImageView());
		}
		photupImageView.setImageResource(R.drawable.icon_empty);
	}

	public void bind(RecordContent content) {
		// A recycled view drops the load made for its earlier item and shows the empty icon.
		if (imageRequest != null) {
			imageRequest.cancel();
		}
		this.itemLayout.getImageView().setDefaultImage(R.drawable.icon_empty);
		this.itemLayout.getImageView().reset();
		this.itemLayout.setData(content);
		// The caption is always hidden.
		this.itemLayout.getCaption().setVisibility(View.GONE);

		// Sizing runs on every bind, so a recycled cell always takes the adapter's current grid
		// settings.
		this.itemLayout.setCoverSize(this.adapter.margin,
				this.adapter.gap, this.adapter.columns);

		if (!TextUtils.isEmpty(content.getLocalImage())) {
			
			PhotupImageView imageView = this.itemLayout
					.getImageView();
			imageView.setDefaultImage(R.drawable.icon_empty);
			loadLocalImage(
					FileUtils.toFilePath(content.getLocalImage()),
					imageView,
					content);
			return;
		}

		if (!TextUtils.isEmpty(content.getImage())) {
			loadImage(content.getImage(),
					this.itemLayout.getImageView());
		}
	}

}
