/*
 * Binds one local PhotoUpload to a grid cell: it loads the image with fade-in off, records the
 * upload as the cell's selection and sets check state from the adapter's UploadManager.
 */
package com.galravia.android.meet.selectImage;

import android.view.View;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.ui.PhotoItemLayout;
import com.galravia.android.meet.ui.PhotupImageView;

class PhotoUploadViewHolder {

    private PhotoItemLayout itemLayout;
    private PhotupImageView imageView;
    final PhotoUploadAdapter adapter;

    public PhotoUploadViewHolder(PhotoUploadAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.itemLayout = (PhotoItemLayout) itemView;
        this.imageView = itemLayout.getImageView();
        // Set once per holder, so a recycled cell shows this default until its new image loads.
        imageView.setDefaultImage(R.drawable.blog_default_image_icon);
    }

    public void bind(PhotoUpload upload) {
        // A null upload leaves the cell exactly as it was last bound.
        if (upload != null) {
            imageView.setFadeInDrawables(false);
            imageView.loadImage(upload, false);
            itemLayout.setPhotoSelection(upload);
            if (adapter.uploadManager != null) {
                // Uploads already waiting cannot be toggled, and ones being uploaded appear
                // checked.
                itemLayout.setCheckEnabled(!adapter.uploadManager.isWaiting(upload));
                itemLayout.setChecked(adapter.uploadManager.isUploading(upload));
            }
        }
    }
}
