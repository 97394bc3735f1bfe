/*
 * Turns the choice made in the delete items dialog into a confirm dialog for the matching delete
 * mode.
 */
package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

class DeleteChoiceListener implements DialogInterface.OnClickListener {
	
	final RecordViewHolder holder;
	
	DeleteChoiceListener(RecordViewHolder holder){
		this.holder = holder;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is the index into the items array from RecordViewHolder.showDeleteDialog, so the
		// two orders must match: 0 gives DELECT_ONLY_LCOAL, 1 gives DELECT_ALL.
		switch(which){
		case 0:
			holder.requestDelete("删除后你可以从云端恢复该纪录片", DeleteMode.DELECT_ONLY_LCOAL);
			break;
		case 1:
			holder.requestDelete("删除将无法恢复，确定删除？", DeleteMode.DELECT_ALL);
			break;
		}
	}
}
