package com.galravia.android.meet.models;

/**
 * One album as Douban's album API lists it; size is its number of photos.
 */
public class DoubanAlbum {
	private String id;
	private String title;
	/**
	 * Number of photos the album holds, as the API reports it.
	 */
	private int size;
	private String thumb;

	public String getId() {
		return id;
	}

	public int getSize() {
		return size;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}
}
