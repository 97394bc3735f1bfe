/*
 * Keeps a photo view's top edge aligned with a list header while the list scrolls. Scroll state
 * changes are ignored, and the adapter passed in is not kept.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;
import android.widget.AbsListView;

import com.galravia.android.meet.ui.photoView.PhotoView;

class PhotoTopSyncListener implements AbsListView.OnScrollListener {
	private final PhotoView photoView;
	private final View headerView;

	PhotoTopSyncListener(final RecordPagerAdapter owner, PhotoView photoView,
			View headerView) {
		this.photoView = photoView;
		this.headerView = headerView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This runs on every scroll callback, so the photo follows the header, including negative
		// tops once the header scrolls partly off screen.
		photoView.setTop(headerView.getTop());

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
};
