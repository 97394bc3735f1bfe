/*
 * On each flip to the next item, lowers the activity's remaining count by one and shows it on the
 * list progress.
 */
package com.galravia.android.meet.auto;

/**
 * 切换到下一个时更新进度
 */
class CountdownListener implements FlipperNextListener{

    final AutoPlayActivity activity;

    CountdownListener(AutoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext() {
        activity.remainingCount--;
        activity.listProgress.setSubProgress(activity.remainingCount);
    }
}
