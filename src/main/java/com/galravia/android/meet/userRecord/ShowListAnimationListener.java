/*
 * Makes a list view VISIBLE when its view-animation fade-in ends; showListAnimated pairs it with
 * the fade that brings the record list back after toggleZoom zooms the photo out.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

class ShowListAnimationListener implements Animation.AnimationListener {
	final RecordPagerAdapter owner;
	private final ListView listView;

	ShowListAnimationListener(RecordPagerAdapter recordPagerAdapter, ListView listView) {
		owner = recordPagerAdapter;
		this.listView = listView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility is restored only at the end of the fade, not when it starts.
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
