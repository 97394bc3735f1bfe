/*
 * Runs the contextual action bar shown while the content grid is edited; finishing the mode,
 * through the edit item or any other way, reaches onDestroyActionMode, which ends grid editing,
 * brings the bottom bar back and clears activity.actionMode.
 */
package com.galravia.android.meet.userRecord;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.galravia.android.meet.R;

final class ActionModeCallback implements ActionMode.Callback {

	final UserRecordDetailActivity activity;

	ActionModeCallback(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.edit_operation:
			activity.animateBottomBar(true);
			mode.finish();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.content_edit_menu, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (activity.contentGrid.isEditing()) {

			activity.animateBottomBar(true);
			activity.contentGrid.endEditing();
		}
		// Clearing the field lets ActionModeStarter open a new mode on the next edit.
		activity.actionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}
