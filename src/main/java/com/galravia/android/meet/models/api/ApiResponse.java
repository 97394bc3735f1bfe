package com.galravia.android.meet.models.api;

/**
 * Common reply of the app server: code 1 means success and 0 failure; message carries the
 * server's reason, such as "USER_NOT_EXISTS".
 */
public class ApiResponse {
	/**
	 * Only 1 is success; a code that is never set reads as 0, which is failure.
	 */
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
