/*
 * Click handler for a collapse button. It pauses the preload tied to the given progress view on
 * the host, which must be a ShowRecordActivity, then collapses the adapter's header views.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

class HideProgressClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final CircleProgress progress;

	HideProgressClickListener(RecordPagerAdapter recordPagerAdapter, CircleProgress progress) {
		owner = recordPagerAdapter;
		this.progress = progress;
	}

	@Override
	public void onClick(View v) {
		((ShowRecordActivity) owner.activity).pausePreload(progress);
		owner.setExpanded(false);
	}
}
