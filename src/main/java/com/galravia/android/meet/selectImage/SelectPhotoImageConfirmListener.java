/*
 * Confirms a local photo choice: it returns the selected photo as "document" and its image path as
 * "path" with RESULT_OK, then finishes the activity.
 */
package com.galravia.android.meet.selectImage;

import android.app.Activity;
import android.content.Intent;

class SelectPhotoImageConfirmListener implements ConfirmListener {
    final SelectPhotoImageActivity activity;

    SelectPhotoImageConfirmListener(SelectPhotoImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // selectedPhoto must be set before confirm, since both extras are read from it.
        Intent data = new Intent();
        data.putExtra("document", activity.selectedPhoto);
        data.putExtra("path", activity.selectedPhoto.getImagePath());
        // Activity finishes OK, return the data
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
