/*
 * Binds one remote photo to a grid cell: it loads the thumbnail, builds a PhotoUpload selection
 * for the photo, and sets the cell's selection and check state from the adapter's UploadManager.
 */
package com.galravia.android.meet.selectImage;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.galravia.android.meet.R;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.models.DoubanPhoto;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.ui.PhotoItemLayout;
import com.galravia.android.meet.ui.PhotupImageView;

class DoubanPhotoViewHolder {

    private PhotoItemLayout itemLayout;
    private PhotupImageView imageView;
    final DoubanPhotoAdapter adapter;

    public DoubanPhotoViewHolder(DoubanPhotoAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemLayout = (PhotoItemLayout) itemView;
        this.imageView = itemLayout.getImageView();
        // Set once per holder, so every recycled cell shows this image before its own thumbnail
        // arrives.
        imageView.setDefaultImage(R.drawable.blog_default_image_icon);
    }

    public void bind(DoubanPhoto photo) {
        ImageLoader.load(photo.getThumb(), ImageLoader.getImageListener(imageView, adapter.defaultIcon, adapter.defaultIcon));

        // The selection is keyed by the thumbnail URL, while its image path points at the
        // full-size URL set below.
        PhotoUpload selection = PhotoUpload.getSelection(Uri.parse(photo.getThumb()));
        // The large URL is preferred; an empty or null large URL falls back to the plain image
        // URL.
        if (!TextUtils.isEmpty(photo.getLarge())) {
            selection.setImagePath(photo.getLarge());
        } else {
            selection.setImagePath(photo.getImage());
        }
        selection.setDesc(photo.getDesc());

        itemLayout.setPhotoSelection(selection);
        // A selection waiting in the upload manager cannot be checked, and one being uploaded is
        // shown checked.
        if (adapter.uploadManager != null) {
            itemLayout.setCheckEnabled(!adapter.uploadManager.isWaiting(selection));
            itemLayout.setChecked(adapter.uploadManager.isUploading(selection));
        }
    }
}
