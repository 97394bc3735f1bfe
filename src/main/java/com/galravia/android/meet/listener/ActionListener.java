package com.galravia.android.meet.listener;

/**
 * Told that an action has started, such as a grid entering edit mode.
 */
public interface ActionListener {
	void onAction();
}
