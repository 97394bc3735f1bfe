package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.UserMessage;

import java.util.List;

/**
 * Response holder whose payload is one page of user messages.
 */
public class ApiUserMessage extends ApiResponse {
	/**
	 * Holds one page only; getData returns this list itself, not a copy.
	 */
	private List<UserMessage> data;

	public List<UserMessage> getData() {
		return data;
	}
}
