/*
 * Plain bean for an article owner: a name, an avatar URL, a string id and an is_author flag, with
 * no database annotations.
 */
package com.galravia.android.meet.models;

public class ArticleOwner {

	private String id, name, avatar_url;
	/**
	 * Held as an int, not a boolean; the accessors pass it through unchanged.
	 */
	private int is_author;

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getId() {
		return id;
	}

	public int getIs_author() {
		return is_author;
	}

	public String getName() {
		return name;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_author(int is_author) {
		this.is_author = is_author;
	}

	public void setName(String name) {
		this.name = name;
	}
}
