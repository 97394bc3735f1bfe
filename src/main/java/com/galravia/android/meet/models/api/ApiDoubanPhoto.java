/*
 * Holds one page of photos together with its paging values (start, count and total) and the order
 * and sortby strings, each read and written through a plain getter and setter.
 */
package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.DoubanPhoto;

import java.util.List;

public class ApiDoubanPhoto
{
	/**
	 * The ints stay 0, and the strings and the list stay null, until their setters run.
	 */
	private int count;
	private String order;
	private List<DoubanPhoto> photos;
	private String sortby;
	private int start;
	private int total;

	public int getCount()
	{
		return this.count;
	}

	public String getOrder()
	{
		return this.order;
	}

	public List<DoubanPhoto> getPhotos()
	{
		return this.photos;
	}

	public String getSortby()
	{
		return this.sortby;
	}

	public int getStart()
	{
		return this.start;
	}

	public int getTotal()
	{
		return this.total;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void setOrder(String order)
	{
		this.order = order;
	}

	public void setPhotos(List<DoubanPhoto> photos)
	{
		this.photos = photos;
	}

	public void setSortby(String sortby)
	{
		this.sortby = sortby;
	}

	public void setStart(int start)
	{
		this.start = start;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}
}
