/*
 * Sets a list view to GONE once its view-animation fade-out ends, so the faded list leaves the
 * layout; hideListAnimated attaches it to the fade it starts.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

class HideListAnimationListener implements Animation.AnimationListener {
	final RecordPagerAdapter owner;
	private final ListView listView;

	HideListAnimationListener(RecordPagerAdapter recordPagerAdapter, ListView listView) {
		owner = recordPagerAdapter;
		this.listView = listView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The list is removed from layout and touch handling only once the fade has finished.
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
