/*
 * Confirms a remote photo choice: it returns the selected photo as "document" and its image path
 * as "path" with RESULT_OK, then finishes the activity; selectedPhoto must be set before onConfirm
 * runs.
 */
package com.galravia.android.meet.selectImage;

import android.app.Activity;
import android.content.Intent;

class DoubanPhotoConfirmListener implements ConfirmListener {
    final SelectDoubanPhotoActivity activity;

    DoubanPhotoConfirmListener(SelectDoubanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent data = new Intent();
        data.putExtra("document", activity.selectedPhoto);
        data.putExtra("path", activity.selectedPhoto.getImagePath());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
