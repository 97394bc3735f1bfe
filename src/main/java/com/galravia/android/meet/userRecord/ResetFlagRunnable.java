package com.galravia.android.meet.userRecord;

/**
 * Clears the listener's waiting flag, so later layout passes no longer open the keyboard.
 */
class ResetFlagRunnable implements Runnable {

	final AddRecordLayoutListener owner;

	ResetFlagRunnable(final AddRecordLayoutListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.waitingLayout = false;
	}
};
