/*
 * Carries one search result's music, title, author and type beside the screen's playback fields.
 * The four text fields have getters but no setters, so only code that writes fields directly fills
 * them.
 */
package com.galravia.android.meet.models;

import java.io.Serializable;

/**
 * One music search result. status (0 idle, 1 playing, 2 loading), the lengths and the selection
 * are the screen's playback state, not server data.
 */
public class MusicSearch implements Serializable {
	private String music;
	private String music_title;
	private String music_author;
	private String music_type;
	/**
	 * None of the fields is Java-transient, so serializing a result also carries its current
	 * playback status, lengths and selection.
	 */
	private int status;
	private int currentLength;
	private int maxLength;
	private boolean selectd;

	public int getCurrentLength() {
		return currentLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getMusic() {
		return music;
	}

	public String getMusic_author() {
		return music_author;
	}

	public String getMusic_title() {
		return music_title;
	}

	public String getMusic_type() {
		return music_type;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSelectd() {
		return selectd;
	}

	public void setCurrentLength(int currentLength) {
		this.currentLength = currentLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
