package com.galravia.android.meet.selectImage;

import android.content.Intent;

/**
 * Returns only the selected photo's path, with no document extra, and closes the activity.
 */
class SelectPhotoConfirmListener implements ConfirmListener {
    final SelectPhotoActivity activity;

    SelectPhotoConfirmListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent data = new Intent();
        data.putExtra("path", activity.selectedPhoto.getImagePath());
        // Activity finishes OK, return the data
        activity.setResult(-1, data);
        activity.finish();
    }
}
