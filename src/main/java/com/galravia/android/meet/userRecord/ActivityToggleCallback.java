/*
 * Forwards each toggle event to the activity, which shows or hides its title bar, animated or not
 * as the caller asks.
 */
package com.galravia.android.meet.userRecord;

class ActivityToggleCallback implements ToggleCallback {

	final ShowRecordActivity activity;

	ActivityToggleCallback(final ShowRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onToggle(boolean expanded, boolean isAnimate) {
		activity.animateView(activity.titleBar, expanded,
				isAnimate);
	}

}
