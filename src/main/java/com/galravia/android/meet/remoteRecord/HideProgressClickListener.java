package com.galravia.android.meet.remoteRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

/**
 * Starts preloading images for auto play and hides the page controls while it runs.
 */
class HideProgressClickListener implements View.OnClickListener {
	
	final ArticlePagerAdapter activity;
	private final CircleProgress progress;
	
	HideProgressClickListener(ArticlePagerAdapter activity,CircleProgress progress){
		this.activity=activity;
		this.progress=progress;
	}

	@Override
	public void onClick(View v) {
		((ShowRemoteContentActivity)activity.activity).startLoading(progress);
		activity.setControlsVisible(false);
	}
}
