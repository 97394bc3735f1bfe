/*
 * Single-method contract that the base activities and fragment implement with an empty refresh.
 */
package com.galravia.android.meet.base;

public interface Refreshable {
	void refresh();
}
