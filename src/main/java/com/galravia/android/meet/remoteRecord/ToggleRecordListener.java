/*
 * Shows or hides the activity's top bar through toggleView, passing the visibility and animation
 * flags through unchanged.
 */
package com.galravia.android.meet.remoteRecord;

class ToggleRecordListener implements ToggleListener {
    final ShowRemoteContentActivity activity;

    ToggleRecordListener(ShowRemoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean visible, boolean animation) {
        activity.toggleView(activity.topBar, visible, animation);
    }
}
