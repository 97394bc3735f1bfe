package com.galravia.android.meet.userRecord;

/**
 * Clears the holder's busy flag when it runs.
 */
class ResetFlagRunnable implements Runnable {

	final BusyStateHolder owner;

	ResetFlagRunnable(final BusyStateHolder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.busy = false;
	}
};
