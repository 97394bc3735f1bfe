package com.galravia.android.meet.models.api;

/**
 * Reply to the e-mail check: data is true when the address is already registered.
 */
public class ApiEmailExists extends ApiResponse {
	/**
	 * A primitive, so a reply that never sets it reads as false, as for an unregistered address.
	 */
	private boolean data;

	public boolean isData() {
		return data;
	}
}
