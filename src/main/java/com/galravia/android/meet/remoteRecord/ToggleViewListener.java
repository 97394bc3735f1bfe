/*
 * Forwards each toggle to toggleView on the activity's top bar, keeping the given visibility and
 * animation flags.
 */
package com.galravia.android.meet.remoteRecord;

class ToggleViewListener implements ToggleListener {
    final ShowRemoteContentActivity activity;

    ToggleViewListener(ShowRemoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean visible, boolean animated) {
        activity.toggleView(activity.topBar, visible, animated);
    }
}
