/*
 * Starts publishing the holder's document when the recommend confirm dialog is accepted, whichever
 * button was pressed.
 */
package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;

class PublishConfirmListener implements DialogInterface.OnClickListener {
	
	final RecordViewHolder holder;
	
	PublishConfirmListener(RecordViewHolder holder){
		this.holder = holder;
	}

	public void onClick(DialogInterface dialog, int which) {
		holder.startPublish(4);
	}

}
