/*
 * Holds one sharecode string beside what ApiResponse carries; it is null until set.
 */
package com.galravia.android.meet.models.api;

public class ApiSharecode extends ApiResponse
{
	private String sharecode;

	public String getSharecode() {
		return sharecode;
	}

	public void setSharecode(String sharecode) {
		this.sharecode = sharecode;
	}
}
