package com.galravia.android.meet.userRecord;

/**
 * Clears the pending flag once the keyboard has been shown.
 */
class ResetFlagRunnable2 implements Runnable {
	final NameLayoutListener listener;

	ResetFlagRunnable2(NameLayoutListener nameListener) {
		this.listener = nameListener;
	}

	@Override
	public void run() {
		listener.pendingLayout = false;
	}
}
