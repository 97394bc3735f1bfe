/*
 * Click listener that stops the activity's image loading, clearing the given progress view, and
 * shows the pager adapter's controls again; the adapter's activity must be a
 * ShowRemoteContentActivity or the cast throws.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

class ShowProgressClickListener implements View.OnClickListener {
	
	final ArticlePagerAdapter adapter;
	private final CircleProgress progress;
	
	ShowProgressClickListener(ArticlePagerAdapter adapter,CircleProgress progress){
		this.adapter=adapter;
		this.progress=progress;
	}

	@Override
	public void onClick(View v) {
		((ShowRemoteContentActivity)adapter.activity).stopLoading(progress);
		adapter.setControlsVisible(true);
	}
	
}
