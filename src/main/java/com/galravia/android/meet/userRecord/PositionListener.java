/*
 * Passes each rearrange from the grid on to the activity's moveContent.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.listener.RearrangeListener;

/**
 * Turns rearranged positions into content indices.
 */
class PositionListener implements RearrangeListener {

	final UserRecordDetailActivity activity;

	PositionListener(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRearrange(int fromPosition, int toPosition) {
		// Both positions are shifted down by one, e.g. a move from grid position 3 to 1 becomes
		// moveContent(2, 0).
		activity.moveContent(fromPosition - 1, toPosition - 1);
	}
}
