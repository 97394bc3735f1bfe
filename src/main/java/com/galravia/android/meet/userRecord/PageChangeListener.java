package com.galravia.android.meet.userRecord;

import android.view.View;

/**
 * Changes the toolbar and swipe-back state depending on which page is shown.
 */
class PageChangeListener implements android.support.v4.view.bp {
	final ShowRecordActivity activity;

	PageChangeListener(final ShowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		int size = ((RecordPagerAdapter) this.activity.viewPager.getAdapter())
				.getPageCount();
		// The last page hides the toolbar and disables swipe-back.
		if (position == size - 1) {
			activity.toggleToolbar(this.activity.toolbar, false, false);
			activity.swipeBackLayout.setEnableGesture(false);
		} else {
			// Only the first page allows swipe-back and hides the arrow; middle pages show the
			// arrow.
			if (position == 0) {
				activity.swipeBackLayout.setEnableGesture(true);
				activity.arrowView.setVisibility(8);
			} else {
				activity.swipeBackLayout.setEnableGesture(false);
				activity.arrowView.setVisibility(View.VISIBLE);
			}
			activity.toggleToolbar(this.activity.toolbar, true, false);
		}
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {

	}

	@Override
	public void b(int arg0) {

	}
}
