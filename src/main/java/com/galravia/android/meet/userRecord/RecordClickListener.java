/*
 * Handles a click on a record page: it resets the photo's top to zero, then toggles zoom through
 * the pager adapter with the page's attacher, list and content.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;
import android.widget.ListView;

import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;

class RecordClickListener implements View.OnClickListener {

	final RecordPagerAdapter owner;

	private final PhotoView photoView;

	private final PhotoViewAttacher photoState;

	private final ListView listView;

	private final RecordContent content;

	RecordClickListener(final RecordPagerAdapter owner, PhotoView photoView,
			PhotoViewAttacher photoState, ListView listView,
			RecordContent content) {
		this.owner = owner;
		this.photoView = photoView;
		this.photoState = photoState;
		this.listView = listView;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		// This clears the offset that the scroll listener may have copied from the header's top
		// before the zoom toggles.
		this.photoView.setTop(0);
		owner.toggleZoom(photoState, listView, content);
	}
}
