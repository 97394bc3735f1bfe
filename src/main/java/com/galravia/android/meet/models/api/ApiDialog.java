/*
 * Holds a list of UserDialog items in data, beside what ApiReturnValue carries; it is null until
 * set.
 */
package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.UserDialog;

import java.util.List;

public class ApiDialog extends ApiReturnValue
{
	private List<UserDialog> data;

	public List<UserDialog> getData() {
		return data;
	}

	public void setData(List<UserDialog> data) {
		this.data = data;
	}
}
