/*
 * On click, stops the activity's image loading for this progress view and shows the adapter's
 * controls. parent.activity must be a ShowRemoteContentActivity or the cast throws.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

class StartPlayClickListener implements View.OnClickListener {
    final ArticlePagerAdapter parent;
    private final CircleProgress progress;

    StartPlayClickListener(ArticlePagerAdapter adapter, CircleProgress progress) {
        this.parent = adapter;
        this.progress = progress;
    }

    @Override
    public void onClick(View v) {
        ((ShowRemoteContentActivity) parent.activity).stopLoading(progress);
        parent.setControlsVisible(true);
    }
}
