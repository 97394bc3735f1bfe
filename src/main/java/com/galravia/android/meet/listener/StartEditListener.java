package com.galravia.android.meet.listener;

/**
 * Told that a grid enters edit mode.
 */
public interface StartEditListener {
	/**
	 * Called when the grid switches into edit mode.
	 */
	void onStartEdit();
}
