/*
 * Runs the delete chosen earlier when the confirm dialog's button is pressed, whichever button it
 * was.
 */
package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

class DeleteActionListener implements DialogInterface.OnClickListener {
	
	final RecordViewHolder holder;
	private final DeleteMode action;
	
	DeleteActionListener(RecordViewHolder holder, DeleteMode mode){
		this.holder = holder;
		this.action = mode;
	}

	public void onClick(DialogInterface dialog, int which) {
		// DELECT_LOCAL deletes only the local copy, DELECT_ONLY_LCOAL calls deleteRemote, and
		// DELECT_ALL calls deleteRecord.
		switch(action){
		case DELECT_LOCAL:
			holder.deleteLocal(holder.document);
			break;
		case DELECT_ONLY_LCOAL:
			holder.deleteRemote(holder.document);
			break;
		case DELECT_ALL:
			holder.deleteRecord(holder.document);
			break;
		}
		
	}
}
