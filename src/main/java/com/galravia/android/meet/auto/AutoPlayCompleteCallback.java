/*
 * Finishes the activity with its closing flag as the result when the flipper's handler reports
 * completion with code 3 or 6.
 */
package com.galravia.android.meet.auto;

/**
 * 自动播放切换完成回调
 */
class AutoPlayCompleteCallback implements FlipperCompleteListener {

    final AutoPlayActivity activity;

    AutoPlayCompleteCallback(AutoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // 动画切换完毕
        activity.finishWithResult(activity.closing);
    }
}
