package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.DoubanAlbum;

import java.util.List;

/**
 * Page of a Douban user's albums.
 */
public class ApiDoubanAlbum {
	/**
	 * Unlike the other holders this one extends nothing, so it carries no code or message.
	 */
	private List<DoubanAlbum> albums;

	public List<DoubanAlbum> getAlbums() {
		return albums;
	}
}
