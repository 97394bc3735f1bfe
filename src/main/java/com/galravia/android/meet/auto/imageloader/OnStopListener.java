/*
 * Callback a FrameAnimator's runnable calls once its loop has stopped.
 */
package com.galravia.android.meet.auto.imageloader;

public interface OnStopListener {
	public void onStopped();
}
