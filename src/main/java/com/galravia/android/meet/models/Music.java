/*
 * Serves both as an xUtils row of table "music" and as a list item carrying playback state. The
 * Column fields are stored; the Transient ones live only in memory and start at false or 0 on
 * every loaded row. Setters write fields directly with no checks.
 */
package com.galravia.android.meet.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * A song of the music list: audio is its file path or URL, image its type label. The local
 * library is stored in table "music"; status (0 idle, 1 playing, 2 loading), the lengths and the
 * selection are playback state only.
 */
@Table(name = "music")
public class Music {
	/**
	 * Row key with no setter: a Music built in code keeps 0, while one read from the table gets
	 * its stored id.
	 */
	@Id(column = "id")
	private int id;
	@Column(column = "name")
	private String name;
	@Column(column = "artist")
	private String artist;
	@Column(column = "image")
	private String image;
	@Column(column = "audio")
	private String audio;
	@Column(column = "bitrate")
	private int bitrate;
	@Column(column = "mimetype")
	private String mimetype;
	@Column(column = "local")
	private boolean local;
	@Transient
	private boolean noMusic;
	/**
	 * Not stored, so any selection is lost when the rows are read back.
	 */
	@Transient
	private boolean selectd;
	/**
	 * Not stored, so every row reads back with status 0, idle.
	 */
	@Transient
	private int status;
	/**
	 * Neither setter checks that currentLength stays within maxLength.
	 */
	@Transient
	private int currentLength;
	@Transient
	private int maxLength;

	public String getArtist() {
		return artist;
	}

	public String getAudio() {
		return audio;
	}

	public int getCurrentLength() {
		return currentLength;
	}

	public String getImage() {
		return image;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public boolean isLocal() {
		return local;
	}

	public boolean isNoMusic() {
		return noMusic;
	}

	public boolean isSelectd() {
		return selectd;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setCurrentLength(int currentLength) {
		this.currentLength = currentLength;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNoMusic(boolean noMusic) {
		this.noMusic = noMusic;
	}

	public void setSelectd(boolean selectd) {
		this.selectd = selectd;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
