/*
 * Holds one gallery album's id and name, fixed at construction, plus a photo count and a photo
 * list filled in later through setters. The two setters are independent, so the count need not
 * equal the list's size.
 */
package com.galravia.android.meet.models;

import android.graphics.Bitmap;

import java.util.List;

/**
 * One album (media store bucket) of the device gallery with the photos found in it.
 */
public class MediaStoreBucket {
	private final String mBucketId;
	private final String mBucketName;
	private int count;
	private List<PhotoUpload> imageList;
	private Bitmap defaultIcon;

	public MediaStoreBucket(String id, String name) {
		mBucketId = id;
		mBucketName = name;
	}

	public int getCount() {
		return count;
	}

	public Bitmap getDefaultIcon() {
		return defaultIcon;
	}

	public List<PhotoUpload> getImageList() {
		return imageList;
	}

	public String getmBucketName() {
		return mBucketName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setImageList(List<PhotoUpload> imageList) {
		this.imageList = imageList;
	}
}
