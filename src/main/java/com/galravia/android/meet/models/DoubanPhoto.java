package com.galravia.android.meet.models;

/**
 * One photo of a Douban album, at its three sizes, with its description.
 */
public class DoubanPhoto {
	/**
	 * thumb, image and large are the same photo at its three sizes.
	 */
	private String thumb;
	private String image;
	private String large;
	private String desc;

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public String getLarge() {
		return large;
	}

	public String getThumb() {
		return thumb;
	}
}
