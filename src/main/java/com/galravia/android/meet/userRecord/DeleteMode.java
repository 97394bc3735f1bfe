/*
 * Three delete modes, each carrying a fixed integer code from 0 to 2.
 */
package com.galravia.android.meet.userRecord;

public enum DeleteMode {
	DELECT_LOCAL(0), DELECT_ONLY_LCOAL(1), DELECT_ALL(2);

	private int value;

	private DeleteMode(int value) {
		this.value = value;
	}
}
