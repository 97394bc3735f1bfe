/*
 * Holds the views of one grid cell and fills them from a RecordContent. bind sizes the cell from
 * the column spacing, row spacing and column count. It then shows the image from the local file
 * when a PhotoUpload can be built from it. Otherwise it starts a download whose GridImageCallback
 * finishes the load for the same position.
 */
package com.galravia.android.meet.userRecord;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.ContentItemLayout;
import com.galravia.android.meet.ui.PhotupImageView;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;

class ContentViewHolder {
	final DetailContentAdapter owner;
	ImageView deleteButton;
	ContentItemLayout itemLayout;

	public ContentViewHolder(DetailContentAdapter owner, View view) {
		this.owner = owner;
		this.itemLayout = ((ContentItemLayout) view
				.findViewById(R.id.record_item_layout));
		this.deleteButton = ((ImageView) view
				.findViewById(R.id.content_delete_btn));
	}

	/**
	 * Nothing is loaded when the content has no remote image, so the cell is left without a
	 * picture.
	 */
	private void loadImage(RecordContent mRecordContent, int position) {
		if (!TextUtils.isEmpty(mRecordContent.getImage()))
			ImageDownloader.load(mRecordContent.getImage(),
					new GridImageCallback(this, position));
	}

	public void bind(RecordContent recordContent, int position) {
		int cellWidth = AppUtils.computeItemWidth(this.owner.activity,
				this.owner.columnSpacing, this.owner.rowSpacing,
				this.owner.activity.getResources().getInteger(
						R.integer.record_grid_cols));

		ViewGroup.LayoutParams params = this.itemLayout.getLayoutParams();
		params.width = cellWidth;
		// The height is the width times 1.25, rounded; a 200 px wide cell is 250 px tall.
		params.height = Math.round(cellWidth * 1.25F);
		this.itemLayout.setTag(recordContent.getUuid());

		this.itemLayout.setData(recordContent);

		// prefer the local copy, fall back to downloading the remote image
		if (!TextUtils.isEmpty(recordContent.getLocalImage())) {
			PhotupImageView imageView = this.itemLayout.getImageView();
			String path = FileUtils.toLocalPath(recordContent.getLocalImage());
			PhotoUpload photo = MediaStoreHelper.getPhotoUploadFromPath(this.owner.activity, path);
			// When no PhotoUpload comes back for the local path, the code falls back to
			// downloading the remote image.
			if (photo != null)
				imageView.showPhoto(photo, false);
			else
				loadImage(recordContent, position);
		} else {
			loadImage(recordContent, position);
		}
	}
}
