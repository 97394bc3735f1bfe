/*
 * Pauses the activity's image preload for the given progress view and then sets the adapter as
 * collapsed; the cast requires the adapter's activity to be the record screen.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

class ProgressStopClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final CircleProgress progress;

	ProgressStopClickListener(final RecordPagerAdapter owner,
			CircleProgress progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void onClick(View v) {
		((ShowRecordActivity) owner.activity).pausePreload(progress);
		owner.setExpanded(false);
	}
};
