/*
 * Opens the tapped content item for editing through the activity, passing the position and the
 * activity's content adapter; taps are ignored while the grid is in editing mode.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

	final UserRecordDetailActivity activity;

	ItemClickListener(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!activity.contentGrid.isEditing()) {
			activity.editContent(position, activity.getContentAdapter());
		}
	}
}
