/*
 * Callback the adapter fires after removing content, with the index the content had.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.models.RecordContent;

public abstract interface OnContentRemovedListener {
	public abstract void onContentRemoved(boolean removed,
			RecordContent content, int index);
}
