package com.galravia.android.meet.remoteRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

/**
 * Stops the loading chain and shows the page controls again.
 */
class ShowProgressClickListener implements View.OnClickListener {
	
	final ArticlePagerAdapter activity;
	private final CircleProgress progress;
	
	ShowProgressClickListener(ArticlePagerAdapter activity,CircleProgress progress){
		this.activity=activity;
		this.progress=progress;
	}

	@Override
	public void onClick(View v) {
		((ShowRemoteContentActivity)activity.activity).stopLoading(progress);
		activity.setControlsVisible(true);
	}
	
}
