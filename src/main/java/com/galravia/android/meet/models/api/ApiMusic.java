/*
 * Holds a list of Music items with a code, a message and a title, each with a plain getter and
 * setter; it extends no response class, so it declares its own code and message.
 */
package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.Music;

import java.util.List;

public class ApiMusic
{
	/**
	 * Stays 0 until setCode runs.
	 */
	private int code;
	private List<Music> data;
	private String message;
	private String title;

	public int getCode()
	{
		return this.code;
	}

	public List<Music> getData()
	{
		return this.data;
	}

	public String getMessage()
	{
		return this.message;
	}

	public String getTitle()
	{
		return this.title;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setData(List<Music> data)
	{
		this.data = data;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
