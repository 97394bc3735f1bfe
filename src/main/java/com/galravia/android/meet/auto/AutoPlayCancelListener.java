/*
 * When the dialog it listens to is cancelled, clears the shown toast and resumes the activity's
 * flipper so playback goes on.
 */
package com.galravia.android.meet.auto;

import android.content.DialogInterface;
import com.galravia.android.meet.util.ToastUtils;

/**
 * 取消退出的监听
 */
class AutoPlayCancelListener implements DialogInterface.OnCancelListener {

    final AutoPlayActivity activity;

    AutoPlayCancelListener(AutoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ToastUtils.cancelToast();
        // MyViewFlipper.resume does nothing while the flipper has no adapter yet.
        activity.flipper.resume();
    }
}
