/*
 * Holds a code, a message and one UserInfo object, each with a plain getter and setter; it extends
 * no response class, so these three fields are all the state it declares.
 */
package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.UserInfo;

public class ApiUserInfo
{
	private int code;
	private UserInfo info;
	private String message;

	public int getCode()
	{
		return this.code;
	}

	public UserInfo getInfo()
	{
		return this.info;
	}

	public String getMessage()
	{
		return this.message;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setInfo(UserInfo info)
	{
		this.info = info;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
