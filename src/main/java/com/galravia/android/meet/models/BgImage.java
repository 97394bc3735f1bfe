package com.galravia.android.meet.models;

/**
 * Launch background: image is its URL, memo an integer version kept as text.
 */
public class BgImage {
	private String image;
	/**
	 * It is text, so parse it before comparing: "10" sorts before "9" as text.
	 */
	private String memo;

	public String getImage() {
		return image;
	}

	public String getMemo() {
		return memo;
	}
}
