/*
 * Click listener that starts the activity's image loading with the given progress view and then
 * hides the pager adapter's controls; the adapter's activity must be a ShowRemoteContentActivity
 * or the cast throws.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

class HideProgressClickListener implements View.OnClickListener {
	
	final ArticlePagerAdapter adapter;
	private final CircleProgress progress;
	
	HideProgressClickListener(ArticlePagerAdapter adapter,CircleProgress progress){
		this.adapter=adapter;
		this.progress=progress;
	}

	@Override
	public void onClick(View v) {
		((ShowRemoteContentActivity)adapter.activity).startLoading(progress);
		adapter.setControlsVisible(false);
	}
}
