package com.galravia.android.meet.listener;

/**
 * Told that an item moved from one position to another.
 */
public interface ProgressListener {
	void onProgress(int from, int to);
}
