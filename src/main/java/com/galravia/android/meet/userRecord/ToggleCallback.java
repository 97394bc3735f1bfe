/*
 * A callback that is told when a panel toggles, with whether it is expanded and whether to
 * animate.
 */
package com.galravia.android.meet.userRecord;

public interface ToggleCallback {
	public void onToggle(boolean expanded, boolean isAnimate);
}
