/*
 * Represents one row of the xUtils-mapped content table, and the class is Serializable as a whole.
 * Every field is a stored column, and the accessors only read or write it. Nothing here computes
 * or checks values, so documentId and nextId hold whatever callers set.
 */
package com.galravia.android.meet.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "content")
public class Content implements Serializable {

	public String getContentDesc() {
		return contentDesc;
	}

	public int getContentType() {
		return contentType;
	}

	/**
	 * The getter and setter keep the column's spelling, so callers use getCotentMark and
	 * setCotentMark.
	 */
	public String getCotentMark() {
		return cotentMark;
	}

	public int getDocumentId() {
		return documentId;
	}

	public int getId() {
		return id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getNextId() {
		return nextId;
	}

	public String getRemoteImagePath() {
		return remoteImagePath;
	}

	/**
	 * The boolean is exposed as isPublish() and setPublish(), not getIsPublish; its column is also
	 * named isPublish.
	 */
	public boolean isPublish() {
		return isPublish;
	}

	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public void setCotentMark(String cotentMark) {
		this.cotentMark = cotentMark;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setNextId(int nextId) {
		this.nextId = nextId;
	}

	public void setPublish(boolean isPublish) {
		this.isPublish = isPublish;
	}

	public void setRemoteImagePath(String remoteImagePath) {
		this.remoteImagePath = remoteImagePath;
	}

	@Column(column = "id")
	private int id;
	@Column(column = "contentDesc")
	private String contentDesc;
	@Column(column = "contentType")
	private int contentType;
	/**
	 * The misspelt name is the stored column's; renaming the column breaks existing stored rows.
	 */
	@Column(column = "cotentMark")
	private String cotentMark;
	/**
	 * remoteImagePath and imagePath are independent columns; neither is derived from the other
	 * here.
	 */
	@Column(column = "remoteImagePath")
	private String remoteImagePath;
	@Column(column = "documentId")
	private int documentId;
	@Column(column = "imagePath")
	private String imagePath;
	@Column(column = "isPublish")
	private boolean isPublish;
	@Column(column = "nextId")
	private int nextId;
}
