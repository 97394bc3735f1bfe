/*
 * Click handler on a cell's delete button. It removes nothing itself; it asks the adapter to show
 * the confirmation dialog for its captured content.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;

import com.galravia.android.meet.models.RecordContent;

class DeleteClickListener implements View.OnClickListener {
	final DetailContentAdapter owner;
	private final RecordContent content;

	DeleteClickListener(DetailContentAdapter owner,
			RecordContent recordContent) {
		this.owner = owner;
		this.content = recordContent;
	}

	@Override
	public void onClick(View v) {
		owner.confirmDelete(v, this.content);
	}
}
