/*
 * Wraps one int fixed at construction, with no setter.
 */
package com.galravia.android.meet.holder;

public class IntHolder {
	private int value;

	public IntHolder(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
