/*
 * Click handler for an expand button. It asks the host, which must be a ShowRecordActivity, to
 * start preloading with the given progress view, then expands the adapter's header views.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;

import com.galravia.android.meet.ui.CircleProgress;

class ShowProgressClickListener implements View.OnClickListener {
	final RecordPagerAdapter owner;
	private final CircleProgress progress;

	ShowProgressClickListener(RecordPagerAdapter recordPagerAdapter, CircleProgress progress) {
		owner = recordPagerAdapter;
		this.progress = progress;
	}

	@Override
	public void onClick(View v) {
		((ShowRecordActivity) owner.activity).startPreload(progress);
		owner.setExpanded(true);
	}
}
