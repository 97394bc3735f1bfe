/*
 * Adjusts the record screen's controls whenever the pager selects a page. The last page hides the
 * title bar without animation and disables the swipe-back gesture. The first page enables the
 * gesture and hides the auto-play button, and middle pages disable the gesture and show the
 * button. Every page except the last shows the title bar.
 */
package com.galravia.android.meet.userRecord;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ShowRecordActivity activity;

	PageChangeListener(final ShowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		int size = ((RecordPagerAdapter) this.activity.viewPager.getAdapter())
				.getCount();
		// With a single page, position 0 is also the last page, so that page takes this branch and
		// not the first-page branch.
		if (position == size - 1) {
			activity.animateView(this.activity.titleBar, false, false);
			activity.swipeBackLayout.setEnableGesture(false);
		} else {
			if (position == 0) {
				activity.swipeBackLayout.setEnableGesture(true);
				activity.autoPlayButton.setVisibility(View.GONE);
			} else {
				activity.swipeBackLayout.setEnableGesture(false);
				activity.autoPlayButton.setVisibility(View.VISIBLE);
			}
			activity.animateView(this.activity.titleBar, true, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
