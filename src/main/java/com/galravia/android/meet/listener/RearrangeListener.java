package com.galravia.android.meet.listener;

/**
 * Told that an item moved from one position to another.
 */
public interface RearrangeListener {
	/**
	 * from is the item's old position, to its new one.
	 */
	void onRearrange(int from, int to);
}
