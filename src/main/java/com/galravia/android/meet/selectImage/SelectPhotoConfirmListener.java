package com.galravia.android.meet.selectImage;

import android.app.Activity;
import android.content.Intent;

import com.galravia.android.meet.userRecord.AddRecordActivity;

/**
 * Returns only the selected photo's path, with no document extra, and closes the activity; a
 * picker opened to add a record hands the path on to AddRecordActivity.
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
        // Opened by the home's add button, the photo starts a new record.
        if (activity.getIntent().getBooleanExtra("isAddNew", false))
            activity.startActivity(new Intent(data).setClass(activity, AddRecordActivity.class));
        // Activity finishes OK, return the data
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
