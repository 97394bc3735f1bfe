/*
 * Turns message codes from a verification step into UI feedback on the thread that created it.
 * Codes 1 and 2 dismiss the progress dialog and show a toast, code 3 shows a toast and calls back
 * into SelectPhotoActivity, and other codes are ignored.
 */
package com.galravia.android.meet.selectImage;

import android.os.Handler;
import android.os.Message;

import com.galravia.android.meet.util.ToastUtils;

class SelectPhotoHandler extends Handler {
    final SelectPhotoActivity activity;

    SelectPhotoHandler(SelectPhotoActivity activity) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so this
            // must be created on a thread that has one.
            super();
            this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtils.dismissProgress();
                ToastUtils.showToast(activity, "验证取消");
                break;
            case 2:
                ToastUtils.dismissProgress();
                ToastUtils.showToast(activity, "验证失败");
                break;
            case 3:
                ToastUtils.showToast(activity, "验证成功");
                // The activity is told of success before the progress dialog is dismissed.
                activity.onVerifySuccess();
                ToastUtils.dismissProgress();
                break;
            default:
                break;
        }
    }
}
