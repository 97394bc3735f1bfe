/*
 * Clears NameLayoutListener's pendingLayout flag when run, so later layout passes no longer show
 * the keyboard.
 */
package com.galravia.android.meet.userRecord;

class ResetNameFlagRunnable implements Runnable {
	final NameLayoutListener listener;

	ResetNameFlagRunnable(NameLayoutListener nameListener) {
		this.listener = nameListener;
	}

	@Override
	public void run() {
		listener.pendingLayout = false;
	}
}
