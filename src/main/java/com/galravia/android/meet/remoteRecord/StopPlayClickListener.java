/*
 * On click, starts the activity's image loading for this progress view and hides the adapter's
 * controls. parent.activity must be a ShowRemoteContentActivity or the cast throws.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

class StopPlayClickListener implements View.OnClickListener {
    final ArticlePagerAdapter parent;
    private final CircleProgress progress;

    StopPlayClickListener(ArticlePagerAdapter adapter, CircleProgress progress) {
        this.parent = adapter;
        this.progress = progress;
    }

    @Override
    public void onClick(View v) {
        ((ShowRemoteContentActivity) parent.activity).startLoading(progress);
        parent.setControlsVisible(false);
    }
}
