/*
 * Callbacks a swipe layout reports: an edge touch, scroll state changes, and scroll progress as a
 * total and a rate.
 */
package com.galravia.android.meet.swipe;

public interface SwipeListener {
	public void onEdgeTouch();

	public void onScrollStateChange(int state);

	public void onScrollPercent(int total, float rate);
}
