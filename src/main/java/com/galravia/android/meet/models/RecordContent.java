package com.galravia.android.meet.models;

import java.io.Serializable;

/**
 * One item of a record: an image with its caption (type 1) or text only (type 2). image is the
 * remote address, localImage the file on this device; the list is stored as JSON text in the
 * owner's recordContent.
 */
public class RecordContent implements Serializable {
	private String uuid;
	/**
	 * 1 is an image with its caption, 2 is text only. detail is the only text field, so it holds
	 * the text in both cases.
	 */
	private int type;
	private String detail;
	private String image;
	private String localImage;
	/**
	 * Each item carries its own publish flag, apart from the owning record's.
	 */
	private boolean publish;

	public String getDetail() {
		return detail;
	}

	public String getImage() {
		return image;
	}

	public String getLocalImage() {
		return localImage;
	}

	public int getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isPublish() {
		return publish;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLocalImage(String localImage) {
		this.localImage = localImage;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
