/*
 * Starts the activity's image preload with the given progress view and then sets the adapter as
 * expanded; the cast requires the adapter's activity to be the record screen.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

class ProgressStartClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final CircleProgress progress;

	ProgressStartClickListener(final RecordPagerAdapter owner,
			CircleProgress progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void onClick(View v) {
		((ShowRecordActivity) owner.activity).startPreload(progress);
		owner.setExpanded(true);
	}

};
